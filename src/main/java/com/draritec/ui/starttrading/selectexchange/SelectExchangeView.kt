/*
 * Declares this screen's view contract on top of BaseView. showExchanges has no annotation and
 * uses Moxy's default strategy, which the generated state shows as AddToEndStrategy. The three
 * navigation methods use OneExecutionStateStrategy, so each is delivered once and never replayed.
 */
package com.draritec.ui.starttrading.selectexchange

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseView
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

interface SelectExchangeView : BaseView {
    fun showExchanges(list: List<ExchangeNew>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectExchange(
        name: String,
        creatingFrom: Int,
        exchangeId: Int
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectTradingStrategyScreen(access: AccessResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectAccessScreen(
        accesses: List<AccessResponse>,
        exchange: ExchangeNew?
    )
}
