/*
 * Displays the settings of one DCA robot and routes the taps for back, delete, edit, refresh and
 * TradingView signals. Both providePresenter and onViewCreated read the robot from the args bundle
 * under the key "bot". The presenter then fills each row by calling the view methods, and it
 * drives removal and refresh. updateBot swaps the held robot, so later edit and signal taps open
 * with the newest copy. View methods meant for other robot types, or for fields this screen lacks,
 * do nothing.
 */
package com.draritec.ui.benderbot.botsettings.dcabotsettings

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.StopLoss
import com.draritec.data.model.StopLossType
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botsettings.BotSettingsView
import com.draritec.ui.benderbot.botsettings.editBotSettings.EditBotSettingsController
import com.draritec.ui.benderbot.botsettings.editBotSettings.EditBotSettingsPresenter
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController
import java.math.BigDecimal
import java.text.DecimalFormat

class DcaBotSettingsController(args: Bundle) : BaseController(args), BotSettingsView {

    /**
     * Null until onViewCreated reads it from args; after that, updateBot replaces it and the edit
     * and signal click handlers read it when tapped.
     */
    private var bot: DcaRobotModel? = null

    private val decimalFormat = DecimalFormat("0.####")

    @InjectPresenter
    lateinit var presenter: DcaBotSettingsPresenter

    /**
     * Packs the robot under "bot", the key that providePresenter and onViewCreated read back; the
     * Bundle constructor is what Conductor uses to rebuild the controller from its saved args.
     */
    constructor(bot: DcaRobotModel) : this(
        bundleOf("bot" to bot)
    )

    /**
     * Moxy calls this to create the presenter, which gets the same robot from args that the screen
     * shows.
     */
    @ProvidePresenter
    fun providePresenter(): DcaBotSettingsPresenter {
        return DcaBotSettingsPresenter(
            args.get("bot") as DcaRobotModel
        )
    }

    override val layoutRes: Int get() {
        return R.layout.controller_bender_bot_settings
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        bot = args.get("bot") as DcaRobotModel

        // The signals row is made visible only when the robot has webhook messages; otherwise it
        // keeps the visibility set in the layout.
        if (bot != null && bot?.tradingViewWebHookMessages != null) {
            containerView!!.findViewById<RelativeLayout>(R.id.custom_tradingview_signals_container).visibility = View.VISIBLE
            containerView!!.findViewById<RelativeLayout>(R.id.custom_tradingview_signals_container).setOnClickListener {
                // These checks run again at tap time because updateBot may have swapped the robot
                // since the listener was set; if messages, pair or instrument is null, the tap
                // does nothing.
                if (bot != null) {
                    if (bot!!.tradingViewWebHookMessages != null) {
                        if (bot!!.pair != null) {
                            if (bot!!.instrument != null) {
                                router.pushController(
                                    RouterTransaction.with(
                                        TradingViewMessagesController(
                                            bot!!.tradingViewWebHookMessages!!, bot!!.pair!!, bot!!.instrument!!
                                        )
                                    )
                                        .popChangeHandler(VerticalChangeHandler())
                                        .pushChangeHandler(VerticalChangeHandler())
                                )
                            }
                        }
                    }
                }
            }
        }

        val backView = containerView!!.findViewById<TextView>(R.id.back)
        backView.setSafeOnClickListener {
            router.popCurrentController()
        }

        val deleteContainerView = containerView!!.findViewById<RelativeLayout>(R.id.delete_container)
        // Only asks the presenter to remove the robot; the screen closes later, when the presenter
        // calls onBotRemoved.
        deleteContainerView.setSafeOnClickListener {
            presenter.removeBot()
        }

        val editContainerView = containerView!!.findViewById<TextView>(R.id.edit)
        // Opens the editor on the robot held at tap time, marked as DCA; bot is non-null here
        // because onViewCreated set it before this listener existed.
        editContainerView.setSafeOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    EditBotSettingsController(
                        bot!!, EditBotSettingsPresenter.BOTTYPE.DCA
                    )
                )
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }

        val swipeRefreshLayout = containerView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The spinner is not stopped here; the presenter ends it through hideLoading.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }
    }

    /**
     * Futures and grid updates are ignored; this screen only holds a DCA robot.
     */
    override fun updateBot(bot: FuturesRobotModel) {
        // Do nothing
    }

    override fun updateBot(bot: GridRobotModel) {
        // Do nothing
    }

    /**
     * Only stores the robot for later taps; the rows are redrawn solely by the presenter's show
     * calls.
     */
    override fun updateBot(bot: DcaRobotModel) {
        this.bot = bot
    }

    override fun showName(name: String) {
        containerView!!.findViewById<TextView>(R.id.bot_name_value).text = name
    }

    override fun showGridBotId(botId: Int) {
        containerView!!.findViewById<TextView>(R.id.bot_id_value).text = "$botId"
    }

    override fun showAccess(access: String) {
        containerView!!.findViewById<TextView>(R.id.access_value).text = access
    }

    override fun showTradingPair(tradingPair: String) {
        containerView!!.findViewById<TextView>(R.id.trading_pair_value).text = tradingPair
    }

    override fun showStrategy(strategy: String) {
        containerView!!.findViewById<TextView>(R.id.strategy_value).text = strategy
    }

    override fun showTakeProfit(takeProfit: Double) {
        containerView!!.findViewById<TextView>(R.id.take_profit_value).text = "$takeProfit %"
    }

    override fun showExtraOrderStep(extraOrderStep: Double) {
        containerView!!.findViewById<TextView>(R.id.step_extra_value).text = "$extraOrderStep %"
    }

    override fun showMaxCountOfExtraOrders(maxCount: Int) {
        containerView!!.findViewById<TextView>(R.id.max_count_extra_value).text = "$maxCount"
    }

    /**
     * Passing through the Double's string gives the short decimal: 0.1 becomes BigDecimal 0.1
     * rather than the exact binary value 0.1000000000000000055…, before currency formatting.
     */
    override fun showOrderVolume(orderVolume: Double, currency: String) {
        containerView!!.findViewById<TextView>(R.id.order_volume_value).text = "${
            BigDecimal(orderVolume.toString()).formatAsCurrency()
        } $currency"
    }

    /**
     * Reuses the martingale row by relabelling its title and writing the raw volume, for example
     * "25.0 USDT"; it shares martingale_value with showMartingale, so the last call wins, and it
     * does not change the row's visibility.
     */
    override fun showExtraOrderVolume(extraOrderVolume: Double, currency: String) {
        containerView!!.findViewById<TextView>(R.id.martingale_text).text = "Extra order volume"
        containerView!!.findViewById<TextView>(R.id.martingale_value).text = "$extraOrderVolume $currency"
    }

    /**
     * Shows the row and writes the ratio via toString, for example 1.5 as "1.5"; the title is left
     * as is.
     */
    override fun showMartingale(martingale: Double) {
        containerView!!.findViewById<RelativeLayout>(R.id.martingale_container).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.martingale_value).text = martingale.toString()
    }

    override fun showLastModified(lastModified: String) {
        containerView!!.findViewById<TextView>(R.id.last_modified).text = "Last modified $lastModified"
    }

    /**
     * Leverage and max order price have no rows on this screen, so both calls are ignored.
     */
    override fun showLeverage(leverage: Double) {
        // Do nothing
    }

    override fun showMaxOrderPrice(maxOrderPrice: Int) {
        // Do nothing
    }

    /**
     * Called by the presenter after removal succeeds and returns to the previous screen.
     */
    override fun onBotRemoved() {
        router.popCurrentController()
    }

    override fun showBollinger(isBollingerOn: Boolean) {
        containerView!!.findViewById<TextView>(R.id.bollinger_value).text = if (isBollingerOn) "ON" else "OFF"
    }

    /**
     * With no stop loss, all three rows read OFF. Otherwise the value is formatted with the
     * ticker, and a null value leaves the field blank. Trailing reads ON only for the TRAILING
     * type, and restart reads ON only when it is exactly true, so null counts as OFF.
     */
    override fun showStopLoss(stopLoss: StopLoss?, ticker: String) {
        if (stopLoss != null) {
            containerView!!.findViewById<TextView>(R.id.stop_loss_value).text = stopLoss.value?.formatAsCurrency(ticker)
            containerView!!.findViewById<TextView>(R.id.stop_loss_trailing_value).text =
                if (stopLoss.type == StopLossType.TRAILING) "ON" else "OFF"
            containerView!!.findViewById<TextView>(R.id.stop_loss_continue_value).text =
                if (stopLoss.restart == true) "ON" else "OFF"
        } else {
            containerView!!.findViewById<TextView>(R.id.stop_loss_value).text = "OFF"
            containerView!!.findViewById<TextView>(R.id.stop_loss_trailing_value).text = "OFF"
            containerView!!.findViewById<TextView>(R.id.stop_loss_continue_value).text = "OFF"
        }
    }

    override fun showMacd(isMacdOn: Boolean) {
        containerView!!.findViewById<TextView>(R.id.macd_value).text = if (isMacdOn) "ON" else "OFF"
    }

    override fun showRsi(isRsiOn: Boolean) {
        containerView!!.findViewById<TextView>(R.id.rsi_value).text = if (isRsiOn) "ON" else "OFF"
    }

    /**
     * Setting isRefreshing drives the same spinner that pull-to-refresh shows, so loads the
     * presenter starts itself also display it.
     */
    override fun showLoading() {
        containerView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideLoading() {
        containerView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Hides the row that both showMartingale and showExtraOrderVolume fill; showMartingale makes
     * it visible again.
     */
    override fun hideMartingale() {
        containerView!!.findViewById<RelativeLayout>(R.id.martingale_container).visibility = View.GONE
    }

    override fun showTradingView(value: String) {
        // An empty string means no TradingView setting, so "OFF" is shown.
        if (value != "") {
            containerView!!.findViewById<TextView>(R.id.tradingview_value).text = value
        } else {
            containerView!!.findViewById<TextView>(R.id.tradingview_value).text = "OFF"
        }
    }

    /**
     * The row is shown only when the presenter calls this, and the value is written with a percent
     * sign, for example "0.5" as "0.5 %".
     */
    override fun showTralingTakeProfitPercent(value: String) {
        containerView!!.findViewById<RelativeLayout>(R.id.tralingTakeProfitPercent_layout).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.tralingTakeProfitPercent_value).text = "$value %"
    }

    /**
     * maxMin picks the title: true gives "Max order price" and false gives "Min order price"; the
     * value string is written unchanged.
     */
    override fun showMaxMinOrderPrice(maxMin: Boolean, value: String) {
        containerView!!.findViewById<RelativeLayout>(R.id.max_min_order_price_container).visibility =
            View.VISIBLE

        containerView!!.findViewById<TextView>(R.id.max_min_order_price_title).text =
            if (maxMin) "Max order price" else "Min order price"
        containerView!!.findViewById<TextView>(R.id.max_min_order_price_value).text = value
    }

    /**
     * true means every technical-indicator signal must fire, and false means at least one is
     * enough; each case shows its own string resource.
     */
    override fun setWaitAllTaIndicators(value: Boolean) {
        containerView!!.findViewById<RelativeLayout>(R.id.wait_for_all_indicators_container).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.wait_for_all_indicators_value).text =
            if (value) asString(R.string.all_signals_are_triggered) else asString(R.string.at_least_one_of_the_signals_is_triggered)
    }
}
