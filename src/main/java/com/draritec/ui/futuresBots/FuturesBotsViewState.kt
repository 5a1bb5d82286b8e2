/*
 * Stands between the presenter and any attached views. Each call wraps its arguments in a command,
 * queues it, forwards it to every attached view, and lets the command's strategy decide whether it
 * stays queued. Queued commands are replayed onto a view that attaches later, which is how the
 * screen restores its lists, loading and error state after recreation. Every method follows the
 * same order: before-apply, forward, then after-apply.
 */
package com.draritec.ui.futuresBots

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel

/**
 * Implements FuturesBotsView itself, so the presenter's viewState can be called exactly like a
 * view.
 */
class `FuturesBotsView$$State` : MvpViewState<FuturesBotsView>(), FuturesBotsView {
    /**
     * Queues the command first so it is kept even when no view is attached. With no views the
     * method returns before afterApply, leaving the command for replay on the next attach.
     */
    override fun showBots(active: List<FuturesRobotModel>, inactive: List<FuturesRobotModel>) {
        val showBotsCommand = ShowBotsCommand(active, inactive)
        mViewCommands.beforeApply(showBotsCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        // Each attached view gets the same active and inactive lists, and afterApply runs only
        // once all of them have received it.
        for (view in mViews!!) {
            view.showBots(active, inactive)
        }

        mViewCommands.afterApply(showBotsCommand)
    }

    /**
     * Under OneExecutionStateStrategy, afterApply removes the command once it is delivered. If no
     * view is attached, it stays queued, fires on the next attach and is then removed.
     */
    override fun showNewBotScreen() {
        val showNewBotScreenCommand = ShowNewBotScreenCommand()
        mViewCommands.beforeApply(showNewBotScreenCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showNewBotScreen()
        }

        mViewCommands.afterApply(showNewBotScreenCommand)
    }

    /**
     * Kept under AddToEndStrategy, so a view recreated later is disabled again on replay.
     */
    override fun setFuturesDisabled() {
        val setFuturesDisabledCommand = SetFuturesDisabledCommand()
        mViewCommands.beforeApply(setFuturesDisabledCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.setFuturesDisabled()
        }

        mViewCommands.afterApply(setFuturesDisabledCommand)
    }

    /**
     * Loading and hiding commands are both appended, so replay reproduces their order. For
     * example, showLoading followed by hideLoading leaves the view not loading.
     */
    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(showLoadingCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLoading()
        }

        mViewCommands.afterApply(showLoadingCommand)
    }

    override fun showLoadingWoHideContent() {
        val showLoadingWoHideContentCommand = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(showLoadingWoHideContentCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(showLoadingWoHideContentCommand)
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(hideLoadingCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.hideLoading()
        }

        mViewCommands.afterApply(hideLoadingCommand)
    }

    override fun showError(error: String) {
        val showErrorCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    /**
     * Kept in a separate command class from the String form, though both use the showError tag.
     */
    override fun showError(error: Int) {
        val showErrorCommand = ShowError1Command(error)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun showContent() {
        val showContentCommand = ShowContentCommand()
        mViewCommands.beforeApply(showContentCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showContent()
        }

        mViewCommands.afterApply(showContentCommand)
    }

    /**
     * Dialog errors are appended like the rest, so a reattached view is shown the dialog error
     * again.
     */
    override fun showDialogError(error: String) {
        val showDialogErrorCommand = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(showDialogErrorCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(showDialogErrorCommand)
    }

    /**
     * Each command class captures the call's arguments so the strategy can replay the exact call
     * later on a newly attached view.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<FuturesBotsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<FuturesBotsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showContent()
        }
    }

    /**
     * Shares the showError tag with ShowErrorCommand; only the argument type tells them apart.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<FuturesBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<FuturesBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<FuturesBotsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<FuturesBotsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<FuturesBotsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showLoading()
        }
    }

    inner class SetFuturesDisabledCommand :
        ViewCommand<FuturesBotsView>("setFuturesDisabled", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.setFuturesDisabled()
        }
    }

    /**
     * The only command here with OneExecutionStateStrategy, matching the annotation on the view
     * interface.
     */
    inner class ShowNewBotScreenCommand :
        ViewCommand<FuturesBotsView>("showNewBotScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showNewBotScreen()
        }
    }

    /**
     * Holds references to both lists, so a replay hands the view the same list objects the
     * presenter passed.
     */
    inner class ShowBotsCommand(val active: List<FuturesRobotModel>, val inactive: List<FuturesRobotModel>) :
        ViewCommand<FuturesBotsView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(view: FuturesBotsView) {
            view.showBots(active, inactive)
        }
    }
}
