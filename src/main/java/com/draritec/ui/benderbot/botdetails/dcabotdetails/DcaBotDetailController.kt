/*
 * Runs one DCA bot's detail screen as a Conductor controller that is also a Moxy view. The bot
 * comes from the args bundle, the presenter is built from it, and the presenter sends data back
 * through the BotDetailView callbacks: name, strategy, figures, order lists and loading state.
 * User actions are forwarded to the presenter: refresh, start/stop, the last-cycle switch, delete
 * and the stop bottom-sheet buttons. fromTicker and toTicker are shared state, filled by
 * showUnsoldVolume and showRealizedProfit and read when the order and history adapters are built.
 * The optional "withTrading" argument decides whether showBotsViewModel opens the TradingView
 * messages screen.
 */
package com.draritec.ui.benderbot.botdetails.dcabotdetails

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.ActiveOrdersAdapter
import com.draritec.ui.benderbot.botdetails.BotDetailView
import com.draritec.ui.benderbot.botdetails.TradeHistoryAdapter
import com.draritec.ui.benderbot.botsettings.dcabotsettings.DcaBotSettingsController
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController
import kotlinx.android.synthetic.main.controller_bender_bot_details.*

import java.math.BigDecimal

class DcaBotDetailController(args: Bundle) : BaseController(args), BotDetailView {

 /**
  * Assigned from args in onViewCreated and replaced by updateBot. The settings click reads this
  * property when it is clicked, so it opens the settings screen with the latest bot.
  */
 lateinit var bot: DcaRobotModel
 /**
  * Filled by showUnsoldVolume and passed as the first ticker to both list adapters. It stays empty
  * if the lists are shown before that call.
  */
 private var fromTicker = ""
 /**
  * Filled by showRealizedProfit and passed as the second ticker to both list adapters.
  */
 private var toTicker =  ""

 /**
  * Puts everything into args so Conductor can rebuild the controller from its bundle. bundleOf
  * only accepts types a Bundle can hold, so these models must be Parcelable or Serializable.
  */
 constructor(bot: DcaRobotModel, botViewModel: BotViewModel, withTrading: Boolean) : this(
    bundleOf(
       "bot" to bot,
       "botViewModel" to botViewModel,
       "withTrading" to withTrading
    )
 )

 /**
  * Without "botViewModel" and "withTrading", onViewCreated passes no view model, and
  * showBotsViewModel never opens the messages screen.
  */
 constructor(bot: DcaRobotModel): this(
    bundleOf(
       "bot" to bot
    )
 )

 @InjectPresenter
 lateinit var presenter: DcaBotDetailPresenter

 /**
  * Reads the bot from args rather than from the bot property, because that property is only
  * assigned in onViewCreated.
  */
 @ProvidePresenter
 fun providePresenter(): DcaBotDetailPresenter {
    val bot = args.get("bot") as DcaRobotModel
    return DcaBotDetailPresenter(bot)
 }


 override fun onViewCreated(view: View) {
    super.onViewCreated(view)

    toolbar.setUpBackButton(router = router)

    delete_button.setSafeOnClickListener { showDeleteBotDialog() }

    bot = args.get("bot") as DcaRobotModel

    // The nullable cast gives null when the single-argument constructor was used, and then the
    // presenter gets no view model.
    val botViewModel = args.get("botViewModel") as BotViewModel?

    botViewModel?.let { presenter.setBotsViewModel(it) }

    botSettings.setSafeOnClickListener {
       router.pushController(
          RouterTransaction.with(DcaBotSettingsController(bot))
             .pushChangeHandler(HorizontalChangeHandler())
             .popChangeHandler(HorizontalChangeHandler())
       )
    }

    // applicationContext is null when the controller is not attached, and then no button style is
    // applied. A status other than ACTIVE or INACTIVE leaves the layout's default look.
    applicationContext?.apply {
       if (bot.status == BenderBotStatus.ACTIVE) {
          showStopButton(this)
       }

       if (bot.status == BenderBotStatus.INACTIVE) {
          showStartButton(this)
       }
    }

    swipeRefreshLayout.setOnRefreshListener {
       presenter.onRefresh()
    }

    start_bot_button.setSafeOnClickListener {
       presenter.onTurnButtonClicked()
    }

    // Android also calls this listener when setLastCycle changes isChecked in code, so that change
    // is sent on to the presenter too.
    switchStopBot.setOnCheckedChangeListener { _, isChecked ->
       if (isChecked) {
          presenter.turnOnLastCycle()
       } else {
          presenter.turnOffLastCycle()
       }
    }
 }

 /**
  * The bot is removed only through the positive button. The presenter then reports back via
  * onBotRemoved. activity!! throws if the controller is detached.
  */
 fun showDeleteBotDialog() {
    val context: Context = activity!!
    AlertDialog.Builder(context)
       .setTitle(R.string.delete_bot_confirmation_title)
       .setMessage(R.string.delete_bot_confirmation.asString())
       .setPositiveButton(
          "Yes"
       ) { _, _ ->
          presenter.removeBot()
       }
       .setNegativeButton(
          "Cancel"
       ) { dialog, _ ->
          dialog.dismiss()
       }
       .show()
       .show()
 }

 /**
  * Throws ClassCastException if the presenter passes anything other than a DcaRobotModel.
  */
 override fun updateBot(bot: Any) {
    this.bot = bot as DcaRobotModel
 }

 /**
  * Sets the start button back to a direct start/stop action with the presenter, replacing the
  * sheet toggle that setStopBotButton installs.
  */
 override fun setStartBotButton() {
    start_bot_button.let {
       it.setSafeOnClickListener {
          presenter.onTurnButtonClicked()
       }
    }
 }

 /**
  * Toggles the stop sheet right away. Then the start button, the dimmed background and the close
  * icon all become toggles for the same sheet.
  */
 override fun setStopBotButton() {
    if (bottomSheet_Layout.visibility == View.VISIBLE) {
       bottomSheet_Layout.visibility = View.GONE
    } else {
       bottomSheet_Layout.visibility = View.VISIBLE
    }

    start_bot_button.let {
       it.setSafeOnClickListener {
          if (bottomSheet_Layout.visibility == View.VISIBLE) {
             bottomSheet_Layout.visibility = View.GONE
          } else {
             bottomSheet_Layout.visibility = View.VISIBLE
          }
       }
    }

    bottomSheet_Layout.setSafeOnClickListener {
       if (bottomSheet_Layout.visibility == View.VISIBLE) {
          bottomSheet_Layout.visibility = View.GONE
       } else {
          bottomSheet_Layout.visibility = View.VISIBLE
       }
    }

    bottomSheet_cross_close_ImageView.setSafeOnClickListener {
       if (bottomSheet_Layout.visibility == View.VISIBLE) {
          bottomSheet_Layout.visibility = View.GONE
       } else {
          bottomSheet_Layout.visibility = View.VISIBLE
       }
    }

    // Consumes clicks on the sheet content so they don't close the sheet
    bottomSheetContent_Layout.setSafeOnClickListener{
    }

    // Both sell choices go to the presenter. The sheet is closed only when the presenter calls
    // closeBottomSheet.
    sell_coins_and_stop_bot_Button.setSafeOnClickListener {
       presenter.sellCoinsAndStopBot()
    }

    sell_coins_without_selling_Button.setSafeOnClickListener {
       presenter.sellCoinsWithoutSelling()
    }

 }

 override fun closeBottomSheet() {
    bottomSheet_Layout.visibility = View.GONE
}

 private fun showStartButton(context: Context) {
    start_bot_button.setBackgroundResource(R.drawable.button_bg_outline_green)
    bot_button_text.text = "START"
    bot_button_text.setTextColor(ContextCompat.getColor(context, R.color.green))
    start_bot_ico.setImageDrawable(
       ContextCompat.getDrawable(
          context,
          R.drawable.ic_start_bot
       )
    )
 }

 private fun showStopButton(context: Context) {
    start_bot_button.setBackgroundResource(R.drawable.button_bg_outline_red)
    bot_button_text.text = "STOP"
    bot_button_text.setTextColor(ContextCompat.getColor(context, R.color.red))
    start_bot_ico.setImageDrawable(
       ContextCompat.getDrawable(
          context,
          R.drawable.ic_stop_bot
       )
    )
 }

 override fun showBotName(name: String) {
    title.text = name
    title_id_stop_bot_TextView.text = resources?.getString(R.string.stop_bot_name, name)
 }

 /**
  * Only the exact string "Short" gets the short colour and texts. Any other value, including
  * "Long" or an empty string, gets the long ones.
  */
 override fun showStrategyType(strategy: String) {
    strategyType.text = strategy
    resources?.let { resource ->
       if (strategy == "Short") {
          strategyType.setBackgroundColor(resource.getColor(R.color.strategy_short))
          unsoldVolumeLabel.setText(R.string.sold_volume)
          bottom_sheet_description_TextView.text = resource.getString(R.string.bottom_sheet_stop_bot_description_short)
          sell_coins_and_stop_bot_Button.text = resource.getString(R.string.bottom_sheer_left_button_short)
          sell_coins_without_selling_Button.text = resource.getString(R.string.bottom_sheer_right_button_short)
       } else {
          strategyType.setBackgroundColor(resource.getColor(R.color.strategy_long))
          unsoldVolumeLabel.setText(R.string.unsold_volume)
          bottom_sheet_description_TextView.text = resource.getString(R.string.bottom_sheet_stop_bot_description_long)
          sell_coins_and_stop_bot_Button.text = resource.getString(R.string.bottom_sheer_left_button_long)
          sell_coins_without_selling_Button.text = resource.getString(R.string.bottom_sheer_right_button_long)
       }
    }
 }

 override fun showTradingPair(pair: String) {
     strategyPair.text = pair
 }

 override fun showExchange(exchange: String) {
    exchange_label.text = exchange
 }

 override fun showRealizedProfit(realizedProfit: Double, ticker: String) {
    // Building the BigDecimal from the string keeps 0.1 as 0.1. Building it from the double would
    // give its long binary expansion.
    realizedProfitValue.text = BigDecimal(realizedProfit.toString()).formatAsCurrency()
    realizedProfitTicker.text = ticker
    // Remembered for the adapters that are built later in showActiveOrders and showTradeHistory.
    toTicker = ticker
 }

 override fun showTotalBuy(totalBuy: BigDecimal, ticker: String) {
    totalBuyValue.text = totalBuy.formatAsCurrency(ticker)
 }

 /**
  * For example, 3 buys and 2 sells show "5" with "(3 Buy / 2 Sell)".
  */
 override fun showTradesCount(buyCount: Int, sellCount: Int) {
    tradesValue.text = (buyCount + sellCount).toString()
    tradesTicker.text = "($buyCount Buy / $sellCount Sell)"
 }

 override fun showWorkingTime(time: Int) {
    TODO("not implemented")
 }

 override fun showUnsoldVolume(unsoldVolume: BigDecimal, ticker: String) {
    unsoldVolumeValue.text = unsoldVolume.formatAsCurrency()
    unsoldVolumeTicker.text = ticker
    // Remembered as the first ticker for the adapters built later.
    fromTicker = ticker
 }

 override fun showLiquidationProfit(liquidationProfit: BigDecimal, ticker: String) {
    liquidationProfitValue.text = liquidationProfit.formatAsCurrency(ticker)
 }

 /**
  * Each call makes a new adapter with the tickers current at that moment. Tickers that change
  * later only take effect on the next call.
  */
 override fun showActiveOrders(activeOrders: List<ActiveOrder>) {
     val activeOrdersAdapter = ActiveOrdersAdapter(fromTicker, toTicker, applicationContext)
     recyclerViewActive.layoutManager = LinearLayoutManager(
        activity
     )
     recyclerViewActive.adapter = activeOrdersAdapter
     activeOrdersAdapter.submitList(activeOrders)
 }

 override fun showTradeHistory(tradeHistory: List<TradeHistory>) {
       val tradeHistoryAdapter = TradeHistoryAdapter(fromTicker, toTicker, applicationContext)
       recyclerViewHistory.layoutManager = LinearLayoutManager(
          activity
       )
       recyclerViewHistory.adapter = tradeHistoryAdapter
       tradeHistoryAdapter.submitList(tradeHistory)
 }

 override fun showToast(text: String) {
    Toast.makeText(
       applicationContext,
       text,
       Toast.LENGTH_SHORT
    ).show()
 }

 /**
  * Leaves the detail screen once the presenter confirms the removal.
  */
 override fun onBotRemoved() {
    router.popCurrentController()
 }

 /**
  * Start and stop only restyle the button. Its click action is set separately by setStartBotButton
  * and setStopBotButton.
  */
 override fun onBotStart() {
    applicationContext?.apply {
       showStopButton(this)
    }
 }

 override fun onBotStop() {
    applicationContext?.apply {
       showStartButton(this)
    }
 }

 override fun showLoading() {
    swipeRefreshLayout.isRefreshing = true
 }

 override fun hideLoading() {
    swipeRefreshLayout.isRefreshing = false
 }

 override fun setLastCycle(isEnabled: Boolean) {
    switchStopBot.isChecked = isEnabled
 }

 override fun showBotsViewModel(botViewModel: BotViewModel) {
    // The flag is only present when the three-argument constructor was used. Without it, nothing
    // happens.
    if (args.get("withTrading") != null) {
       val withTrading = args.get("withTrading") as Boolean

       if (withTrading) {
          val tradingViewWebHook = botViewModel.tradingViewWebHookMessages
          val botPair = botViewModel.pair
          val instrument = botViewModel.instrument

          // The messages screen opens only when the webhook messages, pair and instrument are all
          // non-null. Otherwise the call does nothing.
          if (tradingViewWebHook != null && botPair != null && instrument != null) {
             router.pushController(
                RouterTransaction.with(TradingViewMessagesController(
                   tradingViewWebHook,
                   botPair,
                   instrument
                ))
                   .popChangeHandler(VerticalChangeHandler())
                   .pushChangeHandler(VerticalChangeHandler())
             )
          }
       }
    }
 }

 /**
  * The bot details layout is inflated by BaseController, and its views are reached through the
  * synthetic imports.
  */
 override val layoutRes: Int get() {
    return R.layout.controller_bender_bot_details
 }
}
