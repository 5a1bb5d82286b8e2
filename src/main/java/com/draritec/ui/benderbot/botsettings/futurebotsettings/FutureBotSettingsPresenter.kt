/*
 * Shows the settings of one futures bot and lets the user reload or delete it. The constructor bot
 * is copied into bot on first attach and drawn by showData. Later refreshes, called directly or
 * through the static listener slot, fetch the bot again by id and redraw it. Deleting calls the
 * repository, then asks the bot list screens' static listeners to reload.
 */
package com.draritec.ui.benderbot.botsettings.futurebotsettings

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.formatAsCurrency
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botsettings.BotSettingsView
import com.draritec.ui.dcabots.DcaBotsPresenter
import com.draritec.ui.futuresBots.FuturesBotsPresenter
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal

@InjectViewState
class FutureBotSettingsPresenter(private var initialBot: FuturesRobotModel) : BasePresenter<BotSettingsView>() {

    /**
     * Null until onFirstViewAttach, and loadBot dereferences it with !!, so a refresh must not run
     * before the first attach.
     */
    private var bot: FuturesRobotModel? = null

    interface UpdateListener {
        fun onUpdate()
    }

    val listener = object : UpdateListener {
        override fun onUpdate() {
            onRefresh()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        bot = initialBot
        showData()
        // This presenter becomes the target of any Companion.listener?.onUpdate() call, replacing
        // the presenter that registered before it.
        Companion.listener = this.listener
    }

    override fun onDestroy() {
        // Cleared only while the slot still holds this presenter's listener, so a newer presenter
        // that registered later keeps its slot.
        if (Companion.listener === this.listener) {
            Companion.listener = null
        }
        super.onDestroy()
    }

    fun onRefresh() {
        loadBot()
    }

    private fun loadBot() {
        // Fetches the futures list, filtered to the two strategy names and this bot's id. The
        // loading indicator shows on subscribe and hides after either success or error.
        disposable += BotsRepositoryProvider.instance.getFuturesRobotList(listOf("Santa2F", "Santa2Fs"), bot!!.id, null, null)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    // A null or empty result keeps the current bot, but showData still runs and
                    // redraws the old values.
                    if (!it.isNullOrEmpty()) {
                        bot = it.first()
                        viewState.updateBot(bot!!)
                    }
                    showData()
                }, {
                    handleError(it)
                })
    }

    fun showData(){
        bot?.let {
            it.name?.let{ viewState.showName(it) }
            it.id?.let{ viewState.showGridBotId(it) }
            it.access?.name?.let{ viewState.showAccess(it) }
            it.pair?.our_title?.let{ viewState.showTradingPair(it) }

            // Currency taken from the pair title: first part for Long, second part for Short
            var strategyName = it.config?.strategy?.name;
            // Set in the branch below and reused for the min/max price and stop-loss labels. It
            // stays empty when the bot has no pair title.
            var ticker = "";

            // Any other strategy name, including null, is shown as Short and uses
            // firstOrderVolumeBase. For example, pair BTC-USDT gives ticker USDT.
            if (strategyName == "Santa2F") {
                viewState.showStrategy("Long")
                ticker = it.pair?.our_title?.split("-")?.get(0) ?: ""
                it.config?.strategy?.firstOrderVolumeQuote?.let { viewState.showOrderVolume(it, ticker) }
            } else {
                viewState.showStrategy("Short")
                ticker = it.pair?.our_title?.split("-")?.get(1) ?: ""
                it.config?.strategy?.firstOrderVolumeBase?.let { viewState.showOrderVolume(it, ticker) }
            }

            it.config?.strategy?.takeProfitPercent?.let { viewState.showTakeProfit(it) }
            it.config?.strategy?.extraOrderMaxNumber?.let{ viewState.showMaxCountOfExtraOrders(it) }
            it.config?.strategy?.trailingTakeProfitPercent?.let { viewState.showTralingTakeProfitPercent(formatAsCurrency(
                BigDecimal(it.toString()))) }

            it.config?.strategy?.maxOrderPrice?.let{
                // Only positive limits are sent to the view, so a zero or negative price produces
                // no call.
                if(it > 0){
                    viewState.showMaxMinOrderPrice(true, formatAsCurrency(BigDecimal(it.toString()))+" "+ticker)
                }
            }
            it.config?.strategy?.minOrderPrice?.let{
                if(it > 0){
                    viewState.showMaxMinOrderPrice(false, formatAsCurrency(BigDecimal(it.toString()))+" "+ticker)
                }
            }

            val martingal = it.config?.strategy?.martingale
            // The range is inclusive: 1.05 and 2.0 are shown, while 1.0, 2.5 or a missing value
            // hide the row.
            if (martingal == null || martingal !in 1.05..2.0) {
                viewState.hideMartingale()
            } else {
                viewState.showMartingale(martingal)
            }


            it.updated_at?.let{ viewState.showLastModified(it) }
            // Called even when stopLoss is null, so the view gets the null along with the ticker.
            viewState.showStopLoss(it.config?.strategy?.stopLoss, ticker)

            viewState.showBollinger(it.config?.taIndicators?.bollinger?.on ?: false)
            viewState.showMacd(it.config?.taIndicators?.macd?.on ?: false)
            viewState.showRsi(it.config?.taIndicators?.rsi?.on ?: false)

            it.config?.strategy?.extraOrderOffsetPercent?.let{ viewState.showExtraOrderStep(it) }
            it.config?.strategy?.leverage?.let{ viewState.showLeverage(it) }

            it.waitForAllIndicators?.let{ viewState.setWaitAllTaIndicators(it) }

            // All three TradingView fields must be present. Otherwise an empty string is shown.
            if (it.tradingView != null && it.tradingViewRating != null && it.tradingViewTimer != null) {
                viewState.showTradingView(getTradingViewString(
                        it.tradingView!!,
                        it.tradingViewRating!!,
                        it.tradingViewTimer!!))
            } else {
                viewState.showTradingView("")
            }
        }
    }

    fun removeBot() {
        // Does nothing when no bot or bot id is loaded.
        if (bot?.id != null) {
            disposable += BotsRepositoryProvider.instance.removeBenderBot(bot?.id!!)
                    .addSchedulers()
                    .subscribe({
                        // Each bot list screen with a registered listener is told to reload before
                        // the view learns the bot is gone.
                        GridBotsPresenter.listener?.onUpdate()
                        DcaBotsPresenter.listener?.onUpdate()
                        FuturesBotsPresenter.listener?.onUpdate()
                        viewState.onBotRemoved()
                    }, {
                        handleError(it)
                    })

        }
    }



    /**
     * Builds "rating / time frame". For example, "true", "2", "240" gives "Strong Buy / 4 hours".
     * An unmatched rating or timer leaves that side empty, as in " / 4 hours". Any trView other
     * than "true" gives an empty string.
     */
    fun getTradingViewString(trView: String, trRating: String, trTimer: String): String {
        if (trView == "true") {
            var rating = ""
            if (trRating == "-2") {
                rating = "Strong sell"
            }
            if (trRating == "-1") {
                rating = "Sell"
            }
            if (trRating == "1") {
                rating = "Buy"
            }
            if (trRating == "2") {
                rating = "Strong Buy"
            }

            var timeFrame = ""
            if (trTimer == "1") {
                timeFrame = "1 minute"
            }
            if (trTimer == "5") {
                timeFrame = "5 minutes"
            }
            if (trTimer == "60") {
                timeFrame = "1 hour"
            }
            if (trTimer == "240") {
                timeFrame = "4 hours"
            }
            if (trTimer == "1D") {
                timeFrame = "1 day"
            }
            if (trTimer == "1W") {
                timeFrame = "1 week"
            }
            if (trTimer == "1M") {
                timeFrame = "1 month"
            }

            val stringBuffer = StringBuilder()
            stringBuffer.append(rating)
            stringBuffer.append(" / ")
            stringBuffer.append(timeFrame)
            return stringBuffer.toString()
        } else {
            return ""
        }
    }

    companion object {
        /**
         * Static slot shared by all instances. It is set on first attach and cleared on destroy
         * only by the presenter that owns it.
         */
        var listener: FutureBotSettingsPresenter.UpdateListener? = null
    }
}
