/*
 * Drives the detail screen for one futures bot. On first attach it fetches trade statistics,
 * active orders and trade history for the bot's id, pushes the bot's own fields to the view, and
 * checks the user's plan. Each request runs asynchronously and is added to the shared disposable.
 * Its callback stores the result in a field and then renders it, so results may arrive in any
 * order. Start, stop and remove requests notify the list screens through their static listeners.
 * This class's own static listener lets other code trigger onRefresh.
 */
package com.draritec.ui.benderbot.botdetails.futurebotdetails

import com.arellomobile.mvp.InjectViewState
import com.draritec.R
import com.draritec.addSchedulers
import com.draritec.asString
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.pairmodel.CommonTradeInfo
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botdetails.BotDetailView
import com.draritec.ui.futuresBots.FuturesBotsPresenter
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

@InjectViewState
class FutureBotDetailPresenter(private var bot: FuturesRobotModel) : BasePresenter<BotDetailView>() {

    /**
     * Only the first element of the statistics response is kept. It is null when the response was
     * null or empty, and then nothing is shown.
     */
    private var buySellBotStat: CommonTradeInfo? = null
    /**
     * Cleared and refilled on each non-null fetch, and passed to the view by reference.
     */
    private var activeList = mutableListOf<ActiveOrder>()
    private var tradesList = mutableListOf<TradeHistory>()
    /**
     * Starts true, so starting is allowed until the plan request succeeds with another title; it
     * is only ever set to false.
     */
    private var isPlanMaximum = true

    /**
     * Kept as a property so onDestroy can compare by identity and clear the static slot only while
     * this presenter still owns it.
     */
    val listener = object : UpdateListener {
        override fun onUpdate() {
            onRefresh()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getCommonTradeInfo()
        getActiveTradeList()
        getTradesList()
        showBotData()
        checkPlan()
        // Registered last; a later attached presenter overwrites the slot, so only the most recent
        // instance receives updates.
        FutureBotDetailPresenter.listener = listener
    }

    override fun onDestroy() {
        // Skipped when another presenter has since replaced the listener, so that registration is
        // not wiped.
        if (FutureBotDetailPresenter.listener === listener) {
            FutureBotDetailPresenter.listener = null
        }
        super.onDestroy()
    }

    private fun checkPlan() {
        disposable += ProfileRepositoryProvider.getInstance()
            .getCurrentPlan()
            .addSchedulers()
            .subscribe({ tariffUserModel ->
                val plan = tariffUserModel.tariff?.title
                // Any other title, including a null tariff or null title, marks the plan as not
                // "Maximum".
                if (plan != "Maximum") {
                    isPlanMaximum = false
                }
            }, ::handleError)
    }

    private fun loadBot() {
        // Only these two strategy names trigger a reload; for any other bot, onRefresh keeps the
        // bot fields unchanged and reloads just the lists.
        if (bot.config?.strategy?.name == "Santa2F" ||
            bot.config?.strategy?.name == "Santa2Fs") {
            val ids = mutableListOf<String>()
            ids.add("Santa2F")
            ids.add("Santa2Fs")
            disposable +=
                BotsRepositoryProvider.getInstance().getFuturesRobotList(ids, bot.id, null, null)
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doAfterTerminate{ viewState.hideLoading() }
                    .subscribe ({ list ->
                        if (!list.isNullOrEmpty()) {
                            // The first entry replaces the held bot, so later start, stop and
                            // fetch calls use its status and id; a null or empty list keeps the
                            // old bot.
                            bot = list.first()

                            showBotData()
                        }
                    }, ::handleError)
        }
    }

    /**
     * Four independent requests whose callbacks run in completion order; showBotData runs again
     * only if loadBot returns a bot.
     */
    fun onRefresh() {
        loadBot()
        getCommonTradeInfo()
        getActiveTradeList()
        getTradesList()
    }

    fun onTurnButtonClicked() {
        // ACTIVATING counts as running, so a tap while the bot is starting sends a stop request.
        if (bot.status == BenderBotStatus.ACTIVE || bot.status == BenderBotStatus.ACTIVATING) {
            stopBot()
        } else if (isPlanMaximum){
            startBot()
        } else {
            viewState.showDialogError(asString(R.string.futures_error_maximum))
        }
    }

    private fun stopBot() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.getInstance().stopBot(it)
                .addSchedulers()
                .subscribe({ t ->
                    t?.let {
                        // A null response or null status ends silently, with no message.
                        if (it.status == null) {
                            return@let
                        }

                        // Upper-casing with Locale.US means "success" or "Success" also match,
                        // whatever the device locale.
                        if (it.status?.toUpperCase(Locale.US) == SUCCESS) {
                            onRefresh()

                            // The view's button changes at once through onBotStop, before the
                            // refreshed bot data arrives.
                            FuturesBotsPresenter.listener?.onUpdate()

                            viewState.onBotStop()
                        } else if (it.message != null) {
                            // On failure a message is shown if present; otherwise the raw status
                            // text is shown.
                            viewState.showToast(it.message)
                        } else {
                            it.status?.let { viewState.showToast(it) }
                        }
                    }
                }, ::handleError)
        }
    }

    private fun startBot() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.getInstance().startBot(it)
                .addSchedulers()
                .subscribe({ t ->
                    t?.let {
                        if (it.status == null) {
                            return@let
                        }

                        // Same handling as stopBot, ending with onBotStart instead.
                        if (it.status?.toUpperCase(Locale.US) == SUCCESS) {
                            onRefresh()

                            FuturesBotsPresenter.listener?.onUpdate()

                            viewState.onBotStart()
                        } else if (it.message != null) {
                            viewState.showToast(it.message)
                        } else {
                            it.status?.let { viewState.showToast(it) }
                        }
                    }
                }, ::handleError)
        }
    }

    fun removeBot() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.getInstance().removeBenderBot(it)
                .addSchedulers()
                .subscribe({
                    // Both list listeners are notified if registered; the response value itself is
                    // not inspected.
                    GridBotsPresenter.listener?.onUpdate()
                    FuturesBotsPresenter.listener?.onUpdate()
                    viewState.onBotRemoved()
                }, ::handleError)
        }
    }

    private fun getActiveTradeList() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.getInstance().getActiveOrders(it)
                .addSchedulers()
                .subscribe({ activeOrders ->
                    if (activeOrders != null) {
                        // replace, so a refresh does not duplicate entries
                        activeList.clear()
                        activeList.addAll(activeOrders)
                    }
                    // Runs even when the response is null, so the view gets the previous list
                    // again.
                    showActiveTrades()
                }, ::handleError)
        }
    }

    private fun getTradesList() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.getInstance().getTrades(it)
                .addSchedulers()
                .subscribe({ tradeHistoryList ->
                    if (tradeHistoryList != null) {
                        // replace, so a refresh does not duplicate entries
                        tradesList.clear()
                        tradesList.addAll(tradeHistoryList)
                    }
                    // Runs even when the response is null, so the view gets the previous list
                    // again.
                    showTradesList()
                }, ::handleError)
        }
    }

    private fun getCommonTradeInfo() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.getInstance().getCommonTradesInfo(it)
                .addSchedulers()
                .subscribe({ commonTradeInfo ->
                    buySellBotStat = commonTradeInfo?.firstOrNull()
                    showCommonTradeInfoData()
                }, ::handleError)
        }
    }

    private fun showCommonTradeInfoData() {
        // Each value is shown only when all its parts are present. The volume uses the realized
        // profit ticker, and the counts need both buy and sell numbers.
        buySellBotStat?.let { info ->
            info.totalTradedVolume?.let { totalTradedVolume ->
                bot.realPnl?.ticker?.let { viewState.showTotalBuy(totalTradedVolume, it) }
            }

            info.benderBuyTradeCount?.let { buyCount ->
                info.benderSellTradeCount?.let {sellCount ->
                    viewState.showTradesCount(buyCount, sellCount) }
            }
        }
    }

    private fun showActiveTrades() {
        viewState.showActiveOrders(activeList)
    }

    private fun showTradesList() {
        viewState.showTradeHistory(tradesList)
    }

    private fun showBotData() {
        bot.name?.let { viewState.showBotName(it) }

        // Only the exact name "Santa2F" shows "Long"; every other name, including null, shows
        // "Short".
        if (bot.config?.strategy?.name == "Santa2F") {
            viewState.showStrategyType("Long")
        } else {
            viewState.showStrategyType("Short")
        }

        if (bot.status == BenderBotStatus.ACTIVE || bot.status == BenderBotStatus.ACTIVATING) {
            viewState.onBotStart()
        } else {
            viewState.onBotStop()
        }

        bot.pair?.our_title?.let { viewState.showTradingPair(it) }

        bot.pair?.exchange?.let { viewState.showExchange(it) }

        bot.realPnl?.value?.let { value ->
            bot.realPnl?.ticker?.let { ticker -> viewState.showRealizedProfit(value, ticker) } }

        // abs drops the sign, so a position value of -0.5 is shown as 0.5.
        bot.position?.value?.abs()?.let { value ->
            bot.position?.coin?.ticker?.let { ticker -> viewState.showUnsoldVolume(value, ticker) }
        }

        // The cycle value is shown with the realized profit ticker, not a ticker of its own.
        bot.cyclePnl?.value?.let { value ->
            bot.realPnl?.ticker?.let { ticker -> viewState.showLiquidationProfit(value, ticker) }
        }
    }

    /**
     * Passes the model straight to the view without storing it.
     */
    fun setBotsViewModel(botsViewModel: BotViewModel) {
        viewState.showBotsViewModel(botsViewModel)
    }

    interface UpdateListener {
        fun onUpdate()
    }

    companion object {
        /**
         * Static slot holding at most one listener, set in onFirstViewAttach and cleared in
         * onDestroy.
         */
        var listener: UpdateListener? = null
    }

}
