/*
 * Declares the screen's view contract on top of BaseView. The three navigation calls are one-shot,
 * so a reattached view does not reopen those screens. showExchanges and showHitBtcButton carry no
 * annotation, and SelectExchangeNewView$$State queues them with AddToEndStrategy.
 */
package com.draritec.ui.starttrading.selectexchangenew

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseView
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

interface SelectExchangeNewView : BaseView {
    fun showExchanges(list: List<ExchangeNew>)
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showConnectExchange(name: String, creatingFrom: Int, id: Int)
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSelectTradingStrategyScreen(access: AccessResponse)
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSelectAccessScreen(accesses: List<AccessResponse>)
    fun showHitBtcButton()
}
