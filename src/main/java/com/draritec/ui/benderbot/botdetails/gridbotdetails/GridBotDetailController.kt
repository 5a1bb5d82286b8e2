/*
 * Shows the details screen of one grid trading bot as a Conductor controller that acts as the
 * passive view for an MVP presenter. The bot model travels in the args bundle: onViewCreated reads
 * it, wires clicks to the presenter and styles the start/stop button from the bot's status, and
 * the presenter then pushes data back through the BotDetailView overrides. The two ticker fields
 * are state shared between calls: showUnsoldVolume and showRealizedProfit fill them, and
 * showActiveOrders and showTradeHistory hand them to new adapters, so those adapters get empty
 * tickers if the list calls come first. setStopBotButton turns the main button and the stop sheet
 * into toggles, and setStartBotButton restores the plain presenter call.
 */
package com.draritec.ui.benderbot.botdetails.gridbotdetails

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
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
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.ActiveOrdersAdapter
import com.draritec.ui.benderbot.botdetails.BotDetailView
import com.draritec.ui.benderbot.botdetails.TradeHistoryAdapter
import com.draritec.ui.benderbot.botsettings.gridbotsettings.GridBotSettingsController
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController

import java.math.BigDecimal

class GridBotDetailController : BaseController, BotDetailView {

    /**
     * Assigned by the presenter binder, which obtains the instance from providePresenter; reading
     * it before binding throws.
     */
    @InjectPresenter
    lateinit var presenter: GridBotDetailPresenter

    /**
     * Set in onViewCreated and replaced by updateBot; the settings click reads it at click time,
     * so it opens the latest model.
     */
    lateinit var bot: GridRobotModel

    /**
     * Filled by showUnsoldVolume; stays empty until then and is passed as-is to both list
     * adapters.
     */
    private var fromTicker: String = ""
    /**
     * Filled by showRealizedProfit; read by the adapters in the same way as fromTicker.
     */
    private var toTicker: String = ""

    /**
     * Leaves "botViewModel" and "withTrading" out of args, so no view model reaches the presenter
     * here and showBotsViewModel never navigates.
     */
    constructor(bot: GridRobotModel) : super(
        bundleOf("bot" to bot)
    )

    constructor(bot: GridRobotModel, botViewModel: BotViewModel, withTrading: Boolean) : super(
        bundleOf("bot" to bot, "botViewModel" to botViewModel, "withTrading" to withTrading)
    )

    override val layoutRes = R.layout.controller_bender_bot_details

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar).setUpBackButton(router)

        // Throws if args hold no "bot" or another type.
        bot = args["bot"] as GridRobotModel

        // "botViewModel" is in args only when the three-argument constructor was used.
        val botViewModel = args["botViewModel"] as BotViewModel?
        botViewModel?.let { presenter.setBotsViewModel(it) }

        // Settings open with a horizontal slide for both push and pop.
        view.findViewById<TextView>(R.id.botSettings).setSafeOnClickListener  {router.pushController(
            RouterTransaction.with(
                GridBotSettingsController(bot)
            ).pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
        }

        view.findViewById<RelativeLayout>(R.id.delete_button).setSafeOnClickListener {
            showDeleteBotDialog()
        }

        // With no application context the button keeps its layout styling; it does the same for
        // any status other than ACTIVE or INACTIVE.
        applicationContext?.let { context ->
            if (bot.status == BenderBotStatus.ACTIVE) {
                showStopButton(context)
            }
            if (bot.status == BenderBotStatus.INACTIVE) {
                showStartButton(context)
            }
        }

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.onRefresh()
        }

        // Same handler that setStartBotButton installs; setStopBotButton later replaces it with
        // the sheet toggle.
        view.findViewById<LinearLayout>(R.id.start_bot_button).setSafeOnClickListener {
            presenter.onTurnButtonClicked()
        }

        // Android also fires this listener when setLastCycle changes isChecked in code, so syncing
        // the switch from the presenter calls turnOnLastCycle or turnOffLastCycle back into it.
        view.findViewById<SwitchCompat>(R.id.switchStopBot).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.turnOnLastCycle()
            } else {
                presenter.turnOffLastCycle()
            }
        }
    }

    /**
     * Needs an attached activity (activity!!); the positive button only asks the presenter, and
     * the screen closes when it answers with onBotRemoved.
     */
    fun showDeleteBotDialog() {
        val dialog = AlertDialog.Builder(activity!!)
            .setTitle(R.string.delete_bot_confirmation_title)
            .setMessage(asString(R.string.delete_bot_confirmation))
            .setPositiveButton("Yes") { dialog, which ->
                presenter.removeBot()
            }
            .setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }
            .show()
        dialog.show()
    }

    /**
     * Restores the presenter call on the main button, replacing the sheet toggle that
     * setStopBotButton installed.
     */
    override fun setStartBotButton() {
        view!!.findViewById<LinearLayout>(R.id.start_bot_button).setSafeOnClickListener {
            presenter.onTurnButtonClicked()
        }
    }

    /**
     * Flips the sheet once right away, then makes the main button, the sheet background and the
     * close icon flip it on each tap; for example, a GONE sheet becomes VISIBLE on this call and a
     * tap on the background hides it again.
     */
    override fun setStopBotButton() {
        if (view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).isVisible){
            view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                View.GONE
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                View.VISIBLE
        }  // <----- set visibility of bellow bottom sheet

        // From here on the main button no longer calls onTurnButtonClicked; it only opens or
        // closes the sheet.
        view!!.findViewById<LinearLayout>(R.id.start_bot_button).setSafeOnClickListener {

            if (view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).isVisible){
                view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                    View.GONE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                    View.VISIBLE
            }
        }

        view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).setSafeOnClickListener {
            if (view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).isVisible){
                view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                    View.GONE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                    View.VISIBLE
            }
        }

        view!!.findViewById<ImageView>(R.id.bottomSheet_cross_close_ImageView).setSafeOnClickListener {
            if (view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).isVisible){
                view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                    View.GONE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
                    View.VISIBLE
            }
        }

        // The empty listener makes the content clickable, so taps inside it are consumed there and
        // do not reach the sheet layout's toggle, which would close the sheet.
        view!!.findViewById<LinearLayout>(R.id.bottomSheetContent_Layout).setSafeOnClickListener {  }

        view!!.findViewById<TextView>(R.id.sell_coins_and_stop_bot_Button).setSafeOnClickListener {
            presenter.sellCoinsAndStopBot()
        }  // <-- on Sell Coins & Stop bot clicked, listener

        view!!.findViewById<TextView>(R.id.sell_coins_without_selling_Button).setSafeOnClickListener {
            presenter.sellCoinsWithoutSelling()
        }  // <-- on Sell Coins Without Selling clicked, listener
    }

    /**
     * Hides the sheet whatever its state, unlike the toggles.
     */
    override fun closeBottomSheet() {
        view!!.findViewById<ConstraintLayout>(R.id.bottomSheet_Layout).visibility =
            View.GONE
    }

    /**
     * Throws ClassCastException for any model other than GridRobotModel.
     */
    override fun updateBot(bot: Any) {
        this.bot = bot as GridRobotModel
    }

    override fun showBotName(name: String) {
        view!!.findViewById<TextView>(R.id.title).text = name
        // If the controller has no resources, the text is set to null and the view shows nothing.
        view!!.findViewById<TextView>(R.id.title_id_stop_bot_TextView).text = this.resources?.getString(R.string.stop_bot_name, name)
    }

    /**
     * Changes only the look of the button; its click behaviour stays whatever was last installed.
     */
    private fun showStartButton(context: Context) {
        containerView!!.findViewById<LinearLayout>(R.id.start_bot_button).setBackgroundResource(R.drawable.button_bg_outline_green)
        containerView!!.findViewById<TextView>(R.id.bot_button_text).text = "START"
        containerView!!.findViewById<TextView>(R.id.bot_button_text).setTextColor(
            ContextCompat.getColor(context, R.color.green)
        )

        containerView!!.findViewById<ImageView>(R.id.start_bot_ico).setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_start_bot)
        )
    }

    /**
     * Red counterpart of showStartButton; click behaviour is left unchanged as well.
     */
    private fun showStopButton(context: Context) {
        containerView!!.findViewById<LinearLayout>(R.id.start_bot_button).setBackgroundResource(R.drawable.button_bg_outline_red)
        containerView!!.findViewById<TextView>(R.id.bot_button_text).text = "STOP"
        containerView!!.findViewById<TextView>(R.id.bot_button_text).setTextColor(
            ContextCompat.getColor(context, R.color.red)
        )

        containerView!!.findViewById<ImageView>(R.id.start_bot_ico).setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_stop_bot)
        )
    }

    /**
     * Only the exact, case-sensitive "Short" takes the short texts; any other value, including
     * "short", falls to the long branch. Without resources only the strategy text is set.
     */
    override fun showStrategyType(strategy: String) {
        view!!.findViewById<TextView>(R.id.strategyType).text = strategy
        this.resources?.let {
            if (strategy == "Short") {
                view!!.findViewById<TextView>(R.id.strategyType)
                    .setBackgroundColor(it.getColor(R.color.strategy_short))
                // Short strategies report sold volume where long ones report unsold volume.
                view!!.findViewById<TextView>(R.id.unsoldVolumeLabel).setText(R.string.sold_volume)
                view!!.findViewById<TextView>(R.id.bottom_sheet_description_TextView).text = this.resources?.getString(R.string.bottom_sheet_stop_bot_description_short) // <-- for short strategy text
                view!!.findViewById<TextView>(R.id.sell_coins_and_stop_bot_Button).text = this.resources?.getString(R.string.bottom_sheer_left_button_short) // <-- for short strategy text
                view!!.findViewById<TextView>(R.id.sell_coins_without_selling_Button).text = this.resources?.getString(R.string.bottom_sheer_right_button_short) // <-- for short strategy text
            } else {
                view!!.findViewById<TextView>(R.id.strategyType)
                    .setBackgroundColor(it.getColor(R.color.strategy_long))
                view!!.findViewById<TextView>(R.id.unsoldVolumeLabel).setText(R.string.unsold_volume)
                view!!.findViewById<TextView>(R.id.bottom_sheet_description_TextView).text = this.resources?.getString(R.string.bottom_sheet_stop_bot_description_long) // <-- for long strategy text
                view!!.findViewById<TextView>(R.id.sell_coins_and_stop_bot_Button).text = this.resources?.getString(R.string.bottom_sheer_left_button_long) // <-- for long strategy text
                view!!.findViewById<TextView>(R.id.sell_coins_without_selling_Button).text = this.resources?.getString(R.string.bottom_sheer_right_button_long) // <-- for long strategy text
            }

        }
    }

    override fun showTradingPair(pair: String) {
        view!!.findViewById<TextView>(R.id.strategyPair).text = pair
    }

    override fun showExchange(exchange: String) {
        view!!.findViewById<TextView>(R.id.exchange_label).text = exchange
    }

    override fun showRealizedProfit(realizedProfit: Double, ticker: String) {
        // Going through toString keeps the short decimal form: 0.1 becomes BigDecimal("0.1")
        // instead of the long binary expansion that BigDecimal(0.1) would give.
        view!!.findViewById<TextView>(R.id.realizedProfitValue).text = BigDecimal(realizedProfit.toString()).formatAsCurrency()
        view!!.findViewById<TextView>(R.id.realizedProfitTicker).text = ticker
        toTicker = ticker
    }

    override fun showTotalBuy(totalBuy: BigDecimal, ticker: String) {
        view!!.findViewById<TextView>(R.id.totalBuyValue).text = totalBuy.formatAsCurrency(ticker)
    }

    override fun showTradesCount(buyCount: Int, sellCount: Int) {
        // The sum and the split come from the same counts: 3 buys and 5 sells show "8" and "(3 Buy
        // / 5 Sell)".
        view!!.findViewById<TextView>(R.id.tradesValue).text = "${buyCount + sellCount}"
        view!!.findViewById<TextView>(R.id.tradesTicker).text = "($buyCount Buy / $sellCount Sell)"
    }

    override fun showWorkingTime(time: Int) {
        TODO("not implemented")
    }

    override fun showUnsoldVolume(unsoldVolume: BigDecimal, ticker: String) {
        view!!.findViewById<TextView>(R.id.unsoldVolumeValue).text = unsoldVolume.formatAsCurrency()
        view!!.findViewById<TextView>(R.id.unsoldVolumeTicker).text = ticker
        fromTicker = ticker
    }

    override fun showLiquidationProfit(liquidationProfit: BigDecimal, ticker: String) {
        view!!.findViewById<TextView>(R.id.liquidationProfitValue).text = liquidationProfit.formatAsCurrency(ticker)
    }

    /**
     * Builds a new adapter on every call with the tickers current at that moment, so a later
     * ticker change takes effect only on the next call.
     */
    override fun showActiveOrders(activeOrders: List<ActiveOrder>) {
        val activeOrdersAdapter = ActiveOrdersAdapter(
            fromTicker,
            toTicker,
            applicationContext
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerViewActive).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewActive).adapter = activeOrdersAdapter
        activeOrdersAdapter.submitList(activeOrders)
    }

    /**
     * Same pattern as showActiveOrders, for the trade history list.
     */
    override fun showTradeHistory(tradeHistory: List<TradeHistory>) {
        val tradeHistoryAdapter = TradeHistoryAdapter(
            fromTicker,
            toTicker,
            applicationContext
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerViewHistory).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewHistory).adapter = tradeHistoryAdapter
        tradeHistoryAdapter.submitList(tradeHistory)
    }

    override fun showToast(text: String) {
        Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Leaves the detail screen once the presenter reports the bot deleted.
     */
    override fun onBotRemoved() {
        router.popCurrentController()
    }

    /**
     * Only restyles the button; the presenter decides the click behaviour through
     * setStartBotButton or setStopBotButton.
     */
    override fun onBotStart() {
        applicationContext?.let { context ->
            showStopButton(context)
        }
    }

    override fun onBotStop() {
        applicationContext?.let { context ->
            showStartButton(context)
        }
    }

    /**
     * Drives the same spinner that a user pull starts through onRefresh.
     */
    override fun showLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun setLastCycle(isEnabled: Boolean) {
        view!!.findViewById<SwitchCompat>(R.id.switchStopBot).isChecked = isEnabled
    }

    override fun showBotsViewModel(botViewModel: BotViewModel) {
        // Navigates only when "withTrading" is true and the webhook messages, pair and instrument
        // are all non-null; otherwise the call does nothing.
        if (args["withTrading"] != null && args["withTrading"] as Boolean) {
            botViewModel.tradingViewWebHookMessages?.let { webHookMessages ->
                botViewModel.pair?.let { pair ->
                    botViewModel.instrument?.let { instrument ->
                        router.pushController(
                            RouterTransaction.with(TradingViewMessagesController(webHookMessages, pair, instrument))
                                .popChangeHandler(VerticalChangeHandler())
                                .pushChangeHandler(VerticalChangeHandler())
                        )
                    }
                }
            }
        }
    }

    /**
     * Bundle form that rebuilds the controller from its saved args, which is why every value above
     * is read from args.
     */
    constructor(args: Bundle) : super(args)

    /**
     * Builds the presenter from the args bot, not the field, so it gets the model that was passed
     * in even after updateBot has replaced the field.
     */
    @ProvidePresenter
    fun providePresenter() = GridBotDetailPresenter(args["bot"] as GridRobotModel)
}
