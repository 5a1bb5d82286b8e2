/*
 * Declares what a presenter can tell the accesses screen to do, on top of BaseView. Moxy turns
 * each method into a queued command in the generated view state.
 */
package com.draritec.ui.account.exchanges.accesses

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseView
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

interface AccessesView : BaseView {

    fun showAccesses(list: List<AccessResponse>)
    fun setTitle(title: String)
    fun showAddButton()

    /**
     * The four annotated methods run once and are not replayed on reattach. The unannotated ones
     * fall back to AddToEndStrategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendUpdateToTarget(access: AccessResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditAccessScreen(access: AccessResponse, exchange: ExchangeNew)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectExchangeScreen(name: ExchangeNew)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectTradingStrategyScreen(access: AccessResponse)
}
