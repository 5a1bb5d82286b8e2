/*
 * Stands in for FuturesBotsPageView between the presenter and the controller, recording every call
 * as a ViewCommand and forwarding it to whatever views are attached. Each method takes the same
 * path: build a command, pass it to mViewCommands.beforeApply, stop there when no view is
 * attached, and otherwise call the method on each view and then pass the command to afterApply. A
 * command recorded while no view was attached stays in mViewCommands, which Moxy replays to a view
 * when it attaches. All commands use AddToEndStrategy, so each call is appended to the queue
 * rather than replacing an earlier one.
 */
package com.draritec.ui.futuresBots.page

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel

class `FuturesBotsPageView$$State` : MvpViewState<FuturesBotsPageView>(), FuturesBotsPageView {
    override fun showBots(active: List<FuturesRobotModel>, inactive: List<FuturesRobotModel>) {
        val command =
            ShowBotsCommand(active, inactive)
        // Recorded before the view check, so the call is kept even when the early return below
        // skips delivery.
        mViewCommands.beforeApply(command)

        // Both null and empty mean no attached view, and afterApply is then not reached for this
        // command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBots(active, inactive)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same path as showBots; the command carries no data, so a replay only repeats the call.
     */
    override fun showLoading() {
        val command =
            ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command =
            ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command =
            HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The error text is stored in the command, so a replayed call shows the same message.
     */
    override fun showError(error: String) {
        val command =
            ShowErrorCommand(error)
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
     * Overload taking an Int; its command class is ShowError1Command, though its tag is still
     * showError like the String version.
     */
    override fun showError(error: Int) {
        val command =
            ShowError1Command(error)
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
     * Recorded like the others, so a view that attaches later still receives showContent in queue
     * order.
     */
    override fun showContent() {
        val command =
            ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command =
            ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds both lists, so a replay passes the same halves the presenter sent.
     */
    inner class ShowBotsCommand(val active: List<FuturesRobotModel>, val inactive: List<FuturesRobotModel>) :
        ViewCommand<FuturesBotsPageView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showBots(active, inactive)
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<FuturesBotsPageView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<FuturesBotsPageView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<FuturesBotsPageView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.hideLoading()
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<FuturesBotsPageView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showError(error)
        }
    }

    /**
     * Shares the showError tag with ShowErrorCommand; only the argument type differs.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<FuturesBotsPageView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<FuturesBotsPageView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showContent()
        }
    }

    /**
     * Carries the dialog text for replay, under its own showDialogError tag.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<FuturesBotsPageView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FuturesBotsPageView) {
            mvpView.showDialogError(error)
        }
    }

}
