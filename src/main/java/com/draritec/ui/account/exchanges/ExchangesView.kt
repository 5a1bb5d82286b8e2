/*
 * Adds the exchanges list and three navigation screens to BaseView's loading, error and content
 * calls. The navigation methods use OneExecutionStateStrategy, so each runs once and is not
 * replayed after executing.
 */
package com.draritec.ui.account.exchanges

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseView
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

interface ExchangesView : BaseView {
    /**
     * Carries no annotation here; its command uses AddToEndStrategy.
     */
    fun showExchanges(list: List<ExchangeNew>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditAccessScreen(access: AccessResponse, exchange: ExchangeNew)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAccessesScreen(accesses: List<AccessResponse>, exchange: ExchangeNew)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectExchangeScreen(exchange: ExchangeNew)
}
