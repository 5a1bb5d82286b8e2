/*
 * Collects risk-management and signal settings for a new trading bot and asks the presenter to
 * create it. Values chosen on earlier steps arrive through the constructors, which pack them into
 * a Bundle and read them back into fields, so the screen can be rebuilt from its args.
 * onViewCreated maps creatingFrom (1, 2 or 3) to a strategy code and a bot type, wires the
 * switches, and asks the presenter for a generated name and the timeframe list. Each signal switch
 * adds or subtracts one from the shared presenter.indicatorsShown counter and then calls
 * checkIndicatorsShown, and the presenter answers through the ManageRisksView callbacks that
 * update labels and fields. Pressing next validates the stop loss and calls createBot, which
 * builds a different positional argument list for each bot type; showNewBotFinishController and
 * showMainScreen then move on.
 */
package com.draritec.ui.starttrading.managerisks

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.TradingView
import com.draritec.data.model.TradingViewModel
import com.draritec.formatAsCurrency
import com.draritec.formatAsCurrencyShort
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.colorizeTitle
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.newbotfinish.NewBotFinishController

import kotlinx.android.synthetic.main.controller_managerisks.*

class ManageRisksController : BaseController, ManageRisksView {

    override val layoutRes = R.layout.controller_managerisks

    // Assigned through bind in ManageRisksController$$PresentersBinder, so it must not be read
    // before that binding has run.
    @InjectPresenter
    lateinit var presenter: ManageRisksPresenter

    // The binder's providePresenter calls this to create the instance, and each call returns a new
    // ManageRisksPresenter.
    @ProvidePresenter
    fun providePresenter(): ManageRisksPresenter = ManageRisksPresenter()

    // Flipped only by the trailingStopLossContainer click and sent as-is by createBot, whatever
    // the state of stopLossSwitch.
    private var isTrailingStopLossOn = false
    // Forced to true or false whenever stopLossSwitch changes, and flipped by the
    // continueAfterStopLossContainer click.
    private var isContinueAfterStopLossOn = false
    // Stays 0.0 until onViewCreated copies orderVolumes into it; createBot and
    // showNewBotFinishController read this copy, not the Float.
    private var orderVolume = 0.0
    // 1 selects DCA, 2 grid and 3 futures. Any other value sets no strategy code and no bot type,
    // and createBot then sends nothing.
    private var creatingFrom = 0
    // Only the futures branch of createBot and NewBotFinishController receive leverage.
    private var leverage = 0.0
    // Set only in the Bundle constructor and sent to the presenter only in the futures branch.
    private var enableLeverage: Boolean
    // enableMartingale and martingale reach the presenter in the DCA and futures branches only;
    // the grid call does not take them.
    private var enableMartingale = false
    private var martingale: Double

    // Read and written only through getTradingView and setTradingView; createBot does not send it.
    private var tradingView: String? = null

    /**
     * The field 'tradingViewEnabled' will pass to the backend.
     */
    private var tradingViewEnabled: Boolean? = null

    /**
     * The rating value. In TradingView algorithm to open a trade
     * with a rating you need to set one of the values:
     * 2  - Strong buy
     * 1  - Buy
     * -1 - Sell
     * -2 - Strong sell
     */
    private var tradingViewRating: String? = null

    // May be null when the key is absent. It is passed to the DCA and futures calls but not to
    // createGridBot.
    private var trailingTakeProfitPercent: String?

    private val instrumentBaseName: String
    // These vals, like instrumentBaseName above, are assigned once in the Bundle constructor and
    // never change afterwards.
    private val instrumentQuoteName: String
    private val instrumentId: Int
    private val balance: Double
    private val minAmount: Double
    private val accessId: Long
    private val strategy: StrategyResponse
    private val takeProfit: Double
    private val stepOrder: Double
    private val maxOrder: Int
    // Filled from the Bundle key "orderVolume", which does not match this field's name.
    private val orderVolumes: Float

    // These three nullable strings come from args and are passed unchanged to whichever create
    // call createBot makes.
    private var maxOrderPrice: String? = null
    private var minOrderPrice: String? = null
    private var maxNumberOfCycles: String? = null

    // Empty until the presenter answers generateBenderName through getRobotName(String). A next
    // press before that answer sends the empty name.
    private var robotName: String

    /**
     * Current timeframe value received from server, this value we'll pass to the new bot.
     */
    private var tradingViewTimer: String? = null

    // The start flag follows custom_tradingview_start_signal_SwitchCompat. The other three flags
    // are always set together from custom_tradingview_stop_signal_SwitchCompat.
    private var isDealStartOnTradingViewWebHook = false
    private var isDealStopOnTradingViewWebHook = false
    private var isDealStopAndCloseOnTradingViewWebHook = false
    private var isDealLastCycleOnTradingViewWebHook = false

    // false when the first more-than-one-signal option is selected and true for the second; reset
    // to false each time the view is created.
    private var waitForAllIndicators = false

    // Restores every value by key with casts. Each non-null cast throws if its key is missing or
    // holds another type, while the four String? keys may be absent and then read as null. The
    // keys must stay identical to those written by the other constructor.
    constructor(args: Bundle) : super(args) {
        instrumentBaseName = args["instrumentBaseName"] as String
        instrumentQuoteName = args["instrumentQuoteName"] as String
        instrumentId = args["instrumentId"] as Int
        balance = args["balance"] as Double
        minAmount = args["minAmount"] as Double
        accessId = args["accessId"] as Long
        strategy = args["strategy"] as StrategyResponse
        takeProfit = args["takeProfit"] as Double
        stepOrder = args["stepOrder"] as Double
        maxOrder = args["maxOrder"] as Int
        orderVolumes = args["orderVolume"] as Float
        creatingFrom = args["creatingFrom"] as Int
        leverage = args["leverage"] as Double
        enableLeverage = args["enableLeverage"] as Boolean
        enableMartingale = args["enableMartingale"] as Boolean
        martingale = args["martingale"] as Double
        trailingTakeProfitPercent = args["trailingTakeProfitPercent"] as String?
        maxOrderPrice = args["maxOrderPrice"] as String?
        minOrderPrice = args["minOrderPrice"] as String?
        maxNumberOfCycles = args["maxNumberOfCycles"] as String?
        robotName = ""
    }

    // Packs the arguments into a Bundle and delegates, so a newly built controller and a restored
    // one both go through the same Bundle path. bundleOf throws IllegalArgumentException for value
    // types a Bundle cannot hold, so StrategyResponse must be Parcelable or Serializable.
    constructor(
        accessId: Long,
        strategy: StrategyResponse,
        instrumentId: Int,
        minAmount: Double,
        instrumentBaseName: String,
        instrumentQuoteName: String,
        balance: Double,
        orderVolume: Float,
        creatingFrom: Int,
        takeProfit: Double,
        stepOrder: Double,
        maxOrder: Int,
        leverage: Double,
        enableLeverage: Boolean,
        enableMartingale: Boolean,
        martingale: Double,
        trailingTakeProfitPercent: String?,
        maxOrderPrice: String?,
        minOrderPrice: String?,
        maxNumberOfCycles: String?,
    ) : this(
        bundleOf(
            "accessId" to accessId,
            "strategy" to strategy,
            "instrumentId" to instrumentId,
            "minAmount" to minAmount,
            "instrumentBaseName" to instrumentBaseName,
            "instrumentQuoteName" to instrumentQuoteName,
            "balance" to balance,
            "orderVolume" to orderVolume,
            "creatingFrom" to creatingFrom,
            "takeProfit" to takeProfit,
            "stepOrder" to stepOrder,
            "maxOrder" to maxOrder,
            "leverage" to leverage,
            "enableLeverage" to enableLeverage,
            "enableMartingale" to enableMartingale,
            "martingale" to martingale,
            "trailingTakeProfitPercent" to trailingTakeProfitPercent,
            "maxOrderPrice" to maxOrderPrice,
            "minOrderPrice" to minOrderPrice,
            "maxNumberOfCycles" to maxNumberOfCycles
        )
    )

    // Read-only accessors for the construction values; this class never calls them itself.
    fun getInstrumentBaseName() = instrumentBaseName

    fun getInstrumentQuoteName() = instrumentQuoteName

    fun getInstrumentId() = instrumentId

    fun getBalance() = balance

    fun getMinAmount() = minAmount

    fun getAccessId() = accessId

    fun getStrategy() = strategy

    fun getTakeProfit() = takeProfit

    fun getStepOrder() = stepOrder

    fun getMaxOrder() = maxOrder

    fun getOrderVolumes() = orderVolumes

    // The setters in the following accessor pairs change only the field. They do not update the
    // matching checkbox image or switch, so the UI can show a different state than the value
    // createBot will send.
    fun isTrailingStopLossOn(): Boolean {
        return isTrailingStopLossOn
    }

    fun setTrailingStopLossOn(isTrailingStopLossOn: Boolean) {
        this.isTrailingStopLossOn = isTrailingStopLossOn
    }

    fun isContinueAfterStopLossOn(): Boolean {
        return isContinueAfterStopLossOn
    }

    fun setContinueAfterStopLossOn(isContinueAfterStopLossOn: Boolean) {
        this.isContinueAfterStopLossOn = isContinueAfterStopLossOn
    }

    fun getOrderVolume(): Double {
        return orderVolume
    }

    fun setOrderVolume(orderVolume: Double) {
        this.orderVolume = orderVolume
    }

    fun getCreatingFrom(): Int {
        return creatingFrom
    }

    fun setCreatingFrom(creatingFrom: Int) {
        this.creatingFrom = creatingFrom
    }

    fun getLeverage(): Double {
        return leverage
    }

    fun setLeverage(leverage: Double) {
        this.leverage = leverage
    }

    fun getEnableLeverage(): Boolean {
        return enableLeverage
    }

    fun setEnableLeverage(enableLeverage: Boolean) {
        this.enableLeverage = enableLeverage
    }

    fun getEnableMartingale(): Boolean {
        return enableMartingale
    }

    fun setEnableMartingale(enableMartingale: Boolean) {
        this.enableMartingale = enableMartingale
    }

    fun getMartingale(): Double {
        return martingale
    }

    fun setMartingale(martingale: Double) {
        this.martingale = martingale
    }

    fun getTradingView(): String? {
        return tradingView
    }

    fun setTradingView(tradingView: String?) {
        this.tradingView = tradingView
    }

    fun getTradingViewEnabled(): Boolean? {
        return tradingViewEnabled
    }

    fun setTradingViewEnabled(tradingViewEnabled: Boolean?) {
        this.tradingViewEnabled = tradingViewEnabled
    }

    fun getTradingViewRating(): String? {
        return tradingViewRating
    }

    fun setTradingViewRating(tradingViewRating: String?) {
        this.tradingViewRating = tradingViewRating
    }

    fun getTradingViewTimer(): String? {
        return tradingViewTimer
    }

    fun setTradingViewTimer(tradingViewTimer: String?) {
        this.tradingViewTimer = tradingViewTimer
    }

    fun getTrailingTakeProfitPercent(): String? {
        return trailingTakeProfitPercent
    }

    fun setTrailingTakeProfitPercent(trailingTakeProfitPercent: String?) {
        this.trailingTakeProfitPercent = trailingTakeProfitPercent
    }

    fun getMaxOrderPrice(): String? {
        return maxOrderPrice
    }

    fun setMaxOrderPrice(maxOrderPrice: String?) {
        this.maxOrderPrice = maxOrderPrice
    }

    fun getMinOrderPrice(): String? {
        return minOrderPrice
    }

    fun setMinOrderPrice(minOrderPrice: String?) {
        this.minOrderPrice = minOrderPrice
    }

    fun getMaxNumberOfCycles(): String? {
        return maxNumberOfCycles
    }

    fun setMaxNumberOfCycles(maxNumberOfCycles: String?) {
        this.maxNumberOfCycles = maxNumberOfCycles
    }

    fun isDealStartOnTradingViewWebHook(): Boolean {
        return isDealStartOnTradingViewWebHook
    }

    fun setDealStartOnTradingViewWebHook(isDealStartOnTradingViewWebHook: Boolean) {
        this.isDealStartOnTradingViewWebHook = isDealStartOnTradingViewWebHook
    }

    fun isDealStopOnTradingViewWebHook(): Boolean {
        return isDealStopOnTradingViewWebHook
    }

    fun setDealStopOnTradingViewWebHook(isDealStopOnTradingViewWebHook: Boolean) {
        this.isDealStopOnTradingViewWebHook = isDealStopOnTradingViewWebHook
    }

    fun isDealStopAndCloseOnTradingViewWebHook(): Boolean {
        return isDealStopAndCloseOnTradingViewWebHook
    }

    fun setDealStopAndCloseOnTradingViewWebHook(isDealStopAndCloseOnTradingViewWebHook: Boolean) {
        this.isDealStopAndCloseOnTradingViewWebHook = isDealStopAndCloseOnTradingViewWebHook
    }

    fun isDealLastCycleOnTradingViewWebHook(): Boolean {
        return isDealLastCycleOnTradingViewWebHook
    }

    fun setDealLastCycleOnTradingViewWebHook(isDealLastCycleOnTradingViewWebHook: Boolean) {
        this.isDealLastCycleOnTradingViewWebHook = isDealLastCycleOnTradingViewWebHook
    }

    fun getWaitForAllIndicators(): Boolean {
        return waitForAllIndicators
    }

    fun setWaitForAllIndicators(waitForAllIndicators: Boolean) {
        this.waitForAllIndicators = waitForAllIndicators
    }

    // Returns the same field that the presenter callback getRobotName(String) overwrites.
    fun getRobotName(): String {
        return this.robotName
    }

    fun setRobotName(name: String) {
        this.robotName = name
    }

    // The order matters: the presenter's bot type and the rating and timeframe UI are set up
    // before setupCheckers attaches the listeners that change indicatorsShown.
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)
        // Clears waitForAllIndicators each time the view is created, even if an earlier view had
        // chosen the second option.
        initMoreThanOneSignalSelector()
        orderVolume = orderVolumes.toDouble()
        // Stays "" when creatingFrom is outside 1..3, and that empty code is what
        // generateBenderName then receives.
        var strategyToStrategy = ""
        // Only a strategy name exactly equal to "LONG" picks the first code. For example,
        // creatingFrom 2 with name "LONG" gives "Santa1", and any other name gives "Santa1s".
        when (creatingFrom) {
            1 -> {
                strategyToStrategy =
                    if (strategy.name == "LONG")
                        "Santa2"
                    else
                        "Santa2s"
            }
            2 -> {
                strategyToStrategy =
                    if (strategy.name == "LONG")
                        "Santa1"
                    else
                        "Santa1s"
            }
            3 -> {
                strategyToStrategy =
                    if (strategy.name == "LONG")
                        "Santa2F"
                    else
                        "Santa2Fs"
            }
        }

        // Every branch calls enableRatingAndTimeframeField, so the rating dialog, the timeframe
        // request and the TradingView switch listener exist only for creatingFrom 1, 2 or 3.
        when (creatingFrom) {
            1 -> {
                presenter.setBotType(BotType.DCA)
                enableRatingAndTimeframeField()
            }
            2 -> {
                presenter.setBotType(BotType.GRID)
                enableRatingAndTimeframeField()
            }
            3 -> {
                presenter.setBotType(BotType.FUTURES)
                enableRatingAndTimeframeField()
            }
        }
        setupCheckers()

        // The checkbox state is shown only by whether the image is present; there is no separate
        // checked property.
        trailingStopLossContainer.setOnClickListener {
            if (isTrailingStopLossOn) {
                isTrailingStopLossOn = false
                trailingStopLossCheckbox.setImageDrawable(null)
            } else {
                isTrailingStopLossOn = true
                trailingStopLossCheckbox.setImageResource(R.drawable.ic_checkbox)
            }
        }

        // Flips the flag and then redraws the checkbox from the new value, so the image and the
        // field stay in step.
        continueAfterStopLossContainer.setOnClickListener {
            isContinueAfterStopLossOn = !isContinueAfterStopLossOn
            enableIsContinueAfterStopLossOn(isContinueAfterStopLossOn)
        }

        // The generated name arrives later through getRobotName(String) and is stored in
        // robotName.
        presenter.generateBenderName(instrumentId, strategyToStrategy)

        // Titles are built once per view. The numeric arguments go to colorizeTitle as they stand.
        custom_tradingview_start_signal_SwitchCompat.text =
            colorizeTitle(resources!!.getString(R.string.custom_tradingview_start_signal),
                resources!!.getColor(R.color.green), 18, 24)
        custom_tradingview_stop_signal_SwitchCompat.text =
            colorizeTitle(resources!!.getString(R.string.custom_tradingview_stop_signal),
                resources!!.getColor(R.color.red_tv), 18, 23)

        // The stop loss is validated only while stopLossSwitch is on; with the switch off, the bot
        // is created without checking the field. A null text does nothing. Examples: "0.2" creates
        // the bot, "0.15" is rejected because the test is <=, "" shows the empty message, and
        // "abc" shows the numbers-only message.
        next.setSafeOnClickListener {
            val stopLoss = stop_loss_value_et.text

            if (stopLoss != null) {
                if (stopLossSwitch.isChecked) {
                    if (stopLoss.toString().toDoubleOrNull() != null) {
                        if (stopLoss.toString().toDouble() <= 0.15) {
                            showDialogAlert("Error", "Stop loss must be greater than 0.15")
                        } else {
                            createBot(strategyToStrategy)
                        }
                    } else {
                        if (stopLoss.isEmpty()) {
                            showDialogAlert("Error", "Stop loss field must not be empty")
                        } else {
                            showDialogAlert("Error", "Stop loss field must contain only numbers")
                        }
                    }
                } else {
                    createBot(strategyToStrategy)
                }
            }
        }
    }

    // Builds the rating dialog and the TradingView switch, and asks for timeframes. The rating
    // choices depend on the strategy: "LONG" offers Buy (value "1") and Strong buy ("2") and
    // starts at Buy; any other name offers Strong sell ("-2") and Sell ("-1") and starts at Sell.
    fun enableRatingAndTimeframeField() {
        tradingViewSignalArea.visibility = View.VISIBLE

        val ratingDialogBuilder = AlertDialog.Builder(activity)
        ratingDialogBuilder.setTitle("Rating")

        // Item indexes map by position. On the sell side, index 0 is Strong sell, so a tap on the
        // first row sends "-2".
        val items: Array<CharSequence>
        if (strategy.name == "LONG") {
            items = arrayOf("Buy", "Strong buy")
            tradingViewRating = "1"
            rating_textView.setText("Buy")
            ratingDialogBuilder.setItems(
                items
            ) { _, item ->
                when (item) {
                    // The choice is handed to presenter.setRating; tradingViewRating and the label
                    // change only when setRatingText is later called.
                    0 -> presenter.setRating("1", "Buy")
                    1 -> presenter.setRating("2", "Strong buy")
                }
            }
        } else {
            items = arrayOf("Strong sell", "Sell")
            tradingViewRating = "-1"
            rating_textView.setText("Sell")
            ratingDialogBuilder.setItems(
                items
            ) { _, item ->
                when (item) {
                    0 -> presenter.setRating("-2", "Strong sell")
                    1 -> presenter.setRating("-1", "Sell")
                }
            }
        }

        // The dialog is created once and the same instance is shown on every tap.
        val ratingDialog = ratingDialogBuilder.create()
        ratingContainer.setSafeOnClickListener {
            ratingDialog.show()
        }

        val instrumentBaseName = args["instrumentBaseName"] as String

        // The reply comes back through setTimeframeContainer, which preselects the first
        // timeframe.
        presenter.getTimeFrameContainer(instrumentId.toLong(), accessId)
        stop_loss_value_et.hint = resources?.getString(R.string.managerisks_stoploss_hint)
        // Starts false before the listener is attached. createBot sends this value with
        // toString(), so it arrives as "true" or "false".
        tradingViewEnabled = false
        // The TradingView switch and the custom start switch exclude each other. Suppose
        // indicatorsShown is 1 with the start switch on: turning TradingView on raises the count
        // to 2, then unchecking the start switch runs its listener, which brings it back to 1. So
        // the count is unchanged, and only the active source changes.
        tradingView_switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.indicatorsShown = presenter.indicatorsShown.plus(1)

                tradingViewEnabled = isChecked
                ratingTitle_textView.visibility = View.VISIBLE
                ratingContainer.visibility = View.VISIBLE
                timeframeTitle_textView.visibility = View.VISIBLE
                timeframeContainer.visibility = View.VISIBLE
                if (custom_tradingview_start_signal_SwitchCompat.isChecked)
                    custom_tradingview_start_signal_SwitchCompat.isChecked = false
            } else {
                presenter.indicatorsShown = presenter.indicatorsShown.minus(1)

                tradingViewEnabled = isChecked
                ratingTitle_textView.visibility = View.GONE
                ratingContainer.visibility = View.GONE
                timeframeTitle_textView.visibility = View.GONE
                timeframeContainer.visibility = View.GONE
            }
            presenter.checkIndicatorsShown()
        }

        // Lets the presenter evaluate the count once before the user has touched any switch.
        presenter.checkIndicatorsShown()
    }

    // Presenter callback that reveals the Bollinger switch together with its description and
    // separator; enableMacd and enableRsi below do the same for their switches.
    override fun enableBollinger() {
        bollingerSwitch.visibility = View.VISIBLE
        bollingerDesc.visibility = View.VISIBLE
        bollingerSeparator.visibility = View.VISIBLE
    }

    override fun enableMacd() {
        macdSwitch.visibility = View.VISIBLE
        macdDesc.visibility = View.VISIBLE
        macdSeparator.visibility = View.VISIBLE
    }

    override fun enableRsi() {
        rsiSwitch.visibility = View.VISIBLE
        rsiDesc.visibility = View.VISIBLE
        rsiSeparator.visibility = View.VISIBLE
    }

    // Presenter callback; the controller only shows or hides the group here and does not decide
    // when.
    override fun showMoreThanOneSignalSelector() {
        more_than_one_Group.visibility = View.VISIBLE
    }

    override fun hideMoreThanOneSignalSelector() {
        more_than_one_Group.visibility = View.GONE
    }

    override fun enableTradingView() {
        tradingViewSignalArea.visibility = View.VISIBLE
    }

    // Builds the timeframe dialog from the labels in list order and selects the first entry at
    // once. It expects at least one entry, because an empty list makes trading_view[0] throw. A
    // tapped index selects the entry at that same position.
    override fun setTimeframeContainer(list: TradingViewModel) {
        val timeframeDialogBuilder = AlertDialog.Builder(activity).setTitle("Timeframe")
        var tradingViewContainer = mutableListOf<CharSequence>()

        for (i in 0 until list.trading_view.size) {
            tradingViewContainer.add(list.trading_view[i].label)
        }
        presenter.selectTradingView(list.trading_view[0])
        val items: Array<CharSequence> = tradingViewContainer.toTypedArray()
        timeframeDialogBuilder.setItems(
            items
        ) { _, item ->
            presenter.selectTradingView(list.trading_view[item])
        }
        val timeframeDialog = timeframeDialogBuilder.create()
        timeframeContainer.setSafeOnClickListener {
            timeframeDialog.show()
        }
    }

    // Stores the entry's value, which createBot sends as the timer, and shows its label.
    override fun selectTradingView(tradingView: TradingView) {
        tradingViewTimer = tradingView.value
        timeframe_textView.setText(tradingView.label)
    }

    // Keeps the shown label and the value that createBot sends in step.
    override fun setRatingText(string: String, value: String) {
        rating_textView.setText(string)
        tradingViewRating = value
    }

    // Only enables; nothing in this class disables next.
    override fun enableNextButton() {
        next.isEnabled = true
    }

    // activity!! throws if the controller is no longer attached. The dialog background comes from
    // the background_alert_dialog color.
    private fun showDialogAlert(title: String, message: String) {
        val dialog = AlertDialog
            .Builder(activity!!)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { di, _ -> di.dismiss() }
            .show()

        dialog?.window?.setBackgroundDrawable(ColorDrawable(R.color.background_alert_dialog.toColor()))
    }

    /**
     * Bot type - 1 is DCA; 2 is Grid; 3 is Futures.
     *
     * The object bot will pass to server depends of creatingFrom variable.
     */
    private fun createBot(strategyToStrategy: String) {
        // Each branch passes long positional argument lists, so their order must match the
        // presenter's parameter order exactly. Numeric fields go through
        // toString().toBigDecimal(), which keeps a Double such as 0.1 as decimal 0.1 rather than
        // its binary expansion before formatting. The stop loss text is parsed only while
        // stopLossSwitch is on, the same case the next handler has already validated.
        when (creatingFrom) {
            1 -> {
                // MACD and RSI are sent as true or null, while Bollinger is sent as true or false.
                presenter.createDcaBot(
                    true,
                    robotName,
                    formatAsCurrency(orderVolume.toString().toBigDecimal()).toString(),
                    formatAsCurrencyShort(takeProfit.toString().toBigDecimal()).toString()
                        .toDouble(),
                    maxOrder,
                    formatAsCurrencyShort(stepOrder.toString().toBigDecimal()).toDouble(),
                    martingale,
                    stopLossSwitch.isChecked,
                    if (stopLossSwitch.isChecked) stop_loss_value_et.text.toString()
                        .toFloat() else null,
                    stopLossSwitch.isChecked,
                    if (stopLossSwitch.isChecked) stop_loss_value_et.text.toString()
                        .toFloat() else null,
                    isTrailingStopLossOn,
                    enableMartingale,
                    accessId.toInt(),
                    instrumentId,
                    strategyToStrategy,
                    0,
                    bollingerSwitch.isChecked,
                    if (macdSwitch.isChecked) true else null, // isMacdOn
                    if (rsiSwitch.isChecked) true else null, // isRsiOn
                    tradingViewEnabled.toString(),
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
                    waitForAllIndicators,
                )
            }
            // The formatted order volume is passed twice. Unlike the DCA branch, this call takes
            // no martingale values and no trailingTakeProfitPercent.
            2 -> {
                presenter.createGridBot(
                    robotName,
                    accessId.toInt(),
                    instrumentId,
                    strategyToStrategy,
                    formatAsCurrencyShort(takeProfit.toString().toBigDecimal()).toString()
                        .toDouble(),
                    formatAsCurrencyShort(stepOrder.toString().toBigDecimal()).toString()
                        .toDouble(),
                    maxOrder,
                    formatAsCurrency(orderVolume.toString().toBigDecimal()).toString(),
                    formatAsCurrency(orderVolume.toString().toBigDecimal()).toString(),
                    stopLossSwitch.isChecked,
                    if (stopLossSwitch.isChecked) stop_loss_value_et.text.toString()
                        .toFloat() else null,
                    stopLossSwitch.isChecked,
                    if (stopLossSwitch.isChecked) stop_loss_value_et.text.toString()
                        .toFloat() else null,
                    isTrailingStopLossOn,
                    true,
                    bollingerSwitch.isChecked,
                    if (macdSwitch.isChecked) true else null, // isMacdOn
                    if (rsiSwitch.isChecked) true else null, // isRsiOn
                    tradingViewEnabled.toString(),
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
                    waitForAllIndicators,
                )
            }
            // Adds leverage and enableLeverage. It also places the max and min prices and the
            // cycle count before the TradingView values, the reverse of the DCA order.
            3 -> {
                presenter.createFuturesBot(
                    true,
                    robotName,
                    formatAsCurrency(orderVolume.toString().toBigDecimal()).toString(),
                    formatAsCurrencyShort(takeProfit.toString().toBigDecimal()).toString()
                        .toDouble(),
                    maxOrder,
                    formatAsCurrencyShort(stepOrder.toString().toBigDecimal()).toDouble(),
                    martingale,
                    stopLossSwitch.isChecked,
                    if (stopLossSwitch.isChecked) stop_loss_value_et.text.toString()
                        .toFloat() else null,
                    stopLossSwitch.isChecked,
                    if (stopLossSwitch.isChecked) stop_loss_value_et.text.toString()
                        .toFloat() else null,
                    isTrailingStopLossOn,
                    enableMartingale,
                    accessId.toInt(),
                    instrumentId,
                    strategyToStrategy,
                    0,
                    bollingerSwitch.isChecked,
                    if (macdSwitch.isChecked) true else null, // isMacdOn
                    if (rsiSwitch.isChecked) true else null, // isRsiOn
                    leverage,
                    enableLeverage,
                    maxOrderPrice,
                    minOrderPrice,
                    maxNumberOfCycles,
                    tradingViewEnabled.toString(),
                    tradingViewRating,
                    tradingViewTimer,
                    trailingTakeProfitPercent,
                    isDealStartOnTradingViewWebHook,
                    isDealStopOnTradingViewWebHook,
                    isDealStopAndCloseOnTradingViewWebHook,
                    isDealLastCycleOnTradingViewWebHook,
                    isContinueAfterStopLossOn,
                    waitForAllIndicators,
                )
            }
        }
    }

    // Presenter callback that stores the generated name; it overwrites anything set through
    // setRobotName.
    override fun getRobotName(robotNames: String) {
        this.robotName = robotNames
    }

    // Only redraws the checkbox; callers update isContinueAfterStopLossOn themselves.
    private fun enableIsContinueAfterStopLossOn(isContinueActive: Boolean) {
        if (isContinueActive) continueAfterStopLossCheckbox.setImageResource(R.drawable.ic_checkbox)
        else continueAfterStopLossCheckbox.setImageDrawable(null)
    }

    // Each of these switches adds or subtracts one from the shared presenter.indicatorsShown and
    // then asks the presenter to re-check; the stop loss switch counts too. Turning stop loss on
    // shows its input, trailing and continue rows and forces continue on. Turning it off hides
    // them and forces continue off, but leaves isTrailingStopLossOn as it was, and createBot still
    // sends that value.
    private fun setupCheckers() {
        stopLossSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.indicatorsShown = presenter.indicatorsShown.plus(1)
                stoplossInputContainer.visibility = View.VISIBLE
                trailingStopLossContainer.visibility = View.VISIBLE
                continueAfterStopLossContainer.visibility = View.VISIBLE
                isContinueAfterStopLossOn = true
                enableIsContinueAfterStopLossOn(true)
            } else if (!isChecked) {
                presenter.indicatorsShown = presenter.indicatorsShown.minus(1)
                stoplossInputContainer.visibility = View.GONE
                trailingStopLossContainer.visibility = View.GONE
                continueAfterStopLossContainer.visibility = View.GONE
                isContinueAfterStopLossOn = false
                enableIsContinueAfterStopLossOn(false)
            }
            presenter.checkIndicatorsShown()
        }
        bollingerSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) presenter.indicatorsShown = presenter.indicatorsShown.plus(1)
            else presenter.indicatorsShown = presenter.indicatorsShown.minus(1)
            presenter.checkIndicatorsShown()
        }
        macdSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) presenter.indicatorsShown = presenter.indicatorsShown.plus(1)
            else presenter.indicatorsShown = presenter.indicatorsShown.minus(1)
            presenter.checkIndicatorsShown()
        }
        rsiSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) presenter.indicatorsShown = presenter.indicatorsShown.plus(1)
            else presenter.indicatorsShown = presenter.indicatorsShown.minus(1)
            presenter.checkIndicatorsShown()
        }
        // The webhook flag is set after the count and the mutual exclusion are handled. Unchecking
        // tradingView_switch here runs its listener, which lowers the count again.
        custom_tradingview_start_signal_SwitchCompat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.indicatorsShown = presenter.indicatorsShown.plus(1)
                if (tradingView_switch.isChecked) tradingView_switch.isChecked = false
            } else {
                presenter.indicatorsShown = presenter.indicatorsShown.minus(1)
            }
            presenter.checkIndicatorsShown()
            isDealStartOnTradingViewWebHook = isChecked
        }
        // A single switch drives the stop, stop-and-close and last-cycle webhook flags, so all
        // three always carry the same value.
        custom_tradingview_stop_signal_SwitchCompat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.indicatorsShown = presenter.indicatorsShown.plus(1)
            } else {
                presenter.indicatorsShown = presenter.indicatorsShown.minus(1)
            }
            presenter.checkIndicatorsShown()
            isDealStopOnTradingViewWebHook = isChecked
            isDealStopAndCloseOnTradingViewWebHook = isChecked
            isDealLastCycleOnTradingViewWebHook = isChecked
        }
    }

    override fun showNewBotFinishController() {
        router.pushController(
            RouterTransaction.with(
                NewBotFinishController(
                    accessId,
                    strategy,
                    instrumentId,
                    minAmount,
                    instrumentBaseName,
                    balance,
                    orderVolume,
                    creatingFrom,
                    stopLossSwitch.isChecked,
                    stop_loss_value_et.text.toString().toDouble(),
                    getSelectedRisk(),
                    leverage
                )
            )
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    // setRoot replaces the whole back stack with the main screen.
    override fun showMainScreen(bot: BenderRobotResponse) {
        if (bot != null) {
            router.setRoot(
                RouterTransaction.with(
                    MainController(bot)
                )
            )
        }
    }

    // Returns the first checked switch in this fixed order. For example, with both Bollinger and
    // RSI on the result is 1; with none on it is 0.
    fun getSelectedRisk(): Int {
        return when {
            bollingerSwitch.isChecked -> 1
            macdSwitch.isChecked -> 2
            rsiSwitch.isChecked -> 3
            else -> 0
        }
    }

    // Two-option selector. Each tap sets waitForAllIndicators and swaps the text colors and check
    // icons, so exactly one option looks selected after any tap. The appearance before the first
    // tap comes from the layout, not from this method.
    fun initMoreThanOneSignalSelector() {
        waitForAllIndicators = false
        more_than_one_signal_first_TextView.setSafeOnClickListener {
            waitForAllIndicators = false
            more_than_one_signal_first_TextView.setTextColor(R.color.white.toColor())
            more_than_one_signal_second_TextView.setTextColor(R.color.AAAAAA.toColor())
            more_than_one_signal_first_TextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_check_2022_selected, 0, 0, 0
            )
            more_than_one_signal_second_TextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_check_2022_deselected, 0, 0, 0
            )
        }
        more_than_one_signal_second_TextView.setSafeOnClickListener {
            waitForAllIndicators = true
            more_than_one_signal_first_TextView.setTextColor(R.color.AAAAAA.toColor())
            more_than_one_signal_second_TextView.setTextColor(R.color.white.toColor())
            more_than_one_signal_first_TextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_check_2022_deselected, 0, 0, 0
            )
            more_than_one_signal_second_TextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_check_2022_selected, 0, 0, 0
            )
        }
    }
}
