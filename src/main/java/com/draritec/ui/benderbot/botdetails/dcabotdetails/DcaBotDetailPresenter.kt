/*
 * Runs the DCA bot detail screen. On first attach it loads trade stats, active orders and trade
 * history, and pushes the bot's fields to the view. Refresh reloads the same data, and reloads the
 * bot itself for Santa2/Santa2s strategies. Start, stop, sell-and-stop, remove and last-cycle
 * actions call the repository and then notify the list screens through their static listeners. The
 * static listener lets other screens ask this presenter to refresh; it is set on first attach and
 * cleared on destroy. Every subscription goes into disposable so it is released with the
 * presenter.
 */
package com.draritec.ui.benderbot.botdetails.dcabotdetails

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.pairmodel.CommonTradeInfo
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botdetails.BotDetailView
import com.draritec.ui.dcabots.DcaBotsPresenter
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

/**
 * Responses are compared after uppercasing with Locale.US, so "success" or "Success" also match
 * whatever the device locale is.
 */
const val SUCCESS = "SUCCESS"

@InjectViewState
class DcaBotDetailPresenter(private var bot: DcaRobotModel) : BasePresenter<BotDetailView>() {

    /**
     * Copied from bot.id in showBotData; the last-cycle actions read this field and do nothing
     * while it is null.
     */
    var botId: Int? = null

    private var buySellBotStat: CommonTradeInfo? = null

    /**
     * These lists are cleared and refilled in place, so the view always receives the same list
     * instances.
     */
    private val activeList = mutableListOf<ActiveOrder>()
    private val tradesList = mutableListOf<TradeHistory>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        getCommonTradeInfo()
        getActiveTradeList()
        getTradesList()
        showBotData()

        // Only one presenter is registered at a time; the most recently attached one replaces any
        // earlier one.
        DcaBotDetailPresenter.listener = listener
    }

    val listener = object : UpdateListener {
        override fun onUpdate() {
            onRefresh()
        }
    }

    override fun onDestroy() {
        // Identity check, so destroying an older presenter does not unregister a newer one that
        // has already replaced it.
        if (DcaBotDetailPresenter.listener === listener) {
            DcaBotDetailPresenter.listener = null
        }
        super.onDestroy()
    }

    private fun loadBot() {
        // Only Santa2 and Santa2s bots are refetched; for any other strategy a refresh updates the
        // trade data but keeps the bot passed to the constructor.
        when (bot.config?.strategy?.name) {
            "Santa2", "Santa2s" -> {
                disposable +=
                    BotsRepositoryProvider.instance.getDcaRobotList(
                        listOf("Santa2", "Santa2s"),
                        bot.id,
                        null,
                        null
                    )
                        .addSchedulers()
                        .doOnSubscribe {
                            viewState.showLoading()
                        }
                        .doAfterTerminate {
                            viewState.hideLoading()
                        }
                        .subscribe({
                            // A null or empty result keeps the current bot; otherwise the first
                            // match replaces it and the screen is redrawn.
                            if (it != null && it.isNotEmpty()) {
                                bot = it.first()
                                bots = bot
                                viewState.updateBot(bot)
                                showBotData()
                            }
                        }, {
                            handleError(it)
                        })
            }
        }
    }

    fun onRefresh() {
        loadBot()
        getCommonTradeInfo()
        getActiveTradeList()
        getTradesList()
    }

    companion object {
        var listener: UpdateListener? = null
    }

    interface UpdateListener {
        fun onUpdate()
    }

    /**
     * For an ACTIVE or ACTIVATING bot the view is asked to offer stop options, which lead to
     * sellCoinsAndStopBot or sellCoinsWithoutSelling; any other status starts the bot directly.
     */
    fun onTurnButtonClicked() {
        if (bot.status == BenderBotStatus.ACTIVE ||
            bot.status == BenderBotStatus.ACTIVATING) {
            viewState.setStopBotButton()
        } else {
            startBot()
        }
    }

    fun sellCoinsAndStopBot() {
        sellAndStopBot()
    }

    /**
     * Stops the bot without the sell step, through stopBot.
     */
    fun sellCoinsWithoutSelling() {
        stopBot()
    }

    private fun sellAndStopBot() {
        // With no id there is no request and no loading indicator.
        val id = bot.id ?: return

        disposable += BotsRepositoryProvider.instance.sellAndStopBot(id)
            .addSchedulers().doOnSubscribe {
                viewState.showLoading()
            }.subscribe({
                // The branches are checked in order. A null success shows nothing, even if status
                // is "SUCCESS". Otherwise, success true or a SUCCESS status refreshes the screen.
                // Failing both, the message is shown, and then the status. For example,
                // success=false, status="Failed", message=null shows the toast "Failed".
                when {
                    it?.success == null -> {}
                    it?.success == true || it?.status?.uppercase(Locale.US) == SUCCESS -> {
                        onRefresh()
                        DcaBotsPresenter.listener?.onUpdate()
                        viewState.onBotStop()
                    }
                    it?.message != null -> viewState.showToast(it.message!!)
                    it?.status != null -> viewState.showToast(it.status!!)
                }

                // These run after every response, whichever branch was taken, so the start button
                // appears and the sheet closes even when the server refused.
                viewState.hideLoading()
                viewState.setStartBotButton()
                viewState.closeBottomSheet()
            }) {
                handleError(it)
                viewState.hideLoading()
                viewState.closeBottomSheet()
            }
    }

    private fun stopBot() {
        val id = bot.id ?: return

        disposable += BotsRepositoryProvider.instance.stopBot(id)
            .addSchedulers().doOnSubscribe {
                viewState.showLoading()
            }.subscribe({
                when {
                    // Unlike sellAndStopBot, only status is checked here; a null status shows
                    // nothing.
                    it?.status == null -> {}
                    it?.status?.uppercase(Locale.US) == SUCCESS -> {
                        onRefresh()
                        DcaBotsPresenter.listener?.onUpdate()
                        viewState.onBotStop()
                    }
                    it?.message != null -> viewState.showToast(it.message!!)
                    it?.status != null -> viewState.showToast(it.status!!)
                }

                viewState.hideLoading()
                viewState.setStartBotButton()
                viewState.closeBottomSheet()
            }) {
                handleError(it)
                viewState.hideLoading()
                viewState.closeBottomSheet()
            }
    }

    private fun startBot() {
        val id = bot.id ?: return

        disposable += BotsRepositoryProvider.instance.startBot(id)
            .addSchedulers().doOnSubscribe {
                viewState.showLoading()
            }.subscribe({
                when {
                    it?.status == null -> {}
                    it?.status?.uppercase(Locale.US) == SUCCESS -> {
                        onRefresh()
                        DcaBotsPresenter.listener?.onUpdate()
                        viewState.onBotStart()
                    }
                    it?.message != null -> viewState.showToast(it.message!!)
                    it?.status != null -> viewState.showToast(it.status!!)
                }

                // Starting changes neither the button nor the bottom sheet here; onBotStart is
                // called only on success.
                viewState.hideLoading()
            }) {
                handleError(it)
                viewState.hideLoading()
            }
    }

    /**
     * No loading indicator is shown. On success both the grid and DCA list screens are told to
     * reload, whatever the response holds.
     */
    fun removeBot() {
        val id = bot.id ?: return

        disposable +=
            BotsRepositoryProvider.instance.removeBenderBot(id)
                .addSchedulers()
                .subscribe({
                    GridBotsPresenter.listener?.onUpdate()
                    DcaBotsPresenter.listener?.onUpdate()
                    viewState.onBotRemoved()
                }) { throwable ->
                    handleError(throwable)
                }
    }

    private fun getActiveTradeList() {
        val id = bot.id ?: return

        disposable +=
            BotsRepositoryProvider.instance.getActiveOrders(id)
                .addSchedulers()
                .subscribe({ resp ->
                    resp?.let { list ->
                        activeList.clear()
                        activeList.addAll(list)
                    }

                    showActiveTrades()
                }) { throwable ->
                    handleError(throwable)
                }
    }

    private fun getTradesList() {
        val id = bot.id ?: return

        disposable +=
            BotsRepositoryProvider.instance.getTrades(id)
                .addSchedulers()
                .subscribe({ resp ->
                    resp?.let { list ->
                        tradesList.clear()
                        tradesList.addAll(list)
                    }

                    showTradesList()
                }) { throwable ->
                    handleError(throwable)
                }
    }

    private fun getCommonTradeInfo() {
        val id = bot.id ?: return

        disposable +=
            BotsRepositoryProvider.instance.getCommonTradesInfo(id)
                .addSchedulers()
                .subscribe({ resp ->
                    buySellBotStat = resp?.firstOrNull()

                    showCommonTradeInfoData()
                }) { throwable ->
                    handleError(throwable)
                }
    }

    private fun showCommonTradeInfoData() {
        // The total is shown only when the bot's realized PnL has a ticker. Trade counts are shown
        // only when both the buy and sell counts are present.
        buySellBotStat?.let { data ->
            data.totalTradedVolume?.let { totalTradedVolume ->
                bot.realPnl?.ticker?.let { ticker ->
                    viewState.showTotalBuy(totalTradedVolume, ticker)
                }
            }
            data.benderBuyTradeCount?.let { benderBuyTradeCount ->
                data.benderSellTradeCount?.let { benderSellTradeCount ->
                    viewState.showTradesCount(benderBuyTradeCount, benderSellTradeCount)
                }
            }
        }
    }

    private fun showActiveTrades() {
        viewState.showActiveOrders(activeList)
    }

    private fun showTradesList() {
        viewState.showTradeHistory(tradesList)
    }

    fun turnOnLastCycle() {
        // Uses botId, not bot.id, so this needs showBotData to have run first.
        val id = botId ?: return
        disposable +=
            BotsRepositoryProvider.instance.turnOnLastCycle(id)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate {
                    viewState.hideLoading()
                }
                .subscribe({ resp ->
                    DcaBotsPresenter.listener?.onUpdate()
                }) { throwable ->
                    handleError(throwable)
                }
    }

    fun turnOffLastCycle() {
        val id = botId ?: return
        disposable +=
            BotsRepositoryProvider.instance.turnOffLastCycle(id)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate {
                    viewState.hideLoading()
                }
                .subscribe({ resp ->
                    DcaBotsPresenter.listener?.onUpdate()
                }) { throwable ->
                    handleError(throwable)
                }
    }

    /**
     * Set only when loadBot gets a refreshed bot; null until then.
     */
    var bots: DcaRobotModel? = null

    private fun showBotData() {
        botId = bot.id

        bot.name?.let { name ->
            viewState.showBotName(name)
        }

        // Santa1 and Santa2 show as Long; every other name, including Santa2s and a null strategy,
        // shows as Short.
        when (bot.config?.strategy?.name) {
            "Santa1" -> {
                viewState.showStrategyType("Long")
            }
            "Santa2" -> {
                viewState.showStrategyType("Long")
            }
            else -> {
                viewState.showStrategyType("Short")
            }
        }

        // ACTIVATING is shown the same way as ACTIVE, so the screen treats a starting bot as
        // already running.
        when (bot.status) {
            BenderBotStatus.ACTIVATING,
            BenderBotStatus.ACTIVE -> viewState.onBotStart()
            else -> {
                viewState.onBotStop()
            }
        }

        bot.pair?.our_title?.let {
            viewState.showTradingPair(it)
        }

        bot.pair?.exchange?.let {
            viewState.showExchange(it)
        }

        bot.realPnl?.value?.let { realizedProfit ->
            bot.realPnl?.ticker?.let { currencyType ->
                viewState.showRealizedProfit(realizedProfit, currencyType)
            }
        }

        // A negative position is shown as its magnitude, for example -0.5 as 0.5.
        bot.position?.value?.let { unsoldVolume ->
            val abs = unsoldVolume.abs()
            bot.position?.coin?.ticker?.let { currencyType ->
                viewState.showUnsoldVolume(abs, currencyType)
            }
        }

        // The cycle profit is labelled with the realized PnL ticker, not with a ticker of its own.
        bot.cyclePnl?.value?.let { liquidationProfit ->
            bot.realPnl?.ticker?.let { currencyType ->
                viewState.showLiquidationProfit(liquidationProfit, currencyType)
            }
        }

        // Only 0 and 1 change the switch; any other value or null leaves it as it was.
        bot.enable_last_cycle?.let {
            when (it) {
                0 -> viewState.setLastCycle(false)
                1 -> viewState.setLastCycle(true)
            }
        }
    }

    /**
     * Passes the model straight to the view without storing it.
     */
    fun setBotsViewModel(botsViewModel: BotViewModel) {
        viewState.showBotsViewModel(botsViewModel)
    }
}
