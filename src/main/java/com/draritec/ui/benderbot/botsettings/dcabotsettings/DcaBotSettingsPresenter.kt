/*
 * Shows one DCA bot's settings in a BotSettingsView, refreshes them from the repository and
 * deletes the bot. The bot starts as the constructor value, and showData pushes each present field
 * to the view state. A reload replaces the bot and calls showData again. While attached, the
 * presenter stores its own listener in the companion field, so code elsewhere can call onUpdate to
 * trigger onRefresh. After a removal it notifies the grid and DCA list presenters through their
 * static listeners.
 */
package com.draritec.ui.benderbot.botsettings.dcabotsettings

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.formatAsCurrency
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botsettings.BotSettingsView
import com.draritec.ui.dcabots.DcaBotsPresenter
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal

@InjectViewState
class DcaBotSettingsPresenter(private var initialBot: DcaRobotModel): BasePresenter<BotSettingsView>() {
    private var bot: DcaRobotModel? = null
    companion object {
        var listener: UpdateListener? = null
    }

    override fun onFirstViewAttach() {
        bot = initialBot
        super.onFirstViewAttach()
        showData()
        // Inside the class, the bare name listener means the instance property below, not the
        // companion field, so this registers this presenter's own callback.
        Companion.listener = listener
    }

    override fun onDestroy() {
        // The identity check clears the field only if it still holds this presenter's callback, so
        // a newer presenter's registration is left in place.
        if (Companion.listener === listener) Companion.listener = null
        super.onDestroy()
    }

    fun onRefresh() {
        loadBot()
    }

    /**
     * Needs bot to be non-null, which onFirstViewAttach sets up. Only the first item of a
     * non-empty result replaces bot. On an empty result the old bot stays, but showData still
     * runs.
     */
    private fun loadBot() {
        disposable += BotsRepositoryProvider.getInstance()
                .getDcaRobotList(listOf("Santa2", "Santa2s"), bot!!.id, null, null)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ list ->
                    if (!list.isNullOrEmpty()) {
                        bot = list.first()
                        viewState.updateBot(bot!!)
                    }
                    showData()
                }, { e -> handleError(e) })

    }

    fun showData() {
        bot?.let {
            bot?.name?.let {
                viewState.showName(it)
            }
            bot?.id?.let {
                viewState.showGridBotId(it)
            }
            bot?.access?.let {
                it.name?.let {viewState.showAccess(it) }
            }
            bot?.pair?.let {
                it.our_title?.let {
                    viewState.showTradingPair(it)
                }
            }
            var usedPair = ""
            // Any strategy name other than "Santa2", null included, is shown as Short. For a pair
            // title "BTC-USDT", Long labels amounts with "BTC" and Short with "USDT".
            bot?.config?.strategy?.name.let {
                if (it == "Santa2") {
                    viewState.showStrategy("Long")
                    usedPair  = bot?.pair?.our_title?.split("-")?.get(0) ?: ""
                    bot?.config?.strategy?.firstOrderVolumeQuote?.let {
                        viewState.showOrderVolume(it, usedPair) }
                } else {
                    viewState.showStrategy("Short")
                    usedPair  = bot?.pair?.our_title?.split("-")?.get(1) ?: ""
                    bot?.config?.strategy?.firstOrderVolumeBase?.let { viewState.showOrderVolume(it, usedPair) }
                }
            }
            bot?.config?.strategy?.takeProfitPercent?.let { viewState.showTakeProfit(it) }
            bot?.config?.strategy?.trailingTakeProfitPercent?.let { viewState.showTralingTakeProfitPercent(BigDecimal(it.toString()).formatAsCurrency()) }
            // A limit of zero or less is treated as unset and is not shown.
            bot?.config?.strategy?.maxOrderPrice?.let {
                if (it > 0.0)viewState.showMaxMinOrderPrice(true, "${BigDecimal(it.toString()).formatAsCurrency()} $usedPair")
            }
            bot?.config?.strategy?.minOrderPrice?.let {
                if (it > 0.0)viewState.showMaxMinOrderPrice(false, "${BigDecimal(it.toString()).formatAsCurrency()} $usedPair")
            }
            bot?.config?.strategy?.extraOrderMaxNumber?.let {viewState.showMaxCountOfExtraOrders(it)  }
            // Martingale is shown only inside 1.05 to 2.0; a value outside that range or a null
            // value hides it.
            bot?.config?.strategy?.martingale?.let {
                if (it in 1.05..2.0) viewState.showMartingale(it) else viewState.hideMartingale()
            } ?: viewState.hideMartingale()


            bot?.updated_at?.let {
                viewState.showLastModified(it)
            }
            viewState.showStopLoss(bot?.config?.strategy?.stopLoss, usedPair)
            // A missing indicator or on flag is shown as off.
            bot?.config?.taIndicators?.bollinger?.on?.let{
                viewState.showBollinger(it)
            } ?: viewState.showBollinger(false)
            bot?.config?.taIndicators?.macd?.on?.let{
                viewState.showMacd(it)
            } ?: viewState.showMacd(false)
            bot?.config?.taIndicators?.rsi?.on?.let{
                viewState.showRsi(it)
            } ?: viewState.showRsi(false)
            bot?.config?.strategy?.extraOrderOffsetPercent?.let {
                viewState.showExtraOrderStep(it)
            }
            bot?.waitForAllIndicators?.let { viewState.setWaitAllTaIndicators(it) }
            // TradingView text appears only when all three fields are present; otherwise the view
            // gets an empty string.
            val configtriple = bot?.tradingView?.let {tr ->
                bot?.tradingViewRating?.let {r ->
                    bot?.tradingViewTimer?.let { tim ->
                        Triple<String, String, String>(tr, r, tim)
                    }
                }
            }
            if (configtriple != null)
                viewState.showTradingView(getTradingViewString(configtriple.first, configtriple.second, configtriple.third))
            else viewState.showTradingView("")
        }
    }



    /**
     * Returns an empty string unless trView is "true". A rating or timer with no match adds
     * nothing, so ("true", "1", "240") gives "Buy / 4 hours" and ("true", "3", "1") gives " / 1
     * minute".
     */
    fun getTradingViewString(trView: String, trRating: String, trTimer: String): String {
        return if (trView == "true") {
            (if (trRating == "-2") "Strong sell" else "") +
                    (if (trRating == "-1") "Sell" else "") +
                    (if (trRating == "1") "Buy" else "") +
                    (if (trRating == "2") "Strong Buy" else "") + " / " +
                    (if (trTimer == "1") "1 minute" else "") +
                    (if (trTimer == "5") "5 minutes" else "") +
                    (if (trTimer == "60") "1 hour" else "") +
                    (if (trTimer == "240") "4 hours" else "") +
                    (if (trTimer == "1D") "1 day" else "") +
                    (if (trTimer == "1W") "1 week" else "") +
                    (if (trTimer == "1M") "1 month" else "")
        } else ""
    }

    fun removeBot() {
        // Does nothing when the bot or its id is null.
        bot?.id?.let {
            disposable +=   BotsRepositoryProvider.getInstance()
                    .removeBenderBot(it)
                    .addSchedulers()
                    .subscribe({
                        // The list screens are refreshed before the view is told the bot was
                        // removed.
                        GridBotsPresenter.listener?.onUpdate()
                        DcaBotsPresenter.listener?.onUpdate()
                        viewState.onBotRemoved()
                               }, { e -> handleError(e) })
        }
    }

    /**
     * This is the callback registered in the companion field; each onUpdate reloads this
     * presenter's bot.
     */
    val listener = object : DcaBotSettingsPresenter.UpdateListener {
        override fun onUpdate() {
            this@DcaBotSettingsPresenter.onRefresh()
        }
    }

    interface UpdateListener {
        fun onUpdate()
    }
}
