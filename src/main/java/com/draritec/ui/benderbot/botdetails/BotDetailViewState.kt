/*
 * Records each BotDetailView call as a command and forwards it to every attached view, so that a
 * view attaching later, or one recreated after a configuration change, can be brought to the same
 * state by replaying the recorded commands. Each override builds its matching inner command and
 * hands it to mViewCommands.beforeApply. It then calls the same method on each view in mViews and
 * finishes with afterApply. Every command here uses AddToEndStrategy, which appends to the queue
 * and never drops earlier entries, so the queue grows with each call and replays in call order.
 */
package com.draritec.ui.benderbot.botdetails

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.bot.BotViewModel
import java.math.BigDecimal

/**
 * Extends MvpViewState, which owns mViews and mViewCommands, and also implements BotDetailView. A
 * presenter can therefore hold this object as its view whether or not a real view is currently
 * attached.
 */
class `BotDetailView$$State` : MvpViewState<BotDetailView>(), BotDetailView {

    /**
     * Example: with no view attached, showBotName("Grid 1") still queues ShowBotNameCommand("Grid
     * 1"), and a view attaching later receives showBotName("Grid 1") from the queue.
     */
    override fun showBotName(name: String) {
        val command = ShowBotNameCommand(name)
        // beforeApply runs ahead of the empty check, so the command is queued even when the method
        // returns early below; moving it after the check would lose every call made while no view
        // is attached.
        mViewCommands.beforeApply(command)

        // Returning here skips both the loop and afterApply; isNullOrEmpty treats a null set the
        // same as an empty one.
        if (mViews.isNullOrEmpty())
            return

        // Attached views get the call directly, while the queued command serves only views that
        // attach afterwards.
        for (view: BotDetailView in mViews)
            view.showBotName(name)

        // afterApply lets the strategy adjust the queue once the views have the call;
        // AddToEndStrategy leaves the queue as it is at this point.
        mViewCommands.afterApply(command)
    }

    /**
     * Same queue-then-forward sequence as showBotName. Every override in this class follows it and
     * differs only in the command built and the method forwarded.
     */
    override fun showStrategyType(strategy: String) {
        val command = ShowStrategyTypeCommand(strategy)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showStrategyType(strategy)

        mViewCommands.afterApply(command)
    }

    override fun showTradingPair(pair: String) {
        val command = ShowTradingPairCommand(pair)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showTradingPair(pair)

        mViewCommands.afterApply(command)
    }

    override fun showExchange(exchange: String) {
        val command = ShowExchangeCommand(exchange)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showExchange(exchange)

        mViewCommands.afterApply(command)
    }

    /**
     * realizedProfit is a Double while the other money figures are BigDecimal. To change its type,
     * the interface, this override and ShowRealizedProfitCommand must change together.
     */
    override fun showRealizedProfit(realizedProfit: Double, ticker: String) {
        val command = ShowRealizedProfitCommand(realizedProfit, ticker)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showRealizedProfit(realizedProfit, ticker)

        mViewCommands.afterApply(command)
    }

    override fun showTotalBuy(totalBuy: BigDecimal, ticker: String) {
        val command = ShowTotalBuyCommand(totalBuy, ticker)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showTotalBuy(totalBuy, ticker)

        mViewCommands.afterApply(command)
    }

    /**
     * Example: showTradesCount(5, 3) queues a command with buyCount = 5 and sellCount = 3, and a
     * replay calls showTradesCount(5, 3) with the arguments in the same order.
     */
    override fun showTradesCount(buyCount: Int, sellCount: Int) {
        val command = ShowTradesCountCommand(buyCount, sellCount)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showTradesCount(buyCount, sellCount)

        mViewCommands.afterApply(command)
    }

    override fun showWorkingTime(time: Int) {
        val command = ShowWorkingTimeCommand(time)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showWorkingTime(time)

        mViewCommands.afterApply(command)
    }

    override fun showUnsoldVolume(unsoldVolume: BigDecimal, ticker: String) {
        val command = ShowUnsoldVolumeCommand(unsoldVolume, ticker)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showUnsoldVolume(unsoldVolume, ticker)

        mViewCommands.afterApply(command)
    }

    override fun showLiquidationProfit(liquidationProfit: BigDecimal, ticker: String) {
        val command = ShowLiquidationProfitCommand(liquidationProfit, ticker)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showLiquidationProfit(liquidationProfit, ticker)

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the list instance it is given, and this class makes no copy, so a replay
     * hands later views that same list object.
     */
    override fun showActiveOrders(activeOrders: List<ActiveOrder>) {
        val command = ShowActiveOrdersCommand(activeOrders)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showActiveOrders(activeOrders)

        mViewCommands.afterApply(command)
    }

    override fun showTradeHistory(tradeHistory: List<TradeHistory>) {
        val command = ShowTradeHistoryCommand(tradeHistory)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showTradeHistory(tradeHistory)

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps duplicates. Calling showToast("Saved") twice leaves two commands in
     * the queue, and a view attaching afterwards shows both toasts again.
     */
    override fun showToast(text: String) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showToast(text)

        mViewCommands.afterApply(command)
    }

    /**
     * Removal, start and stop notices are queued like any other call, so each is replayed to a
     * newly attached view together with the calls around it, in the order they were made.
     */
    override fun onBotRemoved() {
        val command = OnBotRemovedCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.onBotRemoved()

        mViewCommands.afterApply(command)
    }

    override fun onBotStart() {
        val command = OnBotStartCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.onBotStart()

        mViewCommands.afterApply(command)
    }

    override fun onBotStop() {
        val command = OnBotStopCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.onBotStop()

        mViewCommands.afterApply(command)
    }

    /**
     * UpdateBotCommand keeps whatever object is passed as bot and replays it unchanged.
     */
    override fun updateBot(bot: Any) {
        val command = UpdateBotCommand(bot)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.updateBot(bot)

        mViewCommands.afterApply(command)
    }

    override fun setLastCycle(isEnabled: Boolean) {
        val command = SetLastCycleCommand(isEnabled)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.setLastCycle(isEnabled)

        mViewCommands.afterApply(command)
    }

    /**
     * Both button calls stay in the queue. After setStopBotButton and then setStartBotButton, a
     * replay runs them in that same order, so the final button state matches the most recent call.
     */
    override fun setStopBotButton() {
        val command = SetStopBotButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.setStopBotButton()

        mViewCommands.afterApply(command)
    }

    override fun setStartBotButton() {
        val command = SetStartBotButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.setStartBotButton()

        mViewCommands.afterApply(command)
    }

    override fun closeBottomSheet() {
        val command = CloseBottomSheetCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.closeBottomSheet()

        mViewCommands.afterApply(command)
    }

    override fun showBotsViewModel(botViewModel: BotViewModel) {
        val command = ShowBotsViewModelCommand(botViewModel)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showBotsViewModel(botViewModel)

        mViewCommands.afterApply(command)
    }

    /**
     * These error and loading calls are not declared in BotDetailView itself but reach it through
     * BaseView. They are queued and forwarded exactly like the screen-specific calls.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showLoading()

        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showLoadingWoHideContent()

        mViewCommands.afterApply(command)
    }

    /**
     * Example: showLoading() followed by hideLoading() queues both commands, and a view attaching
     * afterwards runs showLoading and then hideLoading, ending with loading hidden.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.hideLoading()

        mViewCommands.afterApply(command)
    }

    /**
     * The String and Int overloads of showError build different command classes, ShowErrorCommand
     * and ShowError1Command, so each replay calls the overload that matches the stored argument
     * type.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showError(error)

        mViewCommands.afterApply(command)
    }

    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showError(error)

        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showContent()

        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view: BotDetailView in mViews)
            view.showDialogError(error)

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command stores the arguments of one call and repeats that call, in apply, on the
     * view it is given. The first constructor argument is the command's tag, and the second names
     * the strategy class that decides how the command is kept in the queue.
     */
    inner class ShowBotNameCommand(val name: String) :
        ViewCommand<BotDetailView>("showBotName", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showBotName(name)
        }
    }

    inner class ShowStrategyTypeCommand(val strategy: String) :
        ViewCommand<BotDetailView>("showStrategyType", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showStrategyType(strategy)
        }
    }

    inner class ShowTradingPairCommand(val pair: String) :
        ViewCommand<BotDetailView>("showTradingPair", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showTradingPair(pair)
        }
    }

    inner class ShowExchangeCommand(val exchange: String) :
        ViewCommand<BotDetailView>("showExchange", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showExchange(exchange)
        }
    }

    inner class ShowRealizedProfitCommand(val realizedProfit: Double, val ticker: String) :
        ViewCommand<BotDetailView>("showRealizedProfit", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showRealizedProfit(realizedProfit, ticker)
        }
    }

    inner class ShowTotalBuyCommand(val totalBuy: BigDecimal, val ticker: String) :
        ViewCommand<BotDetailView>("showTotalBuy", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showTotalBuy(totalBuy, ticker)
        }
    }

    /**
     * apply forwards buyCount first and sellCount second, the same order showTradesCount declares,
     * so swapping these properties would swap the counts on replay.
     */
    inner class ShowTradesCountCommand(val buyCount: Int, val sellCount: Int) :
        ViewCommand<BotDetailView>("showTradesCount", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showTradesCount(buyCount, sellCount)
        }
    }

    inner class ShowWorkingTimeCommand(val time: Int) :
        ViewCommand<BotDetailView>("showWorkingTime", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showWorkingTime(time)
        }
    }

    inner class ShowUnsoldVolumeCommand(val unsoldVolume: BigDecimal, val ticker: String) :
        ViewCommand<BotDetailView>("showUnsoldVolume", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showUnsoldVolume(unsoldVolume, ticker)
        }
    }

    inner class ShowLiquidationProfitCommand(val liquidationProfit: BigDecimal, val ticker: String) :
        ViewCommand<BotDetailView>("showLiquidationProfit", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showLiquidationProfit(liquidationProfit, ticker)
        }
    }

    /**
     * Holds the list that was passed to showActiveOrders, so a replay shows the orders as that
     * list holds them when apply runs.
     */
    inner class ShowActiveOrdersCommand(val activeOrders: List<ActiveOrder>) :
        ViewCommand<BotDetailView>("showActiveOrders", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showActiveOrders(activeOrders)
        }
    }

    inner class ShowTradeHistoryCommand(val tradeHistory: List<TradeHistory>) :
        ViewCommand<BotDetailView>("showTradeHistory", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showTradeHistory(tradeHistory)
        }
    }

    inner class ShowToastCommand(val text: String) :
        ViewCommand<BotDetailView>("showToast", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showToast(text)
        }
    }

    /**
     * Commands for calls without arguments carry no state; each instance only marks the place of
     * one call in the queue.
     */
    inner class OnBotRemovedCommand :
        ViewCommand<BotDetailView>("onBotRemoved", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.onBotRemoved()
        }
    }

    inner class OnBotStartCommand :
        ViewCommand<BotDetailView>("onBotStart", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.onBotStart()
        }
    }

    inner class OnBotStopCommand :
        ViewCommand<BotDetailView>("onBotStop", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.onBotStop()
        }
    }

    /**
     * The bot property is typed Any to match the interface, so apply passes the stored object back
     * without any cast.
     */
    inner class UpdateBotCommand(val bot: Any) :
        ViewCommand<BotDetailView>("updateBot", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.updateBot(bot)
        }
    }

    inner class SetLastCycleCommand(val isEnabled: Boolean) :
        ViewCommand<BotDetailView>("setLastCycle", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.setLastCycle(isEnabled)
        }
    }

    inner class SetStopBotButtonCommand :
        ViewCommand<BotDetailView>("setStopBotButton", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.setStopBotButton()
        }
    }

    inner class SetStartBotButtonCommand :
        ViewCommand<BotDetailView>("setStartBotButton", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.setStartBotButton()
        }
    }

    inner class CloseBottomSheetCommand :
        ViewCommand<BotDetailView>("closeBottomSheet", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.closeBottomSheet()
        }
    }

    inner class ShowBotsViewModelCommand(val botViewModel: BotViewModel) :
        ViewCommand<BotDetailView>("showBotsViewModel", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showBotsViewModel(botViewModel)
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<BotDetailView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<BotDetailView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * Queuing this command does not remove an earlier ShowLoadingCommand; both stay in the queue
     * and replay in order.
     */
    inner class HideLoadingCommand :
        ViewCommand<BotDetailView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<BotDetailView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showError(error)
        }
    }

    /**
     * Shares the tag "showError" with ShowErrorCommand. AddToEndStrategy adds every command
     * whatever its tag, but a strategy that matched commands by tag would treat the String and Int
     * error calls as one.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<BotDetailView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<BotDetailView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showContent()
        }
    }

    /**
     * The commands end with the one for showDialogError. A method added to BotDetailView needs an
     * override above to satisfy the interface. It also needs a command here so that its calls are
     * queued and replayed.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<BotDetailView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: BotDetailView) {
            view.showDialogError(error)
        }
    }
}
