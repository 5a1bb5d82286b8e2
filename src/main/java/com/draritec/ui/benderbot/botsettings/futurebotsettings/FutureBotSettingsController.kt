/*
 * Shows a futures bot's settings as a Conductor screen that serves as the presenter's view. The
 * presenter is built from the bot stored in the args bundle under "bot" and pushes each setting
 * through the show* callbacks, which write formatted text into the layout's views. User actions go
 * the other way: delete and pull-to-refresh call into the presenter, while edit and the
 * TradingView signals row push new controllers onto the router. The bot field is first read from
 * the args in onViewCreated and replaced whenever the presenter sends a futures model to
 * updateBot, so later clicks use the newest copy.
 */
package com.draritec.ui.benderbot.botsettings.futurebotsettings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.draritec.R
import com.draritec.data.model.StopLoss
import com.draritec.data.model.StopLossType
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.asString
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botsettings.BotSettingsView
import com.draritec.ui.benderbot.botsettings.editBotSettings.EditBotSettingsController
import com.draritec.ui.benderbot.botsettings.editBotSettings.EditBotSettingsPresenter
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController
import kotlinx.android.synthetic.main.controller_bender_bot_settings.*
import java.math.BigDecimal
import java.text.DecimalFormat

class FutureBotSettingsController(args: Bundle): BaseController(args), BotSettingsView {

    /**
     * Null until onViewCreated reads the args; the edit handler's bot!! depends on that having run
     * first.
     */
    private var bot: FuturesRobotModel? = null

    @InjectPresenter
    lateinit var presenter: FutureBotSettingsPresenter

    private val decimalFormat = DecimalFormat("0.####")

    /**
     * Stores the bot under the same "bot" key that providePresenter and onViewCreated read back;
     * bundleOf accepts the model only if its type can be put in a Bundle.
     */
    constructor(bot: FuturesRobotModel) : this(
            bundleOf("bot" to bot)
    )

    /**
     * Called by the presenter binder to build the presenter; the cast throws if the args hold no
     * FuturesRobotModel under "bot".
     */
    @ProvidePresenter
    fun providePresenter(): FutureBotSettingsPresenter {
        val bot: FuturesRobotModel = args.get("bot") as FuturesRobotModel
        return FutureBotSettingsPresenter(bot)
    }

    override val layoutRes: Int get() {
        return R.layout.controller_bender_bot_settings
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        bot = args.get("bot") as FuturesRobotModel
        // The TradingView signals entry is only shown for bots that have webhook messages
        if (bot != null && bot!!.tradingViewWebHookMessages != null) {
            custom_tradingview_signals_container.visibility = View.VISIBLE
            // The listener reads bot again when clicked, so it sees any copy set by updateBot; it
            // navigates only when messages, pair and instrument are all non-null, and otherwise
            // does nothing.
            custom_tradingview_signals_container.setOnClickListener {
                    val messages = bot?.tradingViewWebHookMessages

                    if (messages != null) {
                        val pair = bot?.pair
                        if (pair != null) {
                            val instrument = bot?.instrument
                            if (instrument != null) {
                                router.pushController(
                                        RouterTransaction.with(
                                                TradingViewMessagesController(
                                                        messages,
                                                        pair,
                                                        instrument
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
        back.setSafeOnClickListener {
            router.popCurrentController()
        }
        delete_container.setSafeOnClickListener {
            presenter.removeBot()
        }
        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }
        edit.setSafeOnClickListener {
            // Passes the current bot and the FUTURES type so the edit screen treats it as a
            // futures bot.
            router.pushController(RouterTransaction.with(EditBotSettingsController(bot!!, EditBotSettingsPresenter.BOTTYPE.FUTURES))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showName(name: String) {
        bot_name_value.text = name
    }

    override fun showGridBotId(botId: Int) {
        bot_id_value.text = botId.toString()
    }

    override fun showAccess(access: String) {
        access_value.text = access
    }

    override fun showTradingPair(tradingPair: String) {
        trading_pair_value.text = tradingPair
    }

    override fun showStrategy(strategy: String) {
        strategy_value.text = strategy
    }

    override fun showTakeProfit(takeProfit: Double) {
        // Uses Double.toString, so 2.0 is shown as "2.0 %", not "2 %".
        take_profit_value.text = takeProfit.toString() + " %"
    }

    override fun showExtraOrderStep(extraOrderStep: Double) {
        step_extra_value.text = extraOrderStep.toString() + " %"
    }

    override fun showMaxCountOfExtraOrders(maxCount: Int) {
        max_count_extra_value.text = maxCount.toString()
    }

    override fun showOrderVolume(orderVolume: Double, currency: String) {
        // Builds the BigDecimal from the decimal string so 0.1 stays 0.1 instead of taking the
        // Double's binary expansion.
        order_volume_value.text = BigDecimal(orderVolume.toString()).formatAsCurrency() + " " + currency
    }

    override fun showMaxOrderPrice(maxOrderPrice: Int) {
    }

    override fun updateBot(bot: DcaRobotModel) {
    }

    override fun updateBot(bot: GridRobotModel) {
    }

    override fun updateBot(bot: FuturesRobotModel) {
        // Keeps the refreshed model so that later edit and signals clicks open with current data.
        this.bot = bot
    }

    override fun showExtraOrderVolume(extraOrderVolume: Double, currency: String) {
        // Reuses the martingale row by changing its title and value only; the row is visible only
        // if showMartingale has been called and hideMartingale has not.
        martingale_text.text = "Extra order volume"
        martingale_value.text = extraOrderVolume.toString() + " " + currency
    }

    override fun showMartingale(martingale: Double) {
        martingale_container.visibility = View.VISIBLE
        martingale_value.text = martingale.toString()
    }

    override fun showLastModified(lastModified: String) {
        last_modified.text = "Last modified " + lastModified
    }

    override fun onBotRemoved() {
        router.popCurrentController()
    }

    override fun showBollinger(isBollingerOn: Boolean) {
        bollinger_value.text = if (isBollingerOn) "ON" else "OFF"
    }

    override fun showStopLoss(stopLoss: StopLoss?, ticker: String) {
        // With a non-null stop loss, the trailing flag is ON only for the TRAILING type, and
        // restart is compared to true, so a null restart reads as OFF.
        stopLoss?.let {
            stop_loss_value.text = stopLoss.value?.formatAsCurrency(ticker)
            stop_loss_trailing_value.text = if (stopLoss.type == StopLossType.TRAILING) "ON"
            else "OFF"
            stop_loss_continue_value.text =
                if (stopLoss.restart == true) "ON"
                else "OFF"
        } ?: run {
            // With no stop loss at all, all three rows read OFF.
            stop_loss_value.text = "OFF"
            stop_loss_trailing_value.text = "OFF"
            stop_loss_continue_value.text = "OFF"
        }
    }

    override fun showMacd(isMacdOn: Boolean) {
        macd_value.text = if (isMacdOn) "ON" else "OFF"
    }

    override fun showRsi(isRsiOn: Boolean) {
        rsi_value.text = if (isRsiOn) "ON" else "OFF"
    }

    override fun showLeverage(leverage: Double) {
        leverage_container.visibility = View.VISIBLE
        // Example: leverage 10.0 is shown as "x10.0".
        leverage_value.text = "x$leverage"
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun hideMartingale() {
        martingale_container.visibility = View.GONE
    }

    override fun showTradingView(value: String) {
        // An empty value means no TradingView setting, so OFF is shown instead.
        if (value != "") {
            tradingview_value.text = value
        } else {
            tradingview_value.text = "OFF"
        }
    }

    override fun showTralingTakeProfitPercent(value: String) {
        tralingTakeProfitPercent_layout.visibility = View.VISIBLE
        tralingTakeProfitPercent_value.text = "$value %"
    }

    override fun showMaxMinOrderPrice(maxMin: Boolean, value: String) {
        max_min_order_price_container.visibility = View.VISIBLE
        // True selects the max title and false the min title; the value text is shown as given.
        max_min_order_price_title.text = if (maxMin) "Max order price" else "Min order price"
        max_min_order_price_value.text = value
    }

    override fun setWaitAllTaIndicators(value: Boolean) {
        wait_for_all_indicators_container.visibility = View.VISIBLE
        // True means every indicator must trigger and false means one is enough.
        wait_for_all_indicators_value.text = if (value) asString(R.string.all_signals_are_triggered) else asString(R.string.at_least_one_of_the_signals_is_triggered)
    }
}
