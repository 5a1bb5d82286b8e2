/*
 * Keeps the state of a ManageRisksView for Moxy: each view method builds a command object, records
 * it in mViewCommands, then calls the same method on every attached view in mViews. Because the
 * command is recorded before the check for attached views, calls made while no view is attached
 * are not lost; Moxy replays the stored commands to a view when it attaches. Every command uses
 * AddToEndStrategy, so each call is appended to the queue and kept, and a view that attaches later
 * receives the calls in the order they were made. Each inner command class holds the call's
 * arguments and re-issues the call in apply.
 */
package com.draritec.ui.starttrading.managerisks

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.TradingView
import com.draritec.data.model.TradingViewModel

/**
 * Implements ManageRisksView itself so a presenter can call view methods on this object whether or
 * not any real view is attached.
 */
class `ManageRisksView$$State` : MvpViewState<ManageRisksView>(), ManageRisksView {
    /**
     * Takes no arguments, so its command carries no data and differs from the others only by which
     * view method apply calls.
     */
    override fun showNewBotFinishController() {
        val command = ShowNewBotFinishControllerCommand()
        // beforeApply runs the command's strategy first; with AddToEndStrategy this appends the
        // command to the stored queue, which is what a newly attached view is replayed from.
        mViewCommands.beforeApply(command)
        // With no attached view the method returns here, after the command is already queued but
        // before afterApply; the call is delivered later by replay, not lost.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        // Forwards the call to each attached view in turn, so with two views attached both receive
        // it.
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showNewBotFinishController()
        }
        // afterApply gives the strategy its second hook after the live views have been updated; it
        // is reached only when at least one view was attached.
        mViewCommands.afterApply(command)
    }

    /**
     * The bot reference itself is stored in the command, so a view attaching later is shown the
     * same object, including any changes made to it after this call.
     */
    override fun showMainScreen(bot: BenderRobotResponse) {
        val command = ShowMainScreenCommand(bot)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showMainScreen(bot)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * robotsName is kept in the command and passed again to any view that attaches later.
     */
    override fun getRobotName(robotsName: String) {
        val command = GetRobotNameCommand(robotsName)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.getRobotName(robotsName)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued like every other call and no command in this class removes it, so once called, every
     * later-attaching view also receives enableNextButton.
     */
    override fun enableNextButton() {
        val command = EnableNextButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.enableNextButton()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If called twice, both commands stay queued and a reattached view receives both pairs in
     * order, ending with the second.
     */
    override fun setRatingText(string: String, value: String) {
        val command = SetRatingTextCommand(string, value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.setRatingText(string, value)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The TradingViewModel reference stays in the command, so replay hands a later view that same
     * instance.
     */
    override fun setTimeframeContainer(list: TradingViewModel) {
        val command = SetTimeframeContainerCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.setTimeframeContainer(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each selection is queued separately; after selecting A then B, a newly attached view gets
     * selectTradingView(A) followed by selectTradingView(B), so it ends on B.
     */
    override fun selectTradingView(tradingView: TradingView) {
        val command = SelectTradingViewCommand(tradingView)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.selectTradingView(tradingView)
        }
        mViewCommands.afterApply(command)
    }

    override fun enableTradingView() {
        val command = EnableTradingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.enableTradingView()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * enableBollinger, enableMacd and enableRsi each queue their own command type, so a replay
     * repeats every indicator that was enabled, in call order.
     */
    override fun enableBollinger() {
        val command = EnableBollingerCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.enableBollinger()
        }
        mViewCommands.afterApply(command)
    }

    override fun enableMacd() {
        val command = EnableMacdCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.enableMacd()
        }
        mViewCommands.afterApply(command)
    }

    override fun enableRsi() {
        val command = EnableRsiCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.enableRsi()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide of the signal selector are separate commands; after show, hide, show, a
     * reattached view receives all three, with showMoreThanOneSignalSelector as the last call it
     * gets.
     */
    override fun showMoreThanOneSignalSelector() {
        val command = ShowMoreThanOneSignalSelectorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showMoreThanOneSignalSelector()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideMoreThanOneSignalSelector() {
        val command = HideMoreThanOneSignalSelectorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.hideMoreThanOneSignalSelector()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showLoading, showLoadingWoHideContent and hideLoading are queued independently; if
     * showLoading then hideLoading happen while no view is attached, the view gets both on attach,
     * in that order.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued as its own command type rather than as a form of showLoading, so replay calls
     * showLoadingWoHideContent specifically.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The String and Int overloads of showError map to different command classes, ShowErrorCommand
     * and ShowError1Command, because one class cannot hold both argument types.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Same steps as the String overload; the Int error is kept in ShowError1Command and replayed
     * unchanged.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showContent is also only appended, so it does not cancel earlier loading or error commands
     * in the queue; the view receives them all and then this one.
     */
    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued like the rest, so a dialog error raised while no view is attached is replayed when a
     * view attaches.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        val iterator: Iterator<ManageRisksView> = mViews!!.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            view.showDialogError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command class stores the call's arguments and, in apply, repeats the call on the given
     * view; the string passed to ViewCommand is the method name used as the command's tag.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<ManageRisksView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showDialogError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<ManageRisksView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showContent()
        }
    }

    /**
     * Shares the tag "showError" with ShowErrorCommand; AddToEndStrategy does not use the tag, so
     * neither replaces the other in the queue.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<ManageRisksView>("showError", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<ManageRisksView>("showError", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showError(error)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<ManageRisksView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<ManageRisksView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<ManageRisksView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showLoading()
        }
    }

    inner class HideMoreThanOneSignalSelectorCommand :
        ViewCommand<ManageRisksView>("hideMoreThanOneSignalSelector", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.hideMoreThanOneSignalSelector()
        }
    }

    inner class ShowMoreThanOneSignalSelectorCommand :
        ViewCommand<ManageRisksView>("showMoreThanOneSignalSelector", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showMoreThanOneSignalSelector()
        }
    }

    inner class EnableRsiCommand :
        ViewCommand<ManageRisksView>("enableRsi", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.enableRsi()
        }
    }

    inner class EnableMacdCommand :
        ViewCommand<ManageRisksView>("enableMacd", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.enableMacd()
        }
    }

    inner class EnableBollingerCommand :
        ViewCommand<ManageRisksView>("enableBollinger", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.enableBollinger()
        }
    }

    inner class EnableTradingViewCommand :
        ViewCommand<ManageRisksView>("enableTradingView", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.enableTradingView()
        }
    }

    /**
     * Holds the chosen TradingView so replay reselects the same one.
     */
    inner class SelectTradingViewCommand(val tradingView: TradingView) : ViewCommand<ManageRisksView>("selectTradingView", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.selectTradingView(tradingView)
        }
    }

    inner class SetTimeframeContainerCommand(val list: TradingViewModel) : ViewCommand<ManageRisksView>("setTimeframeContainer", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.setTimeframeContainer(list)
        }
    }

    /**
     * Keeps the argument order of setRatingText: string first, value second.
     */
    inner class SetRatingTextCommand(val string: String, val value: String) : ViewCommand<ManageRisksView>("setRatingText", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.setRatingText(string, value)
        }
    }

    inner class EnableNextButtonCommand :
        ViewCommand<ManageRisksView>("enableNextButton", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.enableNextButton()
        }
    }

    inner class GetRobotNameCommand(val robotsName: String) : ViewCommand<ManageRisksView>("getRobotName", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.getRobotName(robotsName)
        }
    }

    /**
     * apply hands the stored bot to the view, the same reference given to showMainScreen.
     */
    inner class ShowMainScreenCommand(val bot: BenderRobotResponse) : ViewCommand<ManageRisksView>("showMainScreen", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showMainScreen(bot)
        }
    }

    /**
     * Replays showNewBotFinishController; with AddToEndStrategy a view attaching after this call
     * will also be sent it.
     */
    inner class ShowNewBotFinishControllerCommand :
        ViewCommand<ManageRisksView>("showNewBotFinishController", AddToEndStrategy::class.java) {
        override fun apply(viewState: ManageRisksView) {
            viewState.showNewBotFinishController()
        }
    }
}
