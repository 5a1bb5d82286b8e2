/*
 * Declares what a subscription screen can be told to show or hide, with values already formatted
 * as strings.
 */
package com.draritec.ui.account.subscription

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.PlanResponse
import com.draritec.ui.base.BaseView

interface MySubscriptionView : BaseView {
    fun showPlanName(name: String)
    fun showPrice(price: String)
    fun showActiveUntil(date: String)
    fun hideActiveUntil()
    fun showStatus(status: String)
    fun hideStatus()

    /**
     * Delivered once and then dropped, so a reattached view is not sent to the plans screen again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubscriptionPlansScreen(plan: PlanResponse)
}
