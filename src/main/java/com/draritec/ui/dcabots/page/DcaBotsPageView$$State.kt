/*
 * Stands between the presenter and its attached views, recording each view call as a command so it
 * can be replayed to views that attach later. Each method builds a command, passes it to the
 * command queue, forwards the call to every attached view and then tells the queue the call was
 * applied. Every command uses the add-to-end strategy, so each call is appended to the stored
 * history instead of replacing earlier ones.
 */
package com.draritec.ui.dcabots.page

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.benderrobotmodel.DcaRobotModel

class `DcaBotsPageView$$State` : MvpViewState<DcaBotsPageView>(), DcaBotsPageView {
    inner class ShowBotsCommand(@JvmField val active: List<DcaRobotModel>, @JvmField val inactive: List<DcaRobotModel>) : ViewCommand<DcaBotsPageView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showBots(active, inactive)
        }

    }

    override fun showBots(active: List<DcaRobotModel>, inactive: List<DcaRobotModel>) {
        val command = ShowBotsCommand(active, inactive)
        // Recording happens before the attach check, so a call made while no view is attached is
        // still kept and is delivered when a view attaches.
        mViewCommands.beforeApply(command)
        // With no views attached, nothing is forwarded and afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBots(active, inactive)
        }
        // Runs once after every attached view has received the call, so the strategy can adjust
        // the stored history.
        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand : ViewCommand<DcaBotsPageView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showLoading()
        }

    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<DcaBotsPageView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showLoadingWoHideContent()
        }

    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command)
    }

    inner class HideLoadingCommand : ViewCommand<DcaBotsPageView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.hideLoading()
        }

    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(@JvmField val error: String) : ViewCommand<DcaBotsPageView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showError(error)
        }

    }

    /**
     * The error text is stored in the command, so a view attaching later receives the same
     * message.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This is the Int overload of showError. It needs its own class name but keeps the tag
     * "showError", so both overloads share one tag.
     */
    inner class ShowError1Command(@JvmField val error: Int) : ViewCommand<DcaBotsPageView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showError(error)
        }

    }

    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowContentCommand : ViewCommand<DcaBotsPageView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showContent()
        }

    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowDialogErrorCommand(@JvmField val error: String) : ViewCommand<DcaBotsPageView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: DcaBotsPageView) {
            view.showDialogError(error)
        }

    }

    /**
     * Like the other calls, a dialog error is added to the end of the history, so a view that
     * attaches later receives it as well.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDialogError(error)
        }
        mViewCommands.afterApply(command)
    }
}
