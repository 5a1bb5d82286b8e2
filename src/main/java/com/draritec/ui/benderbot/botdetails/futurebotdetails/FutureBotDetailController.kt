/*
 * Shows one futures bot's details and passes user actions to FutureBotDetailPresenter, which is
 * built from the "bot" entry of the argument bundle. onViewCreated wires the back, delete,
 * settings, refresh and start/stop controls and paints the start/stop button from the bot's
 * status. After that, the BotDetailView callbacks fill the screen, each writing into views looked
 * up by id. The tickers stored by showUnsoldVolume and showRealizedProfit are handed to the order
 * and history adapters when those lists are built, so they need to be shown first.
 * showBotsViewModel uses the optional "withTrading" argument to decide whether to open a
 * TradingView messages screen.
 */
package com.draritec.ui.benderbot.botdetails.futurebotdetails

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.ActiveOrdersAdapter
import com.draritec.ui.benderbot.botdetails.BotDetailView
import com.draritec.ui.benderbot.botdetails.TradeHistoryAdapter
import com.draritec.ui.benderbot.botsettings.futurebotsettings.FutureBotSettingsController
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController

import java.math.BigDecimal

/**
 * Both secondary constructors pack their arguments into the bundle given to BaseController, and
 * the keys "bot", "botViewModel" and "withTrading" are read back from args later.
 */
class FutureBotDetailController(
    args: Bundle,
) : BaseController(args), BotDetailView {

    @InjectPresenter
    lateinit var presenter: FutureBotDetailPresenter
    /**
     * Set from args in onViewCreated and replaced by updateBot; the settings click reads this
     * property when it fires, so it passes the value current at that moment.
     */
    lateinit var bot: FuturesRobotModel
    /**
     * Set by showUnsoldVolume and copied into each adapter when it is created; a later change does
     * not reach adapters already built.
     */
    private var fromTicker = ""
    /**
     * Set by showRealizedProfit and used the same way as fromTicker.
     */
    private var toTicker = ""

    override val layoutRes: Int get() {
        return R.layout.controller_bender_bot_details
    }

    constructor(bot: FuturesRobotModel) : this(
        bundleOf("bot" to bot)
    )

    /**
     * withTrading is read only by showBotsViewModel.
     */
    constructor(bot: FuturesRobotModel, botViewModel: BotViewModel, withTrading: Boolean) : this(
        bundleOf("bot" to bot, "botViewModel" to botViewModel, "withTrading" to withTrading)
    )

    @ProvidePresenter
    fun providePresenter(): FutureBotDetailPresenter {
        // Reads the same "bot" entry as onViewCreated; if the bundle lacks it, the cast of the
        // null result fails, so every constructor must supply it.
        val bot = args.get("bot") as FuturesRobotModel
        return FutureBotDetailPresenter(bot)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar) as Toolbar
        toolbar.setUpBackButton(router)
        val deleteBotButton: RelativeLayout = view.findViewById(R.id.delete_button) as RelativeLayout
        deleteBotButton.setSafeOnClickListener {
            showDeleteBotDialog()
        }

        // Restored from args each time a view is created, which overwrites any value set earlier
        // through updateBot.
        bot = args.get("bot") as FuturesRobotModel

        // Reads the "botViewModel" entry. A missing key yields null, and the presenter is then
        // given no view model.
        val botViewModel = args.get("botViewModel") as? BotViewModel
        botViewModel?.let { presenter.setBotsViewModel(it) }

        val botSettingsAction: TextView = view.findViewById(R.id.botSettings) as TextView
        botSettingsAction.setSafeOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    FutureBotSettingsController(bot)
                )
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }

        // Only ACTIVE and INACTIVE repaint the button here; any other status leaves the layout's
        // own look.
        if (applicationContext != null) {
            if (bot.status == BenderBotStatus.ACTIVE)
                showStopButton(applicationContext!!)
            if (bot.status == BenderBotStatus.INACTIVE)
                showStartButton(applicationContext!!)
        }

        // Pull-to-refresh only notifies the presenter; the spinner is turned off by hideLoading.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                presenter.onRefresh()
            }

        // The click does not repaint the button itself; that happens only in onBotStart and
        // onBotStop.
        view.findViewById<LinearLayout>(R.id.start_bot_button)
            .setSafeOnClickListener {
                presenter.onTurnButtonClicked()
            }

        // The stop switch in this layout is hidden on this screen.
        view.findViewById<SwitchCompat>(R.id.switchStopBot).visibility = View.GONE
    }

    /**
     * presenter.removeBot is called only from the Yes button; leaving the screen is handled by
     * onBotRemoved.
     */
    fun showDeleteBotDialog() {
        val gmcDialog = AlertDialog.Builder(activity!!)
            .setTitle(R.string.delete_bot_confirmation_title)
            .setMessage(R.string.delete_bot_confirmation.asString())
            .setPositiveButton(
                "Yes",
                { dialog, which -> presenter.removeBot() })
            .setNegativeButton(
                "Cancel",
                { dialog, which ->
                    dialog.dismiss()
                })
            .show()

        gmcDialog.show()

    }

    override fun setStopBotButton() {
        TODO("Not yet implemented")
    }

    override fun setStartBotButton() {
        TODO("Not yet implemented")
    }

    override fun closeBottomSheet() {
        TODO("Not yet implemented")
    }

    /**
     * Accepts Any as BotDetailView declares it; a value that is not a FuturesRobotModel makes the
     * cast throw.
     */
    override fun updateBot(bot: Any) {
        this.bot = bot as FuturesRobotModel
    }

    override fun setLastCycle(isEnabled: Boolean) {
    }

    /**
     * Paints the shared button green with the start icon, and showStopButton is its red
     * counterpart. Both look up views through containerView!!, so they must run while the view
     * exists.
     */
    private fun showStartButton(context: Context) {

        containerView!!.findViewById<LinearLayout>(R.id.start_bot_button)
            .setBackgroundResource(R.drawable.button_bg_outline_green)
        containerView!!.findViewById<TextView>(R.id.bot_button_text).text =
            "START"
        containerView!!.findViewById<TextView>(R.id.bot_button_text)
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.green
                )
            )
        containerView!!.findViewById<ImageView>(R.id.start_bot_ico)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_start_bot
                )
            )
    }

    private fun showStopButton(context: Context) {
        containerView!!.findViewById<LinearLayout>(R.id.start_bot_button)
            .setBackgroundResource(R.drawable.button_bg_outline_red)
        containerView!!.findViewById<TextView>(R.id.bot_button_text).text =
            "STOP"
        containerView!!.findViewById<TextView>(R.id.bot_button_text)
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.red
                )
            )
        containerView!!.findViewById<ImageView>(R.id.start_bot_ico)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_stop_bot
                )
            )
    }

    /**
     * The second text is the stop_bot_name string formatted with name; it is not filled in when
     * resources is null.
     */
    override fun showBotName(name: String) {
        view!!.findViewById<TextView>(R.id.title).text = name

        val title: TextView = view!!.findViewById<TextView>(R.id.title_id_stop_bot_TextView)
        title.text = resources?.getString(R.string.stop_bot_name, name)
    }

    /**
     * Only the exact string "Short" selects the short colour and the sold-volume label, and any
     * other value, such as "Long" or "short", gets the long styling. The strategy text is set even
     * when resources is null, but the colour and label are then left unchanged.
     */
    override fun showStrategyType(strategy: String) {
        view!!.findViewById<TextView>(R.id.strategyType).setText(strategy)

        if (resources != null) {
            if (strategy == "Short") {
                view!!.findViewById<TextView>(R.id.strategyType)
                    .setBackgroundColor(
                        resources!!.getColor(
                            R.color.strategy_short
                        )
                    )
                view!!.findViewById<TextView>(R.id.unsoldVolumeLabel)
                    .setText(R.string.sold_volume)
            } else {
                view!!.findViewById<TextView>(R.id.strategyType)
                    .setBackgroundColor(
                        resources!!.getColor(
                            R.color.strategy_long
                        )
                    )
                view!!.findViewById<TextView>(R.id.unsoldVolumeLabel)
                    .setText(R.string.unsold_volume)
            }
        }
    }

    override fun showTradingPair(pair: String) {
        view!!.findViewById<TextView>(R.id.strategyPair).text = pair
    }

    override fun showExchange(exchange: String) {
        view!!.findViewById<TextView>(R.id.exchange_label).text = exchange
    }

    /**
     * The value is built from its toString form so BigDecimal keeps the digits as printed. For
     * example, 0.1 stays 0.1 rather than the long binary expansion that BigDecimal(0.1) gives.
     */
    override fun showRealizedProfit(
        realizedProfit: Double,
        ticker: String,
    ) {
        view!!.findViewById<TextView>(R.id.realizedProfitValue)
            .setText(
                BigDecimal(realizedProfit.toString()).formatAsCurrency()
            )
        view!!.findViewById<TextView>(R.id.realizedProfitTicker).setText(ticker)
        // Stored for the adapters built later by showActiveOrders and showTradeHistory.
        toTicker = ticker
    }


    override fun showTotalBuy(totalBuy: BigDecimal, ticker: String) {
        view!!.findViewById<TextView>(R.id.totalBuyValue)
            .setText(
                totalBuy.formatAsCurrency(
                    ticker
                )
            )
    }

    /**
     * Example: buyCount 3 and sellCount 2 show 5, with "(3 Buy / 2 Sell)" as the breakdown.
     */
    override fun showTradesCount(
        buyCount: Int,
        sellCount: Int,
    ) {
        view!!.findViewById<TextView>(R.id.tradesValue)
            .setText((buyCount + sellCount).toString())
        view!!.findViewById<TextView>(R.id.tradesTicker)
            .setText("(" + buyCount + " " + "Buy" + " / " + sellCount + " " + "Sell" + ")")
    }

    override fun showWorkingTime(time: Int) {
        TODO("not implemented")
    }

    /**
     * Unlike showTotalBuy, the amount is formatted without the ticker, which goes into its own
     * text view.
     */
    override fun showUnsoldVolume(
        unsoldVolume: BigDecimal,
        ticker: String,
    ) {
        view!!.findViewById<TextView>(R.id.unsoldVolumeValue)
            .setText(
                unsoldVolume.formatAsCurrency()
            )
        view!!.findViewById<TextView>(R.id.unsoldVolumeTicker).setText(ticker)
        // Stored for the adapters built later by showActiveOrders and showTradeHistory.
        fromTicker = ticker
    }

    override fun showLiquidationProfit(liquidationProfit: BigDecimal, ticker: String) {
        view!!.findViewById<TextView>(R.id.liquidationProfitValue)
            .setText(
                liquidationProfit.formatAsCurrency(
                    ticker
                )
            )
    }

    /**
     * Each call builds a new adapter and layout manager, replacing the previous ones, with the
     * tickers stored at this moment.
     */
    override fun showActiveOrders(
        activeOrders: List<ActiveOrder>,
    ) {
        val adapter = ActiveOrdersAdapter(
            fromTicker,
            toTicker,
            applicationContext
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerViewActive)
            .setLayoutManager(LinearLayoutManager(activity))
        view!!.findViewById<RecyclerView>(R.id.recyclerViewActive)
            .setAdapter(adapter)

        adapter.submitList(activeOrders)
    }

    /**
     * Built the same way as showActiveOrders, with the same stored tickers.
     */
    override fun showTradeHistory(
        tradeHistory: List<TradeHistory>,
    ) {
        val adapter = TradeHistoryAdapter(
            fromTicker,
            toTicker,
            applicationContext
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerViewHistory)
            .setLayoutManager(LinearLayoutManager(activity))
        view!!.findViewById<RecyclerView>(R.id.recyclerViewHistory)
            .setAdapter(adapter)

        adapter.submitList(tradeHistory)
    }

    override fun showToast(text: String) {
        Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Pops this controller off the router, going back to the screen beneath it.
     */
    override fun onBotRemoved() {
        router.popCurrentController()
    }

    /**
     * Skipped when no application context is available, leaving the button as it was.
     */
    override fun onBotStart() {
        applicationContext?.let { showStopButton(it) }
    }

    override fun onBotStop() {
        applicationContext?.let { showStartButton(it) }
    }

    /**
     * Uses view!!, so it must only be called while the view exists; hideLoading has the same
     * requirement.
     */
    override fun showLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setRefreshing(true)
    }

    override fun hideLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setRefreshing(false)
    }

    // Opens the TradingView messages screen when the controller was created with trading requested
    override fun showBotsViewModel(botViewModel: BotViewModel) {

        // The screen opens only if withTrading was passed as true and the view model has webhook
        // messages, a pair and an instrument; if any of these is missing, nothing happens. The
        // single-argument constructor stores no withTrading, so get returns null and the check
        // stops here.
        if (args.get("withTrading") != null) {
            if (args.get("withTrading") as Boolean) {
                if (botViewModel.tradingViewWebHookMessages != null) {
                    if (botViewModel.pair != null && botViewModel.instrument != null) {
                        // Uses vertical transitions both ways, unlike the horizontal ones used for
                        // the settings screen.
                        router.pushController(
                            RouterTransaction
                                .with(
                                    TradingViewMessagesController(
                                        botViewModel.tradingViewWebHookMessages!!,
                                        botViewModel.pair!!,
                                        botViewModel.instrument!!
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
