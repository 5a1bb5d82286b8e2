/*
 * Declares what the account screen can be told to show and do. The generated AccountView$$State
 * implements each method and queues every call under the strategy set here, or AddToEndStrategy
 * when none is set.
 */
package com.draritec.ui.account.main

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.PlanResponse
import com.draritec.ui.base.BaseView
import java.math.BigDecimal

interface AccountView : BaseView {
    fun onSignedOut()

    fun showHeaderLoading()
    fun hideHeaderLoading()
    fun showPlanName(name: String)
    fun showBotsAmount(active: Long, available: Long?)
    fun showBalance(balance: BigDecimal)
    fun showPlanEnding(date: String?)
    /**
     * Delivered once and not replayed when a view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMySubscriptionScreen(plan: PlanResponse?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLink(link: String)
}
