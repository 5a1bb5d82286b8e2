package com.draritec.ui.benderbot.botsettings.gridbotsettings

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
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
import java.text.DecimalFormat

class GridBotSettingsController(args: Bundle) : BaseController(args),
    BotSettingsView {
    /**
     * Shows the name input when isEdit is true; otherwise it is GONE and takes no space in the
     * layout.
     */
    fun setStateEdit(isEdit: Boolean) {
        containerView!!.findViewById<EditText>(R.id.etName).visibility =
                if (isEdit) View.VISIBLE else View.GONE
    }

    /**
     * Null until onViewCreated or updateBot sets it; the edit click dereferences it with !!, so it
     * must be set before that click.
     */
    private var bot: GridRobotModel? = null

    /**
     * Only replaces the cached model, so the edit and TradingView clicks use the newer bot;
     * nothing on screen is redrawn here.
     */
    override fun updateBot(bot: GridRobotModel) {
        this.bot = bot
    }

    /**
     * Stores the model under "bot", the same key that providePresenter and onViewCreated read, so
     * the Bundle constructor can rebuild the controller from args alone.
     */
    constructor(bot: GridRobotModel) : this(bundleOf("bot" to bot))

    @InjectPresenter
    lateinit var presenter: GridBotSettingsPresenter

    /**
     * Casting a missing or differently typed "bot" entry throws, so args must always carry a
     * GridRobotModel.
     */
    @ProvidePresenter
    fun providePresenter() = GridBotSettingsPresenter(args.get("bot") as GridRobotModel)

    /**
     * The pattern prints at most four fraction digits and no trailing zeros, e.g. 1.234567 gives
     * "1.2346" and 2.0 gives "2".
     */
    private val decimalFormat = DecimalFormat("0.####")

    override val layoutRes = R.layout.controller_bender_bot_settings

    var isEdit = false

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Runs on every view creation, so a model given to updateBot earlier is replaced by the
        // one in args.
        bot = args.get("bot") as GridRobotModel
        // The signals row is made visible only when messages exist; otherwise it keeps the
        // layout's own visibility.
        if (bot?.tradingViewWebHookMessages != null) {
            containerView!!.findViewById<RelativeLayout>(R.id.custom_tradingview_signals_container).visibility =
                    View.VISIBLE
            containerView!!.findViewById<RelativeLayout>(R.id.custom_tradingview_signals_container)
                    .setOnClickListener {
                        // Navigates only if messages, pair and instrument are all non-null, read
                        // at click time so an updated bot is used.
                        bot?.tradingViewWebHookMessages?.let {
                            bot?.pair?.let { it1 ->
                                bot?.instrument?.let { it2 ->
                                    router.pushController(
                                        RouterTransaction.with(
                                            TradingViewMessagesController(
                                                it,
                                                it1,
                                                it2
                                            )
                                        ).popChangeHandler(VerticalChangeHandler())
                                            .pushChangeHandler(VerticalChangeHandler())
                                    )
                                }
                            }
                        }
                    }
        }
        containerView!!.findViewById<TextView>(R.id.back).setSafeOnClickListener {
            router.popCurrentController()
        }
        // Deletion goes through the presenter; the screen closes only when it calls onBotRemoved.
        containerView!!.findViewById<RelativeLayout>(R.id.delete_container).setSafeOnClickListener {
            presenter.removeBot()
        }
        // The presenter drives the spinner afterwards through showLoading and hideLoading.
        containerView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener {
                    presenter.onRefresh()
                }
        containerView!!.findViewById<TextView>(R.id.edit).setSafeOnClickListener {
            // The current bot is passed with the GRID type so the edit screen treats it as a grid
            // bot.
            router.pushController(
                RouterTransaction.with(
                    EditBotSettingsController(
                        bot!!,
                        EditBotSettingsPresenter.BOTTYPE.GRID
                    )
                ).pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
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
        // Uses Double's own string form, e.g. 1.5 gives "1.5 %" and 2.0 gives "2.0 %".
        containerView!!.findViewById<TextView>(R.id.take_profit_value).text = "$takeProfit %"
    }

    override fun showExtraOrderStep(extraOrderStep: Double) {
        containerView!!.findViewById<TextView>(R.id.step_extra_value).text = "$extraOrderStep %"
    }

    override fun showMaxCountOfExtraOrders(maxCount: Int) {
        containerView!!.findViewById<TextView>(R.id.max_count_extra_value).text = "$maxCount"
    }

    override fun showOrderVolume(orderVolume: Double, currency: String) {
        // toBigDecimal goes through the Double's string form, so 0.1 becomes exactly 0.1 rather
        // than its binary expansion.
        containerView!!.findViewById<TextView>(R.id.order_volume_value).text =
                "${orderVolume.toBigDecimal().formatAsCurrency()} $currency"
    }

    override fun showExtraOrderVolume(extraOrderVolume: Double, currency: String) {
        // The martingale row is reused for the grid bot's extra order volume by relabelling its
        // title.
        containerView!!.findViewById<TextView>(R.id.martingale_text).text = "Extra order volume"
        containerView!!.findViewById<TextView>(R.id.martingale_value).text =
                "${extraOrderVolume.toBigDecimal().formatAsCurrency()} $currency"
    }

    override fun showLastModified(lastModified: String) {
        containerView!!.findViewById<TextView>(R.id.last_modified).text = "Last modified $lastModified"
    }

    override fun onBotRemoved() {
        router.popCurrentController()
    }

    override fun showBollinger(isBollingerOn: Boolean) {
        containerView!!.findViewById<TextView>(R.id.bollinger_value).text =
                if (isBollingerOn) "ON" else "OFF"
    }

    /**
     * A null stop loss turns all three rows OFF. If a non-null one has a null value, the value
     * text is set to null and shows empty.
     */
    override fun showStopLoss(stopLoss: StopLoss?, ticker: String) {
        stopLoss?.let {
            containerView!!.findViewById<TextView>(R.id.stop_loss_value).text =
                it.value?.formatAsCurrency(ticker)

            containerView!!.findViewById<TextView>(R.id.stop_loss_trailing_value).text =
                    if (it.type == StopLossType.TRAILING) "ON" else "OFF"

            // restart is nullable, so null counts as OFF along with false.
            containerView!!.findViewById<TextView>(R.id.stop_loss_continue_value).text =
                    if (it.restart == true) "ON" else "OFF"
        } ?: run {
            containerView!!.findViewById<TextView>(R.id.stop_loss_value).text = "OFF"
            containerView!!.findViewById<TextView>(R.id.stop_loss_trailing_value).text = "OFF"
            containerView!!.findViewById<TextView>(R.id.stop_loss_continue_value).text = "OFF"
        }
    }

    override fun showMacd(isMacdOn: Boolean) {
        containerView!!.findViewById<TextView>(R.id.macd_value).text =
                if (isMacdOn) "ON" else "OFF"
    }

    override fun showRsi(isRsiOn: Boolean) {
        containerView!!.findViewById<TextView>(R.id.rsi_value).text = if (isRsiOn) "ON" else "OFF"
    }

    override fun showLoading() {
        containerView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                true
    }

    override fun hideLoading() {
        containerView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                false
    }

    /**
     * GONE removes the whole martingale row from the layout rather than leaving a blank gap.
     */
    override fun hideMartingale() {
        containerView!!.findViewById<RelativeLayout>(R.id.martingale_container).visibility =
                View.GONE
    }

    /**
     * An empty string shows "OFF"; any other value is shown as given.
     */
    override fun showTradingView(value: String){
        if (value!="") containerView!!.findViewById<TextView>(R.id.tradingview_value).text = value else containerView!!.findViewById<TextView>(R.id.tradingview_value).text = "OFF"
    }

    /**
     * Each call makes the row visible, and nothing in this controller hides it again.
     */
    override fun showTralingTakeProfitPercent(value: String){
        containerView!!.findViewById<RelativeLayout>(R.id.tralingTakeProfitPercent_layout).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.tralingTakeProfitPercent_value).text = "$value %"
    }

    /**
     * true titles the row "Max order price" and false titles it "Min order price"; the value is
     * shown unchanged.
     */
    override fun showMaxMinOrderPrice(maxMin: Boolean, value: String){
        containerView!!.findViewById<RelativeLayout>(R.id.max_min_order_price_container).visibility = View.VISIBLE
        val title = if (maxMin) "Max order price" else "Min order price"
        containerView!!.findViewById<TextView>(R.id.max_min_order_price_title).text = title
        containerView!!.findViewById<TextView>(R.id.max_min_order_price_value).text = value
    }

    /**
     * This screen shows only grid bots, so the DCA and futures callbacks, leverage, max order
     * price and martingale do nothing.
     */
    override fun updateBot(bot: DcaRobotModel) {}
    override fun updateBot(bot: FuturesRobotModel) {}
    override fun showLeverage(leverage: Double) {}
    override fun showMaxOrderPrice(maxOrderPrice: Int) {}
    override fun showMartingale(martingale: Double) {}
    /**
     * true shows the all-signals text and false shows the at-least-one text; the row becomes
     * visible on any call.
     */
    override fun setWaitAllTaIndicators(value: Boolean) {
        containerView!!.findViewById<RelativeLayout>(R.id.wait_for_all_indicators_container).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.wait_for_all_indicators_value).text = if (value) asString(R.string.all_signals_are_triggered) else asString(R.string.at_least_one_of_the_signals_is_triggered)
    }

}
