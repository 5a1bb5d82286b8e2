/*
 * Shows the settings of one grid bot on a BotSettingsView and lets the screen refresh or delete
 * it. onFirstViewAttach copies the constructor's bot into the mutable bot field, renders it
 * through showData, and stores updateListener in the companion's shared listener slot. Any caller
 * of that listener's onUpdate triggers loadBot. loadBot fetches the bot by id, takes the first
 * result and redraws the screen. removeBot deletes the bot and asks the grid and DCA list
 * presenters to reload through their own listeners. The bot field must be set before loadBot runs,
 * because loadBot reads it with !!.
 */
package com.draritec.ui.benderbot.botsettings.gridbotsettings

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.formatAsCurrency
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botsettings.BotSettingsView
import com.draritec.ui.dcabots.DcaBotsPresenter
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal

@InjectViewState
class GridBotSettingsPresenter(private var initialBot: GridRobotModel) : BasePresenter<BotSettingsView>() {
    /**
     * Null until onFirstViewAttach runs; before then showData does nothing and loadBot throws.
     */
    private var bot: GridRobotModel? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        bot = initialBot
        showData()

        // The companion slot holds only one listener, so the most recently attached presenter
        // replaces any earlier one.
        listener = updateListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // The slot is cleared only if it still holds this presenter's listener, so destroying an
        // older presenter does not unregister a newer one.
        if (listener === updateListener) {
            listener = null
        }
    }

    fun onRefresh() {
        loadBot()
    }

    private val updateListener = object : UpdateListener {
        override fun onUpdate() {
            loadBot()
        }
    }

    fun getListener(): UpdateListener {
        return updateListener
    }


    private fun loadBot() {
        // Queries with both strategy names and this bot's id, passing null for the last two
        // arguments.
        disposable += BotsRepositoryProvider.instance.getGridRobotList(listOf("Santa1", "Santa1s"), bot!!.id, null, null)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    // A null or empty result keeps the current bot, but showData still runs and
                    // redraws the screen.
                    if (!it.isNullOrEmpty()) {
                        bot = it.first()
                        viewState.updateBot(bot!!)
                    }
                    showData()
                }, { handleError(it) })
    }

    fun showData() {
        // The local copy lets Kotlin smart-cast the mutable field to non-null for the rest of the
        // method.
        val bot = bot
        if (null != bot) {
            bot.name?.let { viewState.showName(it) }

            bot.id?.let { viewState.showGridBotId(it) }

            bot.access?.name?.let { viewState.showAccess(it) }

            bot.pair?.our_title?.let { viewState.showTradingPair(it) }

            val currencyName: String

            // The strategy name Santa1 counts as Long and uses the first part of the pair title as
            // the currency. Any other name, including null, counts as Short and uses the second
            // part. For example, the title BTC-USDT gives BTC for Long and USDT for Short.
            if (bot.config?.strategy?.name.equals("Santa1")) {
                viewState.showStrategy("Long")

                currencyName = bot.pair?.our_title?.split("-")?.get(0) ?: ""
            } else {
                viewState.showStrategy("Short")

                currencyName = bot.pair?.our_title?.split("-")?.get(1) ?: ""
            }

            bot.config?.strategy?.takeProfitPercent?.let { viewState.showTakeProfit(it) }

            bot.config?.strategy?.extraOrderMaxNumber?.let { viewState.showMaxCountOfExtraOrders(it) }

            bot.config?.strategy?.firstOrderVolume?.let { viewState.showOrderVolume(it, currencyName) }

            bot.config?.strategy?.extraOrderVolume?.let { viewState.showExtraOrderVolume(it, currencyName) }

            bot.config?.strategy?.trailingTakeProfitPercent?.let { viewState.showTralingTakeProfitPercent(formatAsCurrency(BigDecimal(it.toString()))) }

            // Limits of zero or below are skipped. The flag true marks the maximum price and false
            // the minimum. Each value goes through a BigDecimal built from its string form before
            // formatAsCurrency.
            bot.config?.strategy?.maxOrderPrice?.let { if (it > 0) viewState.showMaxMinOrderPrice(true, "${formatAsCurrency(BigDecimal(it.toString()))} $currencyName") }

            bot.config?.strategy?.minOrderPrice?.let { if (it > 0) viewState.showMaxMinOrderPrice(false, "${formatAsCurrency(BigDecimal(it.toString()))} $currencyName") }

            bot.updated_at?.let { viewState.showLastModified(it) }

            // The stop loss and the three indicator flags are always sent: a missing stop loss as
            // null and a missing flag as false.
            viewState.showStopLoss(bot.config?.strategy?.stopLoss, currencyName)

            viewState.showBollinger(bot.config?.taIndicators?.bollinger?.on ?: false)

            viewState.showMacd(bot.config?.taIndicators?.macd?.on ?: false)

            viewState.showRsi(bot.config?.taIndicators?.rsi?.on ?: false)

            bot.config?.strategy?.extraOrderOffsetPercent?.let { viewState.showExtraOrderStep(it) }

            bot.waitForAllIndicators?.let { viewState.setWaitAllTaIndicators(it) }

            val tradingView = bot.tradingView
            val tradingViewRating = bot.tradingViewRating
            val tradingViewTimer = bot.tradingViewTimer
            // The TradingView text is built only when all three values are present; otherwise an
            // empty string is sent.
            if (tradingView != null && tradingViewRating != null && tradingViewTimer != null) {
                viewState.showTradingView(getTradingViewString(tradingView, tradingViewRating, tradingViewTimer))
            } else {
                viewState.showTradingView("")
            }
        }
    }

    /**
     * Builds text such as "Strong Buy / 4 hours" from rating "2" and timer "240". It returns an
     * empty string unless trView is "true". An unknown code leaves its side blank, so rating "0"
     * with timer "60" gives " / 1 hour".
     */
    fun getTradingViewString(trView: String, trRating: String, trTimer: String): String {
        var tvText = ""
        if (trView == "true") {
            tvText = ""
            if (trRating == "-2") {
                tvText = "Strong sell"
            }
            if (trRating == "-1") {
                tvText = "Sell"
            }
            if (trRating == "1") {
                tvText = "Buy"
            }
            if (trRating == "2") {
                tvText = "Strong Buy"
            }
            tvText += " / "
            if (trTimer == "1") {
                tvText += "1 minute"
            }
            if (trTimer == "5") {
                tvText += "5 minutes"
            }
            if (trTimer == "60") {
                tvText += "1 hour"
            }
            if (trTimer == "240") {
                tvText += "4 hours"
            }
            if (trTimer == "1D") {
                tvText += "1 day"
            }
            if (trTimer == "1W") {
                tvText += "1 week"
            }
            if (trTimer == "1M") {
                tvText += "1 month"
            }
        }
        return tvText
    }


    fun removeBot() {
        // Without a loaded bot id there is nothing to delete, so the method returns without a
        // request.
        val id = bot?.id ?: return

        disposable += BotsRepositoryProvider.instance.removeBenderBot(id)
                .addSchedulers()
                .subscribe({
                    // Once the deletion succeeds, each list presenter that has a registered
                    // listener reloads before the view is told that the bot is gone.
                    GridBotsPresenter.listener?.onUpdate()
                    DcaBotsPresenter.listener?.onUpdate()
                    viewState.onBotRemoved()
                }, { handleError(it) })
    }

    companion object {
        /**
         * This slot is set by onFirstViewAttach and cleared by onDestroy.
         */
        var listener: UpdateListener? = null
    }

    interface UpdateListener {
        fun onUpdate()
    }
}
