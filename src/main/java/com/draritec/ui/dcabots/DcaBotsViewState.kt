/*
 * Sits between a presenter and the attached DcaBotsView instances, turning each view call into a
 * stored command object. Every override follows one sequence: build the command, pass it to
 * mViewCommands.beforeApply, return if no view is attached, otherwise call every view and then
 * afterApply. Stored commands are replayed through apply, so a view that attaches later catches
 * up. Data, loading and error calls use AddToEndStrategy, while the new-bot navigation uses
 * OneExecutionStateStrategy.
 */
package com.draritec.ui.dcabots

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.benderrobotmodel.DcaRobotModel

class `DcaBotsView$$State` : MvpViewState<DcaBotsView>(), DcaBotsView {
    override fun showBots(active: List<DcaRobotModel>, inactive: List<DcaRobotModel>) {
        val showBotsCommand = ShowBotsCommand(active, inactive)
        // The command is recorded before the attachment check, so with no view attached it is
        // still queued and reaches the next view that attaches.
        mViewCommands.beforeApply(showBotsCommand);

        // Returning here skips afterApply, so a command that a strategy would drop after execution
        // stays queued until a view receives it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showBots(active, inactive)
        }

        // With AddToEndStrategy every showBots call stays in the history and is replayed in order.
        mViewCommands.afterApply(showBotsCommand);
    }

    /**
     * Keeps the references to both lists as passed in, so a replay shows the same lists the
     * presenter supplied.
     */
    inner class ShowBotsCommand constructor(val active: List<DcaRobotModel>, val inactive: List<DcaRobotModel>) :
            ViewCommand<DcaBotsView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showBots(active, inactive)
        }
    }

    // Показать экран создания нового бота
    override fun showNewBotScreen() {
        val showNewBotScreenCommand = ShowNewBotScreenCommand()
        mViewCommands.beforeApply(showNewBotScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showNewBotScreen()
        }

        // Under OneExecutionStateStrategy this removes the command once the views have run it, so
        // reattaching does not open the screen again. If no view was attached, it stays queued for
        // the first one.
        mViewCommands.afterApply(showNewBotScreenCommand);
    }

    inner class ShowNewBotScreenCommand : ViewCommand<DcaBotsView>("showNewBotScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showNewBotScreen()
        }
    }

    // методы наследованные из BaseView
    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    inner class ShowLoadingCommand : ViewCommand<DcaBotsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showLoading()
        }
    }

    override fun showLoadingWoHideContent() {
        val showLoadingWoHideContentCommand = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(showLoadingWoHideContentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(showLoadingWoHideContentCommand);
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<DcaBotsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showLoadingWoHideContent()
        }
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(hideLoadingCommand);
    }

    inner class HideLoadingCommand : ViewCommand<DcaBotsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.hideLoading()
        }
    }

    /**
     * The message is captured in the command, so a view that attaches later receives the same text
     * on replay.
     */
    override fun showError(error: String) {
        val showErrorCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    inner class ShowErrorCommand constructor(val error: String) :
            ViewCommand<DcaBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showError(error)
        }
    }

    override fun showError(error: Int) {
        // The Int overload needs its own command class because ShowErrorCommand takes a String.
        // Both classes register under the tag "showError".
        val showErrorCommand = ShowError1Command(error)
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    inner class ShowError1Command constructor(val error: Int) :
            ViewCommand<DcaBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showError(error)
        }
    }

    override fun showContent() {
        val showContentCommand = ShowContentCommand()
        mViewCommands.beforeApply(showContentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(showContentCommand);
    }

    inner class ShowContentCommand : ViewCommand<DcaBotsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showContent()
        }
    }

    override fun showDialogError(error: String) {
        val showDialogErrorCommand = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(showDialogErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(showDialogErrorCommand);
    }

    /**
     * A dialog error stays in the AddToEndStrategy history like the other errors, so each view
     * that attaches later receives it again on replay.
     */
    inner class ShowDialogErrorCommand constructor(val error: String) :
            ViewCommand<DcaBotsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsView) {
            view.showDialogError(error)
        }
    }
}
