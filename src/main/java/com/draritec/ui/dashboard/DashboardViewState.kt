/*
 * Buffers every DashboardView and BaseView call through Moxy, so a view that attaches later still
 * receives the calls it missed. Each override wraps its arguments in a ViewCommand and hands it to
 * mViewCommands.beforeApply, which lets the command's strategy queue it. It then forwards the call
 * to each attached view and calls afterApply only if at least one view received it. The inner
 * command classes hold the arguments and repeat the call through apply when Moxy restores state to
 * a newly attached view. Most commands use AddToEndStrategy, while the screen-opening and dialog
 * commands use OneExecutionStateStrategy.
 */
package com.draritec.ui.dashboard

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessPoint
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.dasboardmodel.Top24hours
import com.draritec.ui.dashboard.model.TradeAnalysisItem
import java.math.BigDecimal

/**
 * Implements DashboardView itself, so a presenter can call it like a view. The mViews set and the
 * mViewCommands queue it reads are inherited from MvpViewState.
 */
class `DashboardView$$State` :
    MvpViewState<DashboardView>(),
    DashboardView {

    /**
     * With AddToEndStrategy the command stays queued after it runs, so each repeated call adds
     * another entry and all of them replay in order on the next attach. For example, three profit
     * updates replay as three showAllTimeProfit calls.
     */
    override fun showAllTimeProfit(profit: BigDecimal) {
        val command = ShowAllTimeProfitCommand(profit)
        mViewCommands.beforeApply(command)

        // When no view is attached the command is only queued and afterApply is skipped. This
        // matters for one-execution commands, which rely on afterApply to leave the queue.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showAllTimeProfit(profit)
            }

            // afterApply runs once for the whole loop rather than once per view, so the strategy
            // sees a single delivery even when several views are attached.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Follows the same queue-then-forward sequence as showAllTimeProfit. Earlier today-profit
     * values are not replaced, so a reattached view sees each value in turn and ends on the latest
     * one.
     */
    override fun showTodayProfit(profit: BigDecimal) {
        val command = ShowTodayProfitCommand(profit)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showTodayProfit(profit)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * available is nullable and is stored as given, so a null reaches the view unchanged both now
     * and on replay.
     */
    override fun showActiveBots(active: Long, available: Long?) {
        val command = ShowActiveBotsCommand(active, available)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showActiveBots(active, available)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The plan name and the end text travel in one command, so they always replay as a pair.
     */
    override fun showPlanInfo(name: String, endingOn: String) {
        val command = ShowPlanInfoCommand(name, endingOn)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showPlanInfo(name, endingOn)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Both amounts travel together in one command, so a replay never pairs a USD total with a BTC
     * total from a different call.
     */
    override fun showTotalBalance(usd: BigDecimal, btc: BigDecimal) {
        val command = ShowTotalBalanceCommand(usd, btc)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showTotalBalance(usd, btc)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The command keeps this list reference, so replay hands the view the same list object that
     * was passed here.
     */
    override fun showTradeAnalysis(items: List<TradeAnalysisItem>) {
        val command = ShowTradeAnalysisCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showTradeAnalysis(items)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Access points accumulate like the other list commands, with each call adding a full list to
     * the queue.
     */
    override fun showAccessPoints(list: List<AccessPoint>) {
        val command = ShowAccessPointsCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showAccessPoints(list)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Delivered immediately when a view is attached. Otherwise it waits in the queue, reaches the
     * next attached view once, and is then dropped by the strategy's afterApply.
     */
    override fun showNewBotScreen() {
        val command = ShowNewBotScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showNewBotScreen()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The command holds the AccessResponse until it is delivered, so a balance screen opened after
     * reattachment uses the response from this call.
     */
    override fun showBalanceScreen(access: AccessResponse) {
        val command = ShowBalanceScreenCommand(access)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showBalanceScreen(access)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * hideBotsInfo is queued after any earlier showActiveBots commands, so replay reproduces the
     * same show-then-hide order.
     */
    override fun hideBotsInfo() {
        val command = HideBotsInfoCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.hideBotsInfo()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Top pairs follow the same pattern, and each call adds one more list to the replay queue.
     */
    override fun showTopPairs(pairs: List<Top24hours>) {
        val command = ShowTopPairsCommand(pairs)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showTopPairs(pairs)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Error callbacks also use AddToEndStrategy, so a reattached view replays past errors
     * alongside the later data calls in the order they happened.
     */
    override fun onGetDashboardError() {
        val command = OnGetDashboardErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.onGetDashboardError()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun onGetTodayProfitError() {
        val command = OnGetTodayProfitErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.onGetTodayProfitError()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun onGetTotalTradeVolumesError() {
        val command = OnGetTotalTradeVolumesErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.onGetTotalTradeVolumesError()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun onGetAccessPointError() {
        val command = OnGetAccessPointErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.onGetAccessPointError()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * BaseView members are forwarded with the same sequence. Loading and content commands
     * accumulate, so replay walks through each loading, hide and content step rather than jumping
     * to the final state.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showLoadingWoHideContent()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.hideLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The String error is queued like the data calls and replays on reattach, unlike
     * showDialogError.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showError(error)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The Int overload has its own command class but shares the "showError" tag with the String
     * overload.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showError(error)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showContent()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The dialog error is one-execution, so a pending dialog is shown once to the next attached
     * view and not again.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showDialogError(error)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command captures its arguments as vals when it is created. apply repeats the original
     * call on whichever view Moxy passes in.
     */
    inner class ShowAllTimeProfitCommand constructor(val profit: BigDecimal) : ViewCommand<DashboardView>("showAllTimeProfit", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showAllTimeProfit(profit)
        }
    }

    inner class ShowTodayProfitCommand constructor(val profit: BigDecimal) : ViewCommand<DashboardView>("showTodayProfit", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showTodayProfit(profit)
        }
    }

    inner class ShowActiveBotsCommand constructor(val active: Long, val available: Long?) : ViewCommand<DashboardView>("showActiveBots", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showActiveBots(active, available)
        }
    }

    inner class ShowPlanInfoCommand constructor(val name: String, val endingOn: String) : ViewCommand<DashboardView>("showPlanInfo", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showPlanInfo(name, endingOn)
        }
    }

    inner class ShowTotalBalanceCommand constructor(val usd: BigDecimal, val btc: BigDecimal) : ViewCommand<DashboardView>("showTotalBalance", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showTotalBalance(usd, btc)
        }
    }

    inner class ShowTradeAnalysisCommand constructor(val items: List<TradeAnalysisItem>) : ViewCommand<DashboardView>("showTradeAnalysis", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showTradeAnalysis(items)
        }
    }

    inner class ShowAccessPointsCommand constructor(val list: List<AccessPoint>) : ViewCommand<DashboardView>("showAccessPoints", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showAccessPoints(list)
        }
    }

    /**
     * The second constructor argument selects the strategy Moxy applies to this command, and it
     * matches the annotation on DashboardView.showNewBotScreen.
     */
    inner class ShowNewBotScreenCommand : ViewCommand<DashboardView>("showNewBotScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showNewBotScreen()
        }
    }

    inner class ShowBalanceScreenCommand constructor(val access: AccessResponse) : ViewCommand<DashboardView>("showBalanceScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showBalanceScreen(access)
        }
    }

    inner class HideBotsInfoCommand : ViewCommand<DashboardView>("hideBotsInfo", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.hideBotsInfo()
        }
    }

    inner class ShowTopPairsCommand(val pairs: List<Top24hours>) : ViewCommand<DashboardView>("showTopPairs", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showTopPairs(pairs)
        }
    }

    inner class OnGetDashboardErrorCommand : ViewCommand<DashboardView>("onGetDashboardError", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.onGetDashboardError()
        }
    }

    inner class OnGetTodayProfitErrorCommand : ViewCommand<DashboardView>("onGetTodayProfitError", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.onGetTodayProfitError()
        }
    }

    inner class OnGetTotalTradeVolumesErrorCommand : ViewCommand<DashboardView>("onGetTotalTradeVolumesError", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.onGetTotalTradeVolumesError()
        }
    }

    inner class OnGetAccessPointErrorCommand : ViewCommand<DashboardView>("onGetAccessPointError", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.onGetAccessPointError()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<DashboardView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<DashboardView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<DashboardView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand constructor(val error: String) : ViewCommand<DashboardView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showError(error)
        }
    }

    inner class ShowError1Command constructor(val error: Int) : ViewCommand<DashboardView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<DashboardView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showContent()
        }
    }

    /**
     * Unlike the other argument-carrying commands here, this one is removed after its first
     * delivery.
     */
    inner class ShowDialogErrorCommand constructor(val error: String) : ViewCommand<DashboardView>("showDialogError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showDialogError(error)
        }
    }
}
