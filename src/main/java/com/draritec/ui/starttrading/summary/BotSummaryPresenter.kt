/*
 * Drives the screen where a trading bot is created, viewed and edited. It holds every setting in
 * mutable fields. When no bot is passed, the constructor arguments seed those fields and the
 * screen opens in creation mode. When a bot is passed, init copies its values, and updateBot then
 * fetches a fresh copy and runs init again. Each on*Click opens a picker with the current value,
 * and each on*Selected stores the picked value and pushes it to the view. Settings that change the
 * order cost also re-run the balance calculator. Every repository call is an Rx chain added to the
 * shared disposable.
 */
package com.draritec.ui.starttrading.summary

import com.arellomobile.mvp.InjectViewState
import com.draritec.R
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.model.OrderTypeResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.AnalyticsKeys
import com.draritec.formatAsCurrency
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.mybots.MyBotsPresenter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal

/**
 * The access, botName, pair and strategy arguments are only read when bot is null; for an existing
 * bot, every field comes from the bot object instead.
 */
@InjectViewState
class BotSummaryPresenter(access: AccessResponse?, botName: String?, pair: InstrumentResponse?, strategy: StrategyResponse?,
                          private var bot: BotResponse?) : BasePresenter<BotSummaryView>() {

    private var exchangeName: String = ""
    private var botName: String = ""
    /**
     * Placeholder until a pair is chosen or copied from a bot. An id of -1, set in init, marks a
     * pair known only by name, and loadMinValues then resolves its real id.
     */
    private var pair: InstrumentResponse = InstrumentResponse(0, "")
    private var strategy: StrategyResponse = StrategyResponse.LONG

    /**
     * These are defaults for a new bot. When loadMinValues succeeds with no bot, both volumes are
     * replaced by the server minimum.
     */
    private var takeProfitValue = BigDecimal("0.5")
    private var firstOrderVolume = BigDecimal("0.0011")
    private var extraOrderVolume = BigDecimal("0.0011")
    private var maxCountOfExtraOrders = 5
    private var countOfRealtimeExtraOrders = 3
    private var stepOfExtraOrder = BigDecimal("1.0")
    /**
     * Zero means martingale is off. The view gets only the on/off flag, and processBalance treats
     * zero as a multiplier of 1.
     */
    private var martingale = BigDecimal.ZERO
    /**
     * Zero means no deal limit; the view shows only whether a limit is set.
     */
    private var dealsLimit: Int = 0
    private var dayFilter: Boolean = false
    private var volumeFilter: Boolean = false
    private var bolinger: Boolean = false
    private var enteringAtMarketPrice: Boolean = false
    private var buyCoinsForCommision: Boolean = true

    private var accessId: Long = 0

    /**
     * Set when the bot's order type is PERCENT. onEditClick will not enter edit mode while either
     * flag is true, and the edit request sends a null volume for a flagged order.
     */
    private var firstOrderEditDisabled: Boolean = false
    private var extraOrderEditDisabled: Boolean = false

    /**
     * Cached available amount of the order coin. Null means it has not been fetched yet. The value
     * -1 means the coin was missing from the balances. It is reset to null when the pair or
     * strategy changes, so the next calculator run fetches it again.
     */
    private var balance: BigDecimal? = null
    /**
     * Both minimums are filled from the same getMinValues result, so they always hold the same
     * value.
     */
    private var minFirstOrderVolume: BigDecimal? = null
    private var minExtraOrderVolume: BigDecimal? = null

    /**
     * Snapshot of hashCode() taken when edit mode starts; the save path compares against it to
     * decide whether anything changed.
     */
    private var oldHashCode = 0

    /**
     * Assigned by init on both of its branches, and the init block always calls init before
     * anything can read it.
     */
    private lateinit var state: State

    /**
     * Copies only non-null constructor arguments, so a missing argument keeps the field default;
     * access_id is widened to Long.
     */
    init {
        if (bot == null) {
            if (access?.exchange != null) {
                exchangeName = access.exchange!!
            }
            if (access?.access_id != null) {
                accessId = access.access_id!!.toLong()
            }
            if (botName != null) {
                this.botName = botName
            }
            if (pair != null) {
                this.pair = pair
            }
            if (strategy != null) {
                this.strategy = strategy
            }
        }

        // Fills the view at once from the bot object as it was passed in. updateBot then refetches
        // it by id and calls init again with the fresh copy.
        init()

        updateBot()
    }

    /**
     * A non-null refreshedBot replaces the stored bot. With a bot, the screen enters VIEW and
     * copies each non-null field. Without one, it enters CREATE and starts the calculator. Both
     * paths then push every setting to the view and reload the minimum volumes.
     */
    private fun init(refreshedBot: BotResponse? = null) {
        if (refreshedBot != null) {
            bot = refreshedBot
        }

        if (bot != null) {
            bot?.let {
                state = State.VIEW
                viewState.showViewState()

                if (it.exchange != null) {
                    exchangeName = it.exchange!!
                }
                if (it.title != null) {
                    botName = it.title!!
                }
                // Pairs are compared by name only. For example, the default pair has an empty
                // name, so a bot with pair "AAA-BBB" gives InstrumentResponse(-1, "AAA-BBB"), and
                // its id is looked up later.
                if (it.pair != pair.name) {
                    pair = InstrumentResponse(-1, it.pair)
                }
                if (it.strategy != null) {
                    strategy = it.strategy!!
                }
                if (it.takeProfit != null) {
                    takeProfitValue = it.takeProfit!!
                }
                // A percent-based first order shows its percentage text instead of a volume and
                // disables editing. A fixed order keeps the current volume when the bot's value is
                // null.
                if (it.firstOrderType == OrderTypeResponse.PERCENT) {
                    viewState.setFirstOrderVolume("${it.firstOrderPercentVolume}%")
                    firstOrderEditDisabled = true
                    viewState.showFirstOrderPercentValue()
                    viewState.disableEdit()
                } else {
                    if (it.firstOrderVolume != null) {
                        firstOrderVolume = it.firstOrderVolume!!
                    }
                    viewState.setFirstOrderVolume(firstOrderVolume.toString())
                }
                // Same handling as the first order, using the bot's insurance order fields.
                if (it.insuranceOrderType == OrderTypeResponse.PERCENT) {
                    viewState.setExtraOrderVolume("${it.insuranceOrderPercentValue}%")
                    extraOrderEditDisabled = true
                    viewState.showExtraOrderPercentValue()
                    viewState.disableEdit()
                } else {
                    if (it.insuranceOrderValue != null) {
                        extraOrderVolume = it.insuranceOrderValue!!
                    }
                    viewState.setExtraOrderVolume(extraOrderVolume.toString())
                }
                // Uses BigDecimal equals, so the scale must match too: 0.0011 and 0.00110 are not
                // equal here, and editing stays enabled.
                if (extraOrderVolume == it.firstOrderVolume) {
                    viewState.disableExtraOrderEdit()
                }
                if (it.maximumCountInsuranceOrders != null) {
                    // The server counts are converted with toInt before they are stored.
                    maxCountOfExtraOrders = it.maximumCountInsuranceOrders!!.toInt()
                }
                if (it.countInsuranceOrders != null) {
                    countOfRealtimeExtraOrders = it.countInsuranceOrders!!.toInt()
                }
                if (it.insuranceOrderStep != null) {
                    stepOfExtraOrder = it.insuranceOrderStep!!
                }
                if (it.martingale != null) {
                    martingale = it.martingale!!
                }
                if (it.dealLimit != null) {
                    dealsLimit = it.dealLimit!!.toInt()
                }
                if (it.dayFilter != null) {
                    dayFilter = it.dayFilter!!
                }
                if (it.volumeFilter != null) {
                    volumeFilter = it.volumeFilter!!
                }
                if (it.bollinger != null) {
                    bolinger = it.bollinger!!
                }
                if (it.enterAtMarketPrice != null) {
                    enteringAtMarketPrice = it.enterAtMarketPrice!!
                }
                if (it.buyCommission != null) {
                    buyCoinsForCommision = it.buyCommission!!
                }
                if (it.accessId != null) {
                    accessId = it.accessId!!
                }
                if (it.active != null) {
                    viewState.showBotStatus(it.active!!)
                }

                // The active deal row is shown or hidden on every refresh, so a deal that has
                // closed disappears after update().
                if (it.activeDeal != null) {
                    viewState.showActiveDeal(it.activeDeal!!)
                } else {
                    viewState.showNoActiveDeal()
                }
                // The calculator is hidden in view mode; onEditClick shows it again.
                viewState.setId("${it.id}")
                viewState.hideCalculator()
            }
        } else {
            // A new bot shows the default volumes right away; loadMinValues may overwrite them
            // once the minimum arrives.
            state = State.CREATE
            viewState.showCreationState()
            viewState.setFirstOrderVolume(firstOrderVolume.toString())
            viewState.setExtraOrderVolume(extraOrderVolume.toString())
            updateCalculator()
        }

        viewState.setName(botName)
        viewState.setExchange(exchangeName)
        pair.name?.let { viewState.setTradingPair(it) }
        // Turns the enum name into a label, for example LONG becomes "Long".
        viewState.setStrategy(strategy.toString().toLowerCase().capitalize())
        viewState.setTakeProfitValue(takeProfitValue.toString())
        viewState.setMaxCountOfExtraOrders(maxCountOfExtraOrders.toString())
        viewState.setCountOfRealtimeExtraOrders(countOfRealtimeExtraOrders.toString())
        // The step is stored as a plain number and shown with a percent sign.
        viewState.setStepOfExtraOrder("$stepOfExtraOrder%")
        viewState.setMartingale(martingale.signum() != 0)
        viewState.setDealsLimit(dealsLimit != 0)
        viewState.setDayFilter(dayFilter)
        viewState.setVolumeFilter(volumeFilter)
        viewState.setBolinger(bolinger)
        viewState.setEnteringAtMarketPrice(enteringAtMarketPrice)
        viewState.setBuyCoinsForCommision(buyCoinsForCommision)

        // Runs at the end of every init, so each refresh from updateBot also fetches the minimum
        // volumes again.
        loadMinValues()
    }

    /**
     * Refetches the bot from the server. It does nothing for a bot that has not been created yet,
     * because there is no id.
     */
    fun update() {
        updateBot()
    }

    fun onNameClick() {
        viewState.showNameScreen(botName)
    }

    fun onTradingPairClick() {
        viewState.showTradingPairScreen(exchangeName)
    }

    fun onStrategyClick() {
        viewState.showStrategyScreen(strategy)
    }

    fun onTakeProfitClick() {
        viewState.showTakeProfitScreen(takeProfitValue)
    }

    /**
     * The coin passed to the picker comes from the pair name split on "-": LONG takes the part
     * before the dash and SHORT the part after. For "AAA-BBB", LONG gives AAA and SHORT gives BBB.
     * Nothing opens while the pair name is null.
     */
    fun onFirstOrderClick() {
        pair.name?.let {
            viewState.showFirstOrderScreen(firstOrderVolume, it, exchangeName, minFirstOrderVolume, when (strategy) {
                StrategyResponse.LONG -> it.split("-")[0]
                StrategyResponse.SHORT -> it.split("-")[1]
            }, strategy)
        }
    }

    /**
     * Passes the first order volume as well, so the picker can compare the extra order with it.
     */
    fun onExtraOrderClick() {
        pair.name?.let {
            viewState.showExtraOrderScreen(extraOrderVolume, it, exchangeName, minExtraOrderVolume, firstOrderVolume, when (strategy) {
                StrategyResponse.LONG -> it.split("-")[0]
                StrategyResponse.SHORT -> it.split("-")[1]
            }, strategy)
        }
    }

    fun onMaxCountOfExtraOrdersClick() {
        viewState.showMaxCountOfExtraOrdersScreen(maxCountOfExtraOrders)
    }

    fun onCountOfRealtimeExtraOrdersClick() {
        viewState.showCountOfRealtimeExtraOrdersScreen(countOfRealtimeExtraOrders)
    }

    fun onStepOfExtraOrders() {
        viewState.showStepOfExtraOrderScreen(stepOfExtraOrder)
    }

    fun onMartingaleClick() {
        viewState.showMartingaleScreen(martingale)
    }

    fun onDealsLimitClick() {
        viewState.showDealsLimitScreen(dealsLimit)
    }

    fun onDayFilterClick() {
        viewState.showDayFilterScreen(dayFilter)
    }

    fun onVolumeFilterClick() {
        viewState.showVolumeFilterScreen(volumeFilter)
    }

    fun onBolingerClick() {
        viewState.showBolingerScreen(bolinger)
    }

    fun onEnteringAtMarketPriceClick() {
        viewState.showEnteringAtMarketPriceScreen(enteringAtMarketPrice)
    }

    fun onBuyCoinsForCommisionClick() {
        viewState.showBuyCoinsForCommisionScreen(buyCoinsForCommision)
    }

    fun onDeleteClick() {
        viewState.showDeleteConfirmation()
    }

    /**
     * The name does not affect the cost, so the calculator is not re-run.
     */
    fun onNameSelected(name: String) {
        botName = name
        viewState.setName(name)
    }

    /**
     * The pair is compared with equals. Only a real change reloads the minimums and clears the
     * cached balance, so updateCalculator fetches the balance of the new coin.
     */
    fun onPairSelected(pair: InstrumentResponse) {
        val oldPair = this.pair

        this.pair = pair
        pair.name?.let { viewState.setTradingPair(it) }

        if (oldPair != pair) {
            loadMinValues()

            balance = null
            updateCalculator()
        }
    }

    /**
     * The strategy decides which side of the pair is spent and which minimum applies, so a change
     * reloads both, like a pair change.
     */
    fun onStrategySelected(strategy: StrategyResponse) {
        val oldStrategy = this.strategy

        this.strategy = strategy
        viewState.setStrategy(strategy.toString().toLowerCase().capitalize())

        if (oldStrategy != strategy) {
            loadMinValues()
            balance = null
            updateCalculator()
        }
    }

    /**
     * Takes the change flag before assigning; the calculator runs only when the value really
     * changed.
     */
    fun onTakeProfitSelected(takeProfitValue: BigDecimal) {
        val updateCalculator = (this.takeProfitValue != takeProfitValue)

        this.takeProfitValue = takeProfitValue
        viewState.setTakeProfitValue(takeProfitValue.toString())

        if (updateCalculator) {
            updateCalculator()
        }
    }

    /**
     * The extra volume follows the first volume while the two are equal. It is checked before the
     * field is overwritten. For example, with both at 0.0011, picking 0.002 sets both to 0.002. If
     * they already differ, only the first volume changes.
     */
    fun onFirstOrderVolumeSelected(firstOrderVolume: BigDecimal) {
        val updateCalculator = this.firstOrderVolume != firstOrderVolume

        if (this.firstOrderVolume == extraOrderVolume) {
            extraOrderVolume = firstOrderVolume
            viewState.setExtraOrderVolume(extraOrderVolume.toString())
        }

        this.firstOrderVolume = firstOrderVolume
        viewState.setFirstOrderVolume(firstOrderVolume.toString())

        if (updateCalculator) {
            updateCalculator()
        }
    }

    /**
     * When the new extra volume equals the first volume, its edit control is disabled.
     */
    fun onExtraOrderVolumeSelected(extraOrderVolume: BigDecimal) {
        val updateCalculator = this.extraOrderVolume != extraOrderVolume

        this.extraOrderVolume = extraOrderVolume
        viewState.setExtraOrderVolume(extraOrderVolume.toString())

        if (extraOrderVolume == firstOrderVolume) {
            viewState.disableExtraOrderEdit()
        }

        if (updateCalculator) {
            updateCalculator()
        }
    }

    /**
     * The maximum count multiplies the extra order volume in processBalance, so a change re-runs
     * the calculator.
     */
    fun onMaxCountOfExtraOrdersSelected(maxCountOfExtraOrders: Int) {
        val updateCalculator = this.maxCountOfExtraOrders != maxCountOfExtraOrders

        this.maxCountOfExtraOrders = maxCountOfExtraOrders
        viewState.setMaxCountOfExtraOrders(maxCountOfExtraOrders.toString())

        if (updateCalculator) {
            updateCalculator()
        }
    }

    /**
     * This count is not part of the cost sum, so the calculator is not re-run.
     */
    fun onCountOfRealtimeExtraOrdersSelected(countOfRealtimeExtraOrders: Int) {
        this.countOfRealtimeExtraOrders = countOfRealtimeExtraOrders
        viewState.setCountOfRealtimeExtraOrders(countOfRealtimeExtraOrders.toString())
    }

    fun onStepOfExtraOrderSelected(stepOfExtraOrder: BigDecimal) {
        this.stepOfExtraOrder = stepOfExtraOrder
        viewState.setStepOfExtraOrder("$stepOfExtraOrder%")
    }

    /**
     * A nonzero martingale becomes the multiplier of the extra-order sum in processBalance, so a
     * change re-runs the calculator.
     */
    fun onMartingaleSelected(martingale: BigDecimal) {
        val updateCalculator = this.martingale != martingale

        this.martingale = martingale
        viewState.setMartingale(martingale.signum() != 0)

        if (updateCalculator) {
            updateCalculator()
        }
    }

    fun onDealsLimitSelected(dealsLimit: Int) {
        this.dealsLimit = dealsLimit
        viewState.setDealsLimit(dealsLimit != 0)
    }

    /**
     * These toggles only store the value and reflect it in the view; none of them enters the cost
     * calculation.
     */
    fun onDayFilterSelected(value: Boolean) {
        dayFilter = value
        viewState.setDayFilter(value)
    }

    fun onVolumeFilterSelected(value: Boolean) {
        volumeFilter = value
        viewState.setVolumeFilter(value)
    }

    fun onBolingerSelected(value: Boolean) {
        bolinger = value
        viewState.setBolinger(value)
    }

    fun onEnteringAtMarketPriceSelected(value: Boolean) {
        enteringAtMarketPrice = value
        viewState.setEnteringAtMarketPrice(value)
    }

    fun onBuyCoinsForCommisionSelected(value: Boolean) {
        buyCoinsForCommision = value
        viewState.setBuyCoinsForCommision(value)
    }

    /**
     * Acts only in CREATE mode. It creates the bot, fetches the new bot by the returned id in the
     * same chain, and opens the bot screen. A null pair name skips the request.
     */
    fun onFinishClick() {
        if (state == State.CREATE) {
            pair.name?.let { pairName ->
                disposable += BotsRepositoryProvider.getInstance()
                        .createBot(pairName, exchangeName, accessId, strategy, botName, takeProfitValue, firstOrderVolume,
                                extraOrderVolume, maxCountOfExtraOrders, countOfRealtimeExtraOrders, stepOfExtraOrder,
                                martingale, dealsLimit, dayFilter, volumeFilter, bolinger, enteringAtMarketPrice, buyCoinsForCommision)
                        .flatMap { id -> BotsRepositoryProvider.getInstance().getBotById(id) }
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({ result ->
                            result?.let {
                                viewState.showBotScreen(it)
                            }
                        }, {
                            // Server messages that report the bot limit become a fixed max-number
                            // error, and the content is shown again instead of going through the
                            // generic handler.
                            if (it is ApiException && (it.message.toString() == "You can't create more then 5 bot(s)"
                                            || it.message.toString() == "You can't create more then 49 bot(s)")) {
                                viewState.showDetailedError(R.string.unable_to_create_a_new_bot, R.string.error_max_number_reached)
                                viewState.showContent()
                            } else if (it is ApiException && it.message == "Missing or wrong attributes" &&
                                    it.fullBody != null && it.fullBody!!.contains("Minimal amount is")) {
                                viewState.showDetailedError("Missing or wrong attributes.", "Please increase first order amount.")
                                viewState.showContent()
                            } else {
                                handleError(it)
                            }
                        })
            }

            disposable += BotsRepositoryProvider.getInstance().getAllBots()
                    .addSchedulers()
                    .subscribe({ bots ->
                        if (bots != null) {
                            if (bots.isEmpty()) {
                            }
                        }
                    }, {
                        handleError(it)
                    })
        }
    }

    /**
     * The same button does two jobs. In VIEW, it enters EDIT, shows the calculator and takes the
     * hashCode snapshot. In EDIT, it saves the changes. Edit mode is refused while either order
     * uses a percent volume.
     */
    fun onEditClick() {
        if (state == State.VIEW && !extraOrderEditDisabled && !firstOrderEditDisabled) {
            state = State.EDIT
            viewState.showEditState()
            if (firstOrderEditDisabled) {
                viewState.disableFirstOrderEdit()
            }
            if (extraOrderEditDisabled) {
                viewState.disableExtraOrderEdit()
            }
            // The snapshot is taken before updateCalculator, and the calculator only changes
            // balance, which hashCode does not include.
            oldHashCode = hashCode()
            viewState.showCalculator()
            updateCalculator()
            if (firstOrderVolume == extraOrderVolume) {
                viewState.disableExtraOrderEdit()
            }
            // With an active deal, the delete field is shown faded.
            if (bot != null && bot!!.activeDeal != null) {
                viewState.addAlphaToDeleteField()
            }
        } else if (state == State.EDIT) {
            // Saving needs the bot, its id and a pair name; if any of them is null, the tap does
            // nothing and the screen stays in EDIT.
            bot?.let { bot ->
                bot.id?.let { id ->
                    pair.name?.let { pairName ->
                        // Only send the edit request when a setting has changed since editing started
                        val observable = if (hashCode() != oldHashCode) {
                            // The request carries the locally edited values; a volume is sent as
                            // null while its edit-disabled flag is set.
                            BotsRepositoryProvider.getInstance()
                                    .editBot(id, pairName, strategy, botName, takeProfitValue,
                                            if (!firstOrderEditDisabled) firstOrderVolume else null,
                                            if (!extraOrderEditDisabled) extraOrderVolume else null,
                                            maxCountOfExtraOrders, countOfRealtimeExtraOrders, stepOfExtraOrder,
                                            martingale, dealsLimit, dayFilter, volumeFilter, bolinger, enteringAtMarketPrice, buyCoinsForCommision)
                                    .addSchedulers()
                                    .doOnSubscribe {
                                        // The analytics event uses the exchange, pair and strategy
                                        // of the loaded bot object, not the values just edited.
                                        Analytic.event(AnalyticsAction.EDIT_BOT_ANDROID,
                                                AnalyticsKeys.exchange to bot.exchange,
                                                AnalyticsKeys.trading_pair to bot.pair,
                                                AnalyticsKeys.strategy to bot.strategy?.name
                                        )
                                        viewState.showLoading()
                                    }
                                    .doAfterTerminate { viewState.hideLoading() }
                        } else {
                            // With nothing changed, an already completed Completable makes the
                            // success handler run at once, returning to VIEW without a request.
                            Completable.complete()
                        }

                        disposable += observable
                                .subscribe({
                                    // The stored bot object is not replaced here, so later
                                    // analytics and updateBot calls work from the last fetched
                                    // copy until a refresh.
                                    state = State.VIEW
                                    viewState.showViewState()
                                    viewState.showContent()
                                    MyBotsPresenter.listener?.onUpdate()
                                    viewState.hideCalculator()
                                }, {
                                    handleError(it)
                                })
                    }
                }
            }
        }
    }

    /**
     * The cancel flag only picks which notification is shown. On failure, the status switch is set
     * back to inactive.
     */
    fun activateBot(cancel: Boolean = false) {
        bot?.id?.let { id ->
            disposable += BotsRepositoryProvider.getInstance().activateBot(id)
                    .addSchedulers()
                    .subscribe({
                        MyBotsPresenter.listener?.onUpdate()
                        viewState.showBotStatus(true)

                        if (cancel) {
                            viewState.showCanceledNotification()
                        } else {
                            viewState.showEnabledNotification()
                        }
                    }, {
                        if (it is ApiException) {
                            // This one server message becomes the max-number error; any other
                            // failure goes to handleError.
                            if (it.message == "You cant create another bots") {
                                viewState.showDetailedError(R.string.unable_to_activate_the_bot, R.string.error_max_number_reached)
                            } else {
                                handleError(it)
                            }
                        } else {
                            handleError(it)
                        }
                        viewState.showBotStatus(false)
                    })
        }
    }

    /**
     * Mirrors activateBot: on failure, the status switch is set back to active.
     */
    fun deactivateBot(cancel: Boolean = false) {
        bot?.id?.let { id ->
            disposable += BotsRepositoryProvider.getInstance().deactivateBot(id)
                    .addSchedulers()
                    .subscribe({
                        MyBotsPresenter.listener?.onUpdate()
                        viewState.showBotStatus(false)

                        if (cancel) {
                            viewState.showCanceledNotification()
                        } else {
                            viewState.showDisabledNotification()
                        }
                    }, {
                        handleError(it)

                        viewState.showBotStatus(true)
                    })
        }
    }

    fun onActiveDealClick() {
        bot?.activeDeal?.dealId?.let { viewState.showDealScreen(it) }
    }

    /**
     * The analytics event is sent before the bot id is checked, so it is sent even when no request
     * follows.
     */
    fun onDeleteConfirm() {
        Analytic.event(AnalyticsAction.DELETE_BOT_ANDROID,
                AnalyticsKeys.exchange to bot?.exchange,
                AnalyticsKeys.trading_pair to bot?.pair,
                AnalyticsKeys.strategy to bot?.strategy?.name
        )
        bot?.id?.let { id ->
            disposable += BotsRepositoryProvider.getInstance().deleteBot(id)
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doAfterTerminate { viewState.hideLoading() }
                    .subscribe({
                        // After deletion, the screen closes and the bot list listener is told to
                        // refresh.
                        viewState.goBack()
                        MyBotsPresenter.listener?.onUpdate()
                    }, {
                        viewState.showContent()
                        handleError(it)
                    })
        }
    }

    /**
     * On success, init is re-run with the fresh bot, which also reloads the minimums. On failure,
     * only the content is shown again, with the old values kept.
     */
    private fun updateBot() {
        bot?.id?.let { id ->
            disposable += BotsRepositoryProvider.getInstance().getBotById(id)
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doAfterTerminate { viewState.hideLoading() }
                    .subscribe({
                        init(it)
                        viewState.showContent()
                    }, {
                        viewState.showContent()
                    })
        }
    }

    /**
     * A null pair id skips loading. A negative id first looks up the exchange's instruments by
     * pair name and stores the found id in pair before the minimum is requested.
     */
    private fun loadMinValues() {
        pair.id?.let { pairId ->
            // A negative id means the pair is only known by name, so its id is looked up on the exchange first
            val observable = if (pairId < 0) {
                ExchangeRepositoryProvider.getInstance().getInstrumentsForExchange(exchangeName)
                        .map {
                            val list = arrayListOf<InstrumentResponse>()

                            it.forEach { instrument ->
                                if (instrument.name == pair.name) {
                                    list.add(instrument)
                                }
                            }

                            // Takes the first instrument whose name matches the current pair name.
                            list.first().id
                        }
                        .doOnSuccess { pair = InstrumentResponse(it, pair.name) }
            } else {
                // A pair that already has a real id goes straight to the minimum request.
                Single.just(pair.id)
            }

            disposable += observable
                    .flatMap { id -> BotsRepositoryProvider.getInstance().getMinValues(id!!, accessId, strategy) }
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doAfterTerminate { viewState.hideLoading() }
                    .subscribe({ mv ->
                    minFirstOrderVolume = mv
                    // The one minimum value serves as the lower bound for both the first and the
                    // extra order.
                    minExtraOrderVolume = mv

                    // For a new bot, each successful load replaces both volumes with the minimum,
                    // including volumes the user picked earlier. An existing bot keeps its
                    // volumes, and they are only re-sent to the view.
                    if (minFirstOrderVolume != null && bot == null) {
                        firstOrderVolume = minFirstOrderVolume!!
                    }
                        viewState.setFirstOrderVolume(firstOrderVolume.toString())
                        if (minExtraOrderVolume != null && bot == null) {
                            extraOrderVolume = minExtraOrderVolume!!
                        }
                        viewState.setExtraOrderVolume(extraOrderVolume.toString())
                    viewState.showContent()
                    }, {
                    viewState.showContent()
                    })
        }
    }

    /**
     * The coin is chosen like in onFirstOrderClick. A cached balance is reused. Otherwise the
     * chain finds the access whose exchange matches exchangeName, ignoring case, loads its
     * balances, and takes the coin's available amount, or -1 when the coin is absent.
     */
    private fun updateCalculator() {
        val coin = pair.name?.split("-")?.get(if (strategy == StrategyResponse.LONG) 0 else 1)

        if (balance != null) {
            processBalance()
        } else {
            disposable += ExchangeRepositoryProvider.getInstance().getAccessList()
                    .flatMap { accesses ->
                        accesses.find { it.exchange.equals(exchangeName, true) }?.access_id?.let { accessId ->
                            ExchangeRepositoryProvider.getInstance().getBalances(accessId)
                        }
                    }
                    .map { balances ->
                        balances.find { it.coin.equals(coin, true) }?.available ?: BigDecimal("-1")
                    }
                    .addSchedulers()
                    .doOnSubscribe { viewState.showCalculatorLoading() }
                    .doAfterTerminate { viewState.hideCalculatorLoading() }
                    .subscribe({
                        balance = it
                        processBalance()
                    }, {
                        // ApiException messages are shown as they are; other errors show a generic
                        // text.
                        if (it is ApiException) {
                            it.message?.let { message -> viewState.showCalculatorError(message) }
                        } else {
                            viewState.showCalculatorError("Error")
                        }
                    })
        }
    }

    /**
     * The needed sum is first + extra × maxCount × (martingale, or 1 when it is zero). With the
     * defaults, that is 0.0011 + 0.0011 × 5 × 1 = 0.0066; with martingale 2, it is 0.0011 + 0.0011
     * × 5 × 2 = 0.0121.
     */
    private fun processBalance() {
        val coin = pair.name?.split("-")?.get(if (strategy == StrategyResponse.LONG) 0 else 1)

        balance?.let { balance ->
            val firstOrder = firstOrderVolume
            val extraOrder = extraOrderVolume.multiply(BigDecimal(maxCountOfExtraOrders))
                    .multiply(if (martingale.signum() == 0) {
                        BigDecimal.ONE
                    } else {
                        martingale
                    })

            val enoughCoin = firstOrder.add(extraOrder)

            var enough = balance
            // compareTo ignores scale, unlike equals. Cases are checked in order. For example, a
            // balance of 0.005 with the defaults covers the first order (0.0011) but not 0.0066,
            // so the status says there is not enough for the extra orders.
            when {
                // A negative balance is the -1 from updateCalculator for a missing coin; it is
                // shown as zero along with an error.
                balance.compareTo(BigDecimal.ZERO) < 0 -> {
                    viewState.showCalculatorError("No coins available on your account")
                    enough = BigDecimal.ZERO
                }
                balance.compareTo(firstOrderVolume) < 0 -> viewState.showCalculatorNotEnoughCoinsToStartStatus()
                balance.compareTo(enoughCoin) < 0 -> viewState.showCalculatorNotEnoughCoinsForExtraStatus()
                else -> viewState.showCalculatorEnoughCoins()
            }

            viewState.showCalculatorNeededSum("${enoughCoin.formatAsCurrency()} $coin")
            viewState.showCalculatorYourBalance("${enough.formatAsCurrency()} $coin")
        }
    }

    /**
     * Combines every setting, both edit flags and both minimum volumes into one number.
     * onEditClick uses it to detect changes, so reloaded minimums during editing also count as a
     * change. BigDecimal hashes depend on scale, so 0.5 and 0.50 count as different.
     */
    override fun hashCode(): Int {
        var result = exchangeName.hashCode()
        result = 31 * result + botName.hashCode()
        result = 31 * result + pair.hashCode()
        result = 31 * result + strategy.hashCode()
        result = 31 * result + takeProfitValue.hashCode()
        result = 31 * result + firstOrderVolume.hashCode()
        result = 31 * result + extraOrderVolume.hashCode()
        result = 31 * result + maxCountOfExtraOrders
        result = 31 * result + countOfRealtimeExtraOrders
        result = 31 * result + stepOfExtraOrder.hashCode()
        result = 31 * result + martingale.hashCode()
        result = 31 * result + dealsLimit
        result = 31 * result + dayFilter.hashCode()
        result = 31 * result + volumeFilter.hashCode()
        result = 31 * result + bolinger.hashCode()
        result = 31 * result + enteringAtMarketPrice.hashCode()
        result = 31 * result + buyCoinsForCommision.hashCode()
        result = 31 * result + firstOrderEditDisabled.hashCode()
        result = 31 * result + extraOrderEditDisabled.hashCode()
        result = 31 * result + (minFirstOrderVolume?.hashCode() ?: 0)
        result = 31 * result + (minExtraOrderVolume?.hashCode() ?: 0)
        return result
    }

    /**
     * Gives the current mode as a lowercase string.
     */
    fun checkState(): String = when (state) {
        State.VIEW -> "view"
        State.EDIT -> "edit"
        State.CREATE -> "create"
    }

    private enum class State {
        CREATE, EDIT, VIEW
    }
}
