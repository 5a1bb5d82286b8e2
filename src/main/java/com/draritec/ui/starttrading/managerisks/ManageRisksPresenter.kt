/*
 * Drives the risk-settings step of creating a bot. On first attach it loads the user's current
 * plan and then the list of plans, and enables each indicator option (TradingView, Bollinger,
 * MACD, RSI) whose name appears in the matching plan's indicator list. Each of the three create
 * methods starts a separate first-bot analytics check, posts a request body built from its
 * arguments, and then either shows an error dialog for an "error" status or opens the main screen.
 * Shared fields hold the bot type, which gates the TradingView option, and the last non-empty
 * timeframe container, which setupTimeFrameContainer can send to the view again. setBotType has to
 * be called before the plans response arrives, or TradingView stays disabled.
 */
package com.draritec.ui.starttrading.managerisks

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.DcaCreateBody
import com.draritec.data.model.FuturesCreateBody
import com.draritec.data.model.GridCreateBody
import com.draritec.data.model.PlanResponse
import com.draritec.data.model.TradingView
import com.draritec.data.model.TradingViewModel
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.AnalyticsKeys
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

/**
 * Every call on viewState goes through the view state that the provider class below supplies.
 */
@InjectViewState
class ManageRisksPresenter : BasePresenter<ManageRisksView>(){

    /**
     * Set from the current-plan response. Its tariff id picks the matching entry in the plans
     * list.
     */
    private var plan: PlanResponse? = null
    /**
     * Set from outside this class and read only by checkIndicatorsShown, which compares it with 2.
     */
    var indicatorsShown = 0
    /**
     * Holds the last value passed to setRating. This class only stores it.
     */
    var rating: String? = null
    /**
     * Stays null until setBotType is called. While it is null or FUTURES-like, TradingView is not
     * enabled.
     */
    private var botType: BotType? = null
    /**
     * Replaced only when a fetched container has a non-empty trading_view list, so a later empty
     * response keeps the earlier one.
     */
    private var tradingViewModel: TradingViewModel? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The plans request is nested inside the current-plan success handler, so plan is set
        // before the match runs. The spinner starts on the first request and is hidden only when
        // the inner request terminates. If the first request fails, hiding it is left to
        // handleError.
        disposable += ProfileRepositoryProvider.getInstance()
            .getCurrentPlan()
            .addSchedulers()
            .doOnSubscribe {
                viewState.showLoading()
            }
            .subscribe(
                {
                    plan = it
                    disposable += ProfileRepositoryProvider.getInstance()
                        .getPlans()
                        .addSchedulers()
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe(
                            {
                                // The plan model matching the current tariff decides which indicators are available
                                var model = it
                                    ?.find {
                                        // The tariff id goes through toInt() before it is compared
                                        // with each plan id. For example, a tariff id of 3 selects
                                        // the plan whose id is 3. If no plan matches, model is
                                        // null and no option is enabled.
                                        it?.id == plan?.tariff?.id?.toInt()
                                    }
                                // The match is a case-insensitive substring test. A name such as
                                // "TV_Signal" becomes "tv_signal", which contains "tv", so it
                                // counts. Any other name containing "tv" counts as well.
                                var tradingView: String? = model?.functionalFeatures?.bender?.taIndicators?.find { it.toLowerCase().contains("tv") }
                                // TradingView needs both a matching indicator and a DCA or GRID
                                // bot type.
                                if (tradingView != null && (botType == BotType.DCA || botType == BotType.GRID)) {
                                    viewState.enableTradingView()
                                }
                                // Bollinger, MACD and RSI depend only on the plan, not on the bot
                                // type.
                                var bollinger: String? = model?.functionalFeatures?.bender?.taIndicators?.find { it.toLowerCase().contains("bollinger") }
                                if (bollinger != null) {
                                    viewState.enableBollinger()
                                }
                                var macd: String? = model?.functionalFeatures?.bender?.taIndicators?.find { it.toLowerCase().contains("macd") }
                                if (macd != null) {
                                    viewState.enableMacd()
                                }
                                var rsi: String? = model?.functionalFeatures?.bender?.taIndicators?.find { it.toLowerCase().contains("rsi") }
                                if (rsi != null) {
                                    viewState.enableRsi()
                                }
                            },
                            {
                                handleError(it)
                            }
                        )
                },
                {
                    handleError(it)
                }
            )
    }

    /**
     * Only stores the type. It is read once, when the plans response arrives in onFirstViewAttach.
     */
    fun setBotType(botType: BotType) {
        this.botType = botType
    }

    /**
     * Stores value in rating and passes both arguments to the view, with the label first and the
     * value second.
     */
    fun setRating(value: String, string: String) {
        rating = value
        viewState.setRatingText(string, value)
    }

    /**
     * A null response, or one with an empty trading_view list, is dropped without telling the
     * view, and the cache keeps its previous value.
     */
    fun getTimeFrameContainer(accessId: Long, instrumentId: Long) {
        disposable += ExchangeRepositoryProvider.getInstance()
            .getTimeFrameContainer(accessId, instrumentId)
            .addSchedulers()
            .subscribe(
                {
                    if (it != null && !it.trading_view.isEmpty()) {
                        tradingViewModel = it
                        viewState.setTimeframeContainer(it)
                    }
                },
                {
                    handleError(it)
                }
            )
    }

    /**
     * Sends the cached container to the view again. It does nothing if no non-empty container has
     * been loaded yet.
     */
    fun setupTimeFrameContainer() {
        if (tradingViewModel != null) {
            viewState.setTimeframeContainer(tradingViewModel!!)
        }
    }

    fun selectTradingView(tradingView: TradingView) {
        viewState.selectTradingView(tradingView)
    }

    /**
     * Builds a DcaCreateBody from the arguments in positional order, so the order of the arguments
     * must match that body's constructor.
     */
    fun createDcaBot(
        start: Boolean,
        name: String,
        firstOrderVolume: String,
        takeProfitPercent: Double,
        extraOrderMaxNumber: Int,
        extraOrderOffsetPercent: Double,
        martingale: Double,
        enableStopLose: Boolean?,
        cyclePnlStopLoss: Float?,
        isStopLossOn: Boolean,
        stopLossValue: Float?,
        isStopLossTrailing: Boolean?,
        showMartingale: Boolean,
        accessId: Int,
        instrumentId: Int,
        strategy: String,
        maxLoss: Int,
        bollinger: Boolean,
        macd: Boolean?,
        rsi: Boolean?,
        tradingViewEnabled: String?,
        tradingViewRating: String?,
        tradingViewTimer: String?,
        trailingTakeProfitPercent: String?,
        maxOrderPrice: String?,
        minOrderPrice: String?,
        maxNumberOfCycles: String?,
        isDealStartOnTradingViewWebHook: Boolean?,
        isDealStopOnTradingViewWebHook: Boolean?,
        isDealStopAndCloseOnTradingViewWebHook: Boolean?,
        isDealLastCycleOnTradingViewWebHook: Boolean?,
        isContinueAfterStopLossOn: Boolean?,
        waitForAllIndicators: Boolean?
    ) {
        // Runs as its own subscription. The create request below does not wait for it.
        isItFirstBotCreated()
        disposable += ExchangeRepositoryProvider.getInstance()
            .createBenderRobotDca(
                DcaCreateBody(
                    start,
                    name,
                    firstOrderVolume,
                    takeProfitPercent,
                    extraOrderMaxNumber,
                    extraOrderOffsetPercent,
                    martingale,
                    isStopLossOn,
                    stopLossValue,
                    isStopLossTrailing,
                    showMartingale,
                    accessId,
                    instrumentId,
                    strategy,
                    maxLoss,
                    bollinger,
                    macd,
                    rsi,
                    tradingViewEnabled,
                    tradingViewRating,
                    tradingViewTimer,
                    trailingTakeProfitPercent,
                    maxOrderPrice,
                    minOrderPrice,
                    maxNumberOfCycles,
                    isDealStartOnTradingViewWebHook,
                    isDealStopOnTradingViewWebHook,
                    isDealStopAndCloseOnTradingViewWebHook,
                    isDealLastCycleOnTradingViewWebHook,
                    isContinueAfterStopLossOn,
                    waitForAllIndicators
                )
            )
            .addSchedulers()
            .doOnSubscribe {
                viewState.showLoading()
            }
            .subscribe(
                {
                    // Re-enabled for every successful response, whether or not its status is
                    // "error".
                    viewState.enableNextButton()
                    // For an error status, the first accessId error is shown if one exists;
                    // otherwise the message is shown. If neither exists, no dialog appears, but
                    // loading is still hidden and the content is restored.
                    if (it != null && it.status == "error") {
                        val accessIdErrors = it.errors?.accessId
                        if (accessIdErrors != null) {
                            viewState.showDialogError(accessIdErrors[0])
                        } else if (it.message != null) {
                            viewState.showDialogError(it.message)
                        }
                        viewState.hideLoading()
                        viewState.showContent()
                    } else {
                        // Any status other than "error" counts as success. It opens the main
                        // screen with the response and logs the DCA-specific event and then the
                        // generic bot-created event.
                        viewState.hideLoading()
                        viewState.showMainScreen(it)
                        Analytic.event(AnalyticsAction.DCA_BOT_CREATED_ANDROID)
                        Analytic.event(AnalyticsAction.BOT_CREATED_ANDROID)
                    }
                },
                {
                    // A transport or parse failure ends here, so enableNextButton is not called on
                    // this path.
                    handleError(it)
                })
    }

    /**
     * Follows the same flow as createDcaBot, but the request body also carries leverage and
     * enableLeverage, and the argument order differs from the DCA one.
     */
    fun createFuturesBot(
        start: Boolean,
        name: String,
        firstOrderVolume: String,
        takeProfitPercent: Double,
        extraOrderMaxNumber: Int,
        extraOrderOffsetPercent: Double,
        martingale: Double,
        enableStopLose: Boolean?,
        cyclePnlStopLoss: Float?,
        isStopLossOn: Boolean,
        stopLossValue: Float?,
        isStopLossTrailing: Boolean?,
        showMartingale: Boolean,
        accessId: Int,
        instrumentId: Int,
        strategy: String,
        maxLoss: Int,
        bollinger: Boolean,
        macd: Boolean?,
        rsi: Boolean?,
        leverage: Double,
        enableLeverage: Boolean,
        maxOrderPrice: String?,
        minOrderPrice: String?,
        maxNumberOfCycles: String?,
        tradingViewEnabled: String?,
        tradingViewRating: String?,
        tradingViewTimer: String?,
        trailingTakeProfitPercent: String?,
        isDealStartOnTradingViewWebHook: Boolean?,
        isDealStopOnTradingViewWebHook: Boolean?,
        isDealStopAndCloseOnTradingViewWebHook: Boolean?,
        isDealLastCycleOnTradingViewWebHook: Boolean?,
        isContinueAfterStopLossOn: Boolean?,
        waitForAllIndicators: Boolean?
    ) {
        isItFirstBotCreated()
        disposable += ExchangeRepositoryProvider.getInstance()
            .createBenderRobotFutures(
                FuturesCreateBody(
                    start,
                    name,
                    firstOrderVolume,
                    takeProfitPercent,
                    extraOrderMaxNumber,
                    extraOrderOffsetPercent,
                    martingale,
                    isStopLossOn,
                    stopLossValue,
                    isStopLossTrailing,
                    showMartingale,
                    accessId,
                    instrumentId,
                    strategy,
                    maxLoss,
                    bollinger,
                    macd,
                    rsi,
                    leverage,
                    enableLeverage,
                    maxOrderPrice,
                    minOrderPrice,
                    maxNumberOfCycles,
                    tradingViewEnabled,
                    tradingViewRating,
                    tradingViewTimer,
                    trailingTakeProfitPercent,
                    isDealStartOnTradingViewWebHook,
                    isDealStopOnTradingViewWebHook,
                    isDealStopAndCloseOnTradingViewWebHook,
                    isDealLastCycleOnTradingViewWebHook,
                    isContinueAfterStopLossOn,
                    waitForAllIndicators
                )
            )
            .addSchedulers()
            .doOnSubscribe {
                viewState.showLoading()
            }
            .subscribe(
                {
                    viewState.enableNextButton()
                    if (it != null && it.status == "error") {
                        // Uses first() on the accessId list, where the DCA path uses index 0. Both
                        // take the first error.
                        if (it.errors?.accessId != null) {
                            viewState.showDialogError(it.errors!!.accessId!!.first())
                        } else if (it.message != null) {
                            viewState.showDialogError(it.message)
                        } else {
                            // Unlike DCA and grid, a missing error detail falls back to a generic
                            // text.
                            viewState.showDialogError("Something went wrong")
                        }
                        viewState.hideLoading()
                        viewState.showContent()
                    } else {
                        viewState.hideLoading()
                        viewState.showMainScreen(it)
                        // Logs the futures-specific event before the generic one.
                        Analytic.event(AnalyticsAction.FUTURE_BOT_CREATED_ANDROID)
                        Analytic.event(AnalyticsAction.BOT_CREATED_ANDROID)
                    }
                },
                {
                    handleError(it)
                })
    }

    /**
     * The grid body adds extraOrderVolume, and its argument order differs from both other bodies,
     * so it must match GridCreateBody's constructor.
     */
    fun createGridBot(
        name: String,
        accessId: Int,
        instrumentId: Int,
        strategy: String,
        takeProfitPercent: Double,
        extraOrderOffsetPercent: Double,
        extraOrderMaxNumber: Int,
        firstOrderVolume: String,
        extraOrderVolume: String,
        enableStopLose: Boolean?,
        cyclePnlStopLoss: Float?,
        isStopLossOn: Boolean,
        stopLossValue: Float?,
        isStopLossTrailing: Boolean?,
        start: Boolean,
        bollinger: Boolean,
        macd: Boolean?,
        rsi: Boolean?,
        tradingViewEnabled: String?,
        tradingViewRating: String?,
        tradingViewTimer: String?,
        maxOrderPrice: String?,
        minOrderPrice: String?,
        maxNumberOfCycles: String?,
        isDealStartOnTradingViewWebHook: Boolean?,
        isDealStopOnTradingViewWebHook: Boolean?,
        isDealStopAndCloseOnTradingViewWebHook: Boolean?,
        isDealLastCycleOnTradingViewWebHook: Boolean?,
        isContinueAfterStopLossOn: Boolean?,
        waitForAllIndicators: Boolean?
    ) {
        isItFirstBotCreated()
        disposable += ExchangeRepositoryProvider.getInstance()
            .createBenderRobotGrid(
                GridCreateBody(
                    name,
                    accessId,
                    instrumentId,
                    strategy,
                    takeProfitPercent,
                    extraOrderOffsetPercent,
                    extraOrderMaxNumber,
                    firstOrderVolume,
                    extraOrderVolume,
                    cyclePnlStopLoss,
                    isStopLossOn,
                    stopLossValue,
                    isStopLossTrailing,
                    start,
                    bollinger,
                    macd,
                    rsi,
                    tradingViewEnabled,
                    tradingViewRating,
                    tradingViewTimer,
                    maxOrderPrice,
                    minOrderPrice,
                    maxNumberOfCycles,
                    isDealStartOnTradingViewWebHook,
                    isDealStopOnTradingViewWebHook,
                    isDealStopAndCloseOnTradingViewWebHook,
                    isDealLastCycleOnTradingViewWebHook,
                    isContinueAfterStopLossOn,
                    waitForAllIndicators
                )
            ).addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterSuccess {
                // This handling runs in doAfterSuccess, after the empty success consumer below. It
                // applies the same error and success rules as createDcaBot.
                viewState.enableNextButton()
                if (it != null && it.status == "error") {
                    val accessIdErrors = it.errors?.accessId
                    if (accessIdErrors != null) {
                        viewState.showDialogError(accessIdErrors[0])
                    } else if (it.message != null) {
                        viewState.showDialogError(it.message)
                    }
                    viewState.hideLoading()
                    viewState.showContent()
                } else {
                    viewState.hideLoading()
                    viewState.showMainScreen(it)
                    // Logs the grid-specific event before the generic one.
                    Analytic.event(AnalyticsAction.GRID_BOT_CREATED_ANDROID)
                    Analytic.event(AnalyticsAction.BOT_CREATED_ANDROID)
                }
            }
            .subscribe(
                {

                },
                {
                    // Errors skip the doAfterSuccess handling, so the next button stays as it was.
                    handleError(it)
                })
    }

    /**
     * Fetches the robot list filtered by the four listed names. An empty result means the new bot
     * is the first one, and that is logged with its origin taken from Prefs.
     */
    private fun isItFirstBotCreated() {
        disposable += BotsRepositoryProvider.getInstance()
            .getDcaRobotList(listOf("Santa1", "Santa1s", "Santa2", "Santa2s"), null, null, null)
            .addSchedulers()
            .subscribe(
                {
                    // A non-empty or null list logs nothing.
                    if (it != null && it.isEmpty()) {
                        // fromStartTrading selects "Start trading" as the origin. Otherwise the
                        // origin is "Tab".
                        if (Prefs().fromStartTrading) {
                            Analytic.event(AnalyticsAction.FIRST_BOT_CREATED_ANDROID, AnalyticsKeys.from, "Start trading")
                        } else {
                            Analytic.event(AnalyticsAction.FIRST_BOT_CREATED_ANDROID, AnalyticsKeys.from, "Tab")
                        }
                    }
                },
                {
                    handleError(it)
                }
            )
    }

    /**
     * Asks the repository for a suggested name for the instrument and strategy. Loading is cleared
     * in doOnSuccess, before the subscriber passes the name to the view.
     */
    fun generateBenderName(instrumentId: Int, strategyName: String) {
        disposable += ExchangeRepositoryProvider.getInstance()
            .generateBenderName(instrumentId, strategyName)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doOnSuccess {
                viewState.hideLoading()
                viewState.showContent()
            }
            .subscribe(
                {
                    // A null name leaves the view without a suggestion, although loading has
                    // already been hidden.
                    if (it != null) {
                        viewState.getRobotName(it)
                    }
                },
                {
                    // On failure, doOnSuccess does not run, so clearing loading is left to
                    // handleError.
                    handleError(it)
                })
    }

    /**
     * A count of 0 or 1 hides the selector, and 2 or more shows it.
     */
    fun checkIndicatorsShown() {
        if (indicatorsShown < 2) {
            viewState.hideMoreThanOneSignalSelector()
        } else {
            viewState.showMoreThanOneSignalSelector()
        }
    }
}
