/*
 * Declares the screen contract for a single bot's detail page, covering its status, name,
 * strategy, pair, exchange logo, prices, volume, extra orders, tab bar, previous deals and
 * force-start control, plus one-shot notifications, errors and navigation. A presenter calls these
 * methods, and the generated state class records each call so it can be replayed to views that
 * attach later. Methods marked with OneExecutionStateStrategy are delivered once and then dropped
 * instead of replayed.
 */
package com.draritec.ui.bot

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.BotResponse
import com.draritec.data.model.DealResponse
import com.draritec.data.model.DealStatusResponse
import com.draritec.data.model.ExchangeResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.ui.base.BaseView
import java.math.BigDecimal

interface BotDetailView : BaseView {

    fun showEnabled(enabled: Boolean)

    fun showBotName(name: String)

    fun showStrategy(strategy: StrategyResponse)

    fun showPair(pair: String)

    fun showExchangeLogo(exchangeEnum: ExchangeResponse?)

    fun showDealProgress()

    fun hideDealProgress()

    fun showBotAge(value: String)

    fun showCurrentPrice(value: BigDecimal, ticker: String)

    fun showTakeProfitPrice(value: BigDecimal, ticker: String)

    fun showInvestedVolume(value: BigDecimal, ticker: String)

    fun showExtraOrders(current: Int, max: Int)

    /**
     * One-shot: the state class removes this command after it reaches a view, so recreating the
     * view does not show the notification again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEnabledNotification()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDisabledNotification()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCanceledNotification()

    /**
     * Both arguments are Int values and are passed through unchanged, like the Int overload of
     * showError.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDetailedError(title: Int, message: Int)

    fun showTabBar(dealStatus: DealStatusResponse?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBotSummaryScreen(bot: BotResponse)

    /**
     * The state class keeps the list, ticker and count together so a replay redraws the same deal
     * list.
     */
    fun showPreviousDeals(deals: List<DealResponse>, ticker: String, maximumCountInsuranceOrders: Int)

    fun showPreviousDealsLoading()

    fun hidePreviousDeals()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDealScreen(dealId: Long)

    fun deactivateForceStart()

    fun activateForceStart()

    fun hideForceStart()
}
