/*
 * Drives a grid bot's detail screen. On first attach it requests common trade stats, active orders
 * and trade history for the bot, and pushes the bot's stored fields to the view. Every request
 * goes through the repository, is added to the shared disposable, and sends failures to
 * handleError. Start, stop and sell-and-stop actions refresh the screen on success and poke the
 * list screen's hook. The companion hook lets other screens trigger onRefresh on the presenter
 * whose view attached most recently.
 */
package com.draritec.ui.benderbot.botdetails.gridbotdetails

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.pairmodel.CommonTradeInfo
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botdetails.BotDetailView
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

@InjectViewState
class GridBotDetailPresenter(private var bot: GridRobotModel) : BasePresenter<BotDetailView>() {

    /**
     * Mirrors bot after a successful reload and stays null until loadBot delivers a non-empty
     * list.
     */
    private var bots: GridRobotModel? = null
    /**
     * Copied from bot.id in showBotData, so the last-cycle toggles do nothing until the view has
     * first attached.
     */
    var botId: Int? = null

    /**
     * A functional interface, so the lambda at the listener property can build it.
     */
    fun interface UpdateListener {
        fun onUpdate()
    }

    /**
     * Both lists are refilled in place on each refresh, and the view receives these same list
     * objects.
     */
    private val activeList = mutableListOf<ActiveOrder>()
    private val tradesList = mutableListOf<TradeHistory>()
    /**
     * Holds the first entry of the common trade info response, or null.
     */
    private var buySellBotStat: CommonTradeInfo? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getCommonTradeInfo()
        getActiveTradeList()
        getTradesList()
        // showBotData needs no response because it reads only the bot held in memory.
        showBotData()
        // The hook is published only after the first loads are started.
        Companion.listener = this.listener
    }

    override fun onDestroy() {
        // The identity check stops a presenter destroyed after a newer one attached from clearing
        // the newer presenter's hook.
        if (Companion.listener === this.listener) {
            Companion.listener = null
        }
        super.onDestroy()
    }

    private fun loadBot () {
        // Only the Santa1 and Santa1s strategies are reloaded. Other bots keep the model passed
        // in, even on refresh.
        if (bot.config?.strategy?.name == "Santa1" || bot.config?.strategy?.name == "Santa1s") {
            disposable += BotsRepositoryProvider.instance.getGridRobotList(listOf("Santa1", "Santa1s"),bot.id, null, null)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({

                    // A null or empty result leaves the current bot and its display untouched.
                    if (it != null && it.isNotEmpty()) {
                        // The request filters by bot.id, and the first match becomes the current
                        // bot.
                        bot = it.first()
                        bots = bot
                        viewState.updateBot(bot)
                        showBotData()
                    }
                }) { handleError(it) }
        }
    }

    val listener = UpdateListener {
        onRefresh()
    }


    /**
     * Each request runs independently, so results can reach the view in any order.
     */
    fun onRefresh() {
        loadBot()
        getCommonTradeInfo()
        getActiveTradeList()
        getTradesList()
    }
    fun onTurnButtonClicked() {
        // Any status other than ACTIVE or ACTIVATING counts as stopped, so the click starts the
        // bot. Otherwise the view is only asked to show its stop control.
        if (bot.status != BenderBotStatus.ACTIVE && bot.status != BenderBotStatus.ACTIVATING) {
            startBot()
        } else {
            viewState.setStopBotButton()
        }
    }

    fun sellCoinsAndStopBot() {
        sellAndStopBot()
    }

    fun sellCoinsWithoutSelling() {
        stopBot()
    }

    private fun sellAndStopBot() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.instance.sellAndStopBot(it)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe({
                    it?.let {
                        // If success is null, none of the branches run and control drops to the
                        // shared cleanup at the end.
                        if (it.success != null) {
                            // Either flag is enough. For example, success=false with status
                            // "success" uppercases to "SUCCESS" and counts as success. This branch
                            // does not return, so the cleanup below also runs after the refresh.
                            if (it.success == true || it.status?.uppercase(Locale.US) == "SUCCESS") {
                                onRefresh()
                                GridBotsPresenter.listener?.onUpdate()
                                viewState.onBotStop()
                            } else if (it.message != null) {
                                viewState.showToast(it.message)
                                viewState.hideLoading()
                                viewState.setStartBotButton()
                                viewState.closeBottomSheet()
                                return@subscribe
                            } else if (it.status != null) {
                                viewState.showToast(it.status)
                                viewState.hideLoading()
                                viewState.setStartBotButton()
                                viewState.closeBottomSheet()
                                return@subscribe
                            }
                        }
                    }
                    // This tail is reached on success, on a null response, and when the flag is
                    // false but both message and status are null.
                    viewState.hideLoading()
                    viewState.setStartBotButton()
                    viewState.closeBottomSheet()
                }) {
                    // The error path does not reset the start button.
                    handleError(it)
                    viewState.hideLoading()
                    viewState.closeBottomSheet()
                }
        }
    }

    private fun stopBot() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.instance.stopBot(it)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe({
                    // A null response or null status skips to the cleanup with no toast. The
                    // status is compared case-insensitively.
                    if (it?.status != null) {
                        if (it.status?.uppercase(Locale.US) == "SUCCESS") {
                            onRefresh()
                            GridBotsPresenter.listener?.onUpdate()
                            viewState.onBotStop()
                        } else if (it.message != null) {
                            viewState.showToast(it.message)
                        } else if (it.status != null) {
                            viewState.showToast(it.status)
                        }
                    }
                    // This cleanup runs whatever the response said.
                    viewState.hideLoading()
                    viewState.setStartBotButton()
                    viewState.closeBottomSheet()
                }) {
                    handleError(it)
                    viewState.hideLoading()
                    viewState.closeBottomSheet()
                }
        }
    }

    private fun startBot() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.instance.startBot(it)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe({
                    // Unlike stopBot, neither outcome changes the button or closes the sheet. On
                    // success, onBotStart reflects the new state.
                    if (it?.status != null) {
                        if (it.status?.uppercase(Locale.US) == "SUCCESS") {
                            onRefresh()
                            GridBotsPresenter.listener?.onUpdate()
                            viewState.onBotStart()
                        } else if (it.message != null) {
                            viewState.showToast(it.message)
                        } else if (it.status != null) {
                            viewState.showToast(it.status)
                        }
                    }
                    viewState.hideLoading()
                }) {
                    handleError(it)
                    viewState.hideLoading()
                }
        }
    }

    fun removeBot() {
        bot.id?.let {
            // No loading indicator is shown. Any emitted value counts as success and tells the
            // list screen and the view.
            disposable += BotsRepositoryProvider.instance.removeBenderBot(it)
                .addSchedulers()
                .subscribe({
                    GridBotsPresenter.listener?.onUpdate()
                    viewState.onBotRemoved()
                }) {
                    handleError(it)
                }
        }
    }

    private fun getActiveTradeList() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.instance.getActiveOrders(it)
                .addSchedulers()
                .subscribe({
                    // A null response keeps the previous orders, but the view is still refreshed
                    // with them.
                    if (it != null) {
                        // Replace previous results so a refresh doesn't duplicate orders
                        activeList.clear()
                        activeList.addAll(it)
                    }
                    showActiveTrades()
                }) {
                    handleError(it)
                }
        }
    }

    private fun getTradesList() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.instance.getTrades(it)
                .addSchedulers()
                .subscribe({
                    // A null response keeps the previous trades, but the view is still refreshed
                    // with them.
                    if (it != null) {
                        // Replace previous results so a refresh doesn't duplicate trades
                        tradesList.clear()
                        tradesList.addAll(it)
                    }
                    showTradesList()
                }) {
                    handleError(it)
                }
        }
    }

    private fun getCommonTradeInfo() {
        bot.id?.let {
            disposable += BotsRepositoryProvider.instance.getCommonTradesInfo(it)
                .addSchedulers()
                .subscribe({
                    // Only the first entry is used. A null or empty response clears the stored
                    // info, so nothing is shown.
                    buySellBotStat = it?.firstOrNull()
                    showCommonTradeInfoData()
                }) {
                    handleError(it)
                }
        }
    }

    private fun showCommonTradeInfoData() {
        // With no stored info, nothing is shown and earlier values stay on screen.
        buySellBotStat?.let {
            it.totalTradedVolume?.let {
                // Traded volume is labelled with the realized-profit ticker, so it is shown only
                // when that ticker exists.
                bot.realPnl?.let { realPnl ->
                    realPnl.ticker?.let { ticker ->
                        viewState.showTotalBuy(it, ticker)
                    }
                }
            }
            // The counts are shown only when both the buy and sell counts are present.
            it.benderBuyTradeCount?.let { buy ->
                it.benderSellTradeCount?.let {sell ->
                    viewState.showTradesCount(buy, sell)
                }
            }
        }
    }

    private fun showActiveTrades(){
        viewState.showActiveOrders(activeList)
    }
    private fun showTradesList(){
        viewState.showTradeHistory(tradesList)
    }

    fun turnOnLastCycle() {
        // This reads botId, not bot.id. Success only notifies the list hook, and the switch state
        // here is not re-read.
        botId?.let { id ->
            disposable += BotsRepositoryProvider.instance.turnOnLastCycle(id)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    GridBotsPresenter.listener?.onUpdate()
                }) {
                    handleError(it)
                }
        }
    }

    fun turnOffLastCycle() {
        botId?.let { id ->
            disposable += BotsRepositoryProvider.instance.turnOffLastCycle(id)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    GridBotsPresenter.listener?.onUpdate()
                }) {
                    handleError(it)
                }
        }
    }

    private fun showBotData() {
        // This keeps botId in step with the bot after each reload.
        botId = bot.id
        bot.name?.let {
            viewState.showBotName(it)
        }
        // Santa1 and Santa2 map to Long. Any other name, including null or Santa1s, maps to Short.
        val strategy = when(bot.config?.strategy?.name) {
            "Santa1" -> "Long"
            "Santa2" -> "Long"
            else -> "Short"
        }
        viewState.showStrategyType(strategy)

        // Same status rule as onTurnButtonClicked.
        if (bot.status != BenderBotStatus.ACTIVE && bot.status != BenderBotStatus.ACTIVATING) {
            viewState.onBotStop()
        } else {
            viewState.onBotStart()
        }

        bot.pair?.our_title?.let { pair ->
            viewState.showTradingPair(pair)
        }

        bot.pair?.exchange?.let {
            viewState.showExchange(it)
        }

        bot.realPnl?.value?.let { value ->
            bot.realPnl?.ticker?.let { ticker ->
                viewState.showRealizedProfit(value, ticker)
            }
        }

        // The absolute value is shown, so a negative position appears as a positive unsold volume.
        bot.position?.value?.abs()?.let { volume ->
            bot.position?.coin?.ticker?.let { ticker ->
                viewState.showUnsoldVolume(volume, ticker)
            }
        }

        // Cycle profit reuses the realized-profit ticker, so both must be present.
        bot.cyclePnl?.value?.let { profitValue ->
            bot.realPnl?.ticker?.let { profitTicker ->
                viewState.showLiquidationProfit(profitValue, profitTicker)
            }
        }

        bot.enable_last_cycle?.let {
            // Only 0 and 1 are handled. Any other value leaves the switch as it was.
            when(it) {
                0 -> viewState.setLastCycle(false)
                1 -> viewState.setLastCycle(true)
            }
        }
    }

    fun setBotsViewModel(botsViewModel: BotViewModel) {
        // Passed straight through to the view.
        viewState.showBotsViewModel(botsViewModel)
    }

    companion object {
        /**
         * Shared across all instances and holds the hook of the last presenter whose view was
         * first attached, until that presenter is destroyed.
         */
        var listener: UpdateListener? = null
    }
}
