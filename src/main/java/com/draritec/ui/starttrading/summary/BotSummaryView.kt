/*
 * Declares the calls a bot-summary screen accepts from its presenter. Setters fill in field text
 * and on/off flags, and three mode calls switch between creating, viewing and editing a bot. Other
 * calls drive a balance calculator, show deal and bot status, and open one editing screen per
 * setting with that setting's current value. Methods marked with OneExecutionStateStrategy are
 * delivered once, while the unmarked ones are recorded and re-applied to a view that attaches
 * later, as the state class for this view shows.
 */
package com.draritec.ui.starttrading.summary

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.ActiveDealResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.ui.base.BaseView
import java.math.BigDecimal

/**
 * Extends BaseView, whose loading, error and content methods the state class also overrides. An
 * implementation must therefore handle those calls as well as the ones declared here.
 */
interface BotSummaryView : BaseView {
    fun setName(botName: String)
    fun setId(id: String)
    fun setExchange(exchange: String)
    fun setTradingPair(tradingPair: String)
    fun setStrategy(strategy: String)
    /**
     * Numeric settings reach the summary as String, so any number formatting is done by the
     * caller. The BigDecimal or Int form of the same setting goes only to the matching
     * show...Screen call.
     */
    fun setTakeProfitValue(value: String)
    fun setFirstOrderVolume(volume: String)
    fun setExtraOrderVolume(volume: String)
    fun setMaxCountOfExtraOrders(count: String)
    fun setCountOfRealtimeExtraOrders(count: String)
    fun setStepOfExtraOrder(step: String)
    /**
     * These Boolean setters carry only an on/off flag. The values behind some of them, such as the
     * martingale BigDecimal and the deals-limit Int, travel through the screen calls instead.
     */
    fun setMartingale(value: Boolean)
    fun setDealsLimit(value: Boolean)
    fun setDayFilter(value: Boolean)
    fun setVolumeFilter(value: Boolean)
    fun setBolinger(value: Boolean)
    fun setEnteringAtMarketPrice(value: Boolean)
    fun setBuyCoinsForCommision(value: Boolean)

    fun showFirstOrderPercentValue()
    fun showExtraOrderPercentValue()

    fun disableEdit()

    /**
     * All three mode calls are replayed in the order they were made, so the last one issued is
     * applied last to a view that attaches again.
     */
    fun showCreationState()
    fun showViewState()
    fun showEditState()

    fun showBotStatus(enabled: Boolean)

    /**
     * One-shot notices: each reaches a view once and is not repeated when a view attaches later.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEnabledNotification()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDisabledNotification()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCanceledNotification()

    fun showActiveDeal(activeDeal: ActiveDealResponse)
    fun showNoActiveDeal()

    fun disableFirstOrderEdit()

    fun disableExtraOrderEdit()

    fun showCalculator()
    fun hideCalculator()

    fun showCalculatorNotEnoughCoinsToStartStatus()
    fun showCalculatorNotEnoughCoinsForExtraStatus()
    fun showCalculatorEnoughCoins()

    fun showCalculatorNeededSum(sum: String)
    fun showCalculatorYourBalance(sum: String)

    fun showCalculatorError(error: String)
    fun showCalculatorLoading()
    fun hideCalculatorLoading()

    fun hideExtraOrderField()

    /**
     * Every screen call from here to showDealScreen is one-shot, which keeps navigation from
     * running a second time on a reattached view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNameScreen(botName: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTradingPairScreen(exchangeName: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStrategyScreen(strategy: StrategyResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTakeProfitScreen(takeProfitValue: BigDecimal)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFirstOrderScreen(firstOrderVolume: BigDecimal, pair: String, exchange: String,
                             minValue: BigDecimal?, currency: String, strategy: StrategyResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showExtraOrderScreen(extraOrderVolume: BigDecimal, pair: String, exchange: String,
                             minValue: BigDecimal?, firstOrderVolume: BigDecimal,
                             currency: String, strategy: StrategyResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMaxCountOfExtraOrdersScreen(maxCountOfExtraOrders: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCountOfRealtimeExtraOrdersScreen(countOfRealtimeExtraOrders: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStepOfExtraOrderScreen(stepOfExtraOrder: BigDecimal)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMartingaleScreen(martingale: BigDecimal)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDealsLimitScreen(dealsLimit: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDayFilterScreen(dayFilter: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showVolumeFilterScreen(volumeFilter: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBolingerScreen(bolinger: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEnteringAtMarketPriceScreen(enteringAtMarketPrice: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBuyCoinsForCommisionScreen(buyCoinsForCommision: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBotScreen(bot: BotResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDealScreen(dealId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeleteConfirmation()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()

    /**
     * The Int and String overloads are recorded as two different command classes that share one
     * tag.
     */
    fun showDetailedError(title: Int, message: Int)

    fun showDetailedError(title: String, message: String)

    fun addAlphaToDeleteField()
}
