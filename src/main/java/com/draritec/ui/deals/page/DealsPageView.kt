/*
 * Declares what a deals page can be told: show a list, open one deal, or show a grown list.
 */
package com.draritec.ui.deals.page

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.DealResponse
import com.draritec.ui.base.BaseView

interface DealsPageView : BaseView {
    fun showDeals(deals: List<DealResponse>)
    /**
     * Runs once, never replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDealScreen(deal: DealResponse)
    fun onMoreDealsLoaded(list: List<DealResponse>)
}
