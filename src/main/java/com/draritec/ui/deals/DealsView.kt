/*
 * Declares the deals screen's view operations on top of BaseView: status pages, the date picker,
 * the chosen range label and its hiding, and an empty-range message.
 */
package com.draritec.ui.deals

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.DealResponse
import com.draritec.ui.base.BaseView
import java.util.Date

interface DealsView : BaseView {

    fun showPages(pages: List<Pair<String, List<DealResponse>>>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDatePicker()

    fun showSelectedDate(from: Date, to: Date?)

    fun hideSelectedDate()

    fun showEmptyForDates()

}
