/*
 * Records every GridBotsView call as a command object in a Moxy view state, forwards it to each
 * attached view, and keeps it so it can be replayed onto views that attach later. Each override
 * builds its command and passes it to mViewCommands.beforeApply so the strategy can queue it. It
 * then applies the call directly to the current views and calls afterApply. The inner command
 * classes carry the call's arguments, so a replay runs the same method with the same values.
 */
package com.draritec.ui.gridbots

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.benderrobotmodel.GridRobotModel

class `GridBotsView$$State` : MvpViewState<GridBotsView>(), GridBotsView {
    override fun showBots(active: List<GridRobotModel>, inactive: List<GridRobotModel>) {
        val command = ShowBotsCommand(active, inactive)
        // beforeApply runs before the empty check, so the command is queued even when no view is
        // attached; this is what lets a view that attaches later still receive the bot lists.
        mViewCommands.beforeApply(command)

        // With no attached view the method returns here without calling afterApply, and the queued
        // command waits for the next view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showBots(active, inactive)
        }
        // Under AddToEndStrategy, afterApply leaves the queue unchanged, so every showBots call
        // stays stored and a reattached view replays them in call order.
        mViewCommands.afterApply(command)
    }

    override fun showNewBotScreen() {
        val command = ShowNewBotScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showNewBotScreen()
        }
        // Under OneExecutionStateStrategy, afterApply drops the command once a view has run it, so
        // a recreated view does not open the new-bot screen again; the early return above keeps it
        // queued for the first view to attach.
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            // All the loading and content calls use add-to-end, so a sequence such as showLoading,
            // hideLoading, showContent stays queued and a new view replays all three in order,
            // ending in the content state.
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: Int) {
        // The Int overload needs its own command class because ShowErrorCommand holds a String;
        // both share the tag "showError", which AddToEndStrategy does not read.
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showDialogError(error)
        }
        mViewCommands.afterApply(command)
    }


    /**
     * Each command keeps the arguments it was built with, and apply re-invokes the matching view
     * method with them during replay.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<GridBotsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<GridBotsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showContent()
        }
    }

    inner class ShowError1Command(val error: Int) : ViewCommand<GridBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<GridBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<GridBotsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<GridBotsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<GridBotsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showLoading()
        }
    }

    inner class ShowNewBotScreenCommand : ViewCommand<GridBotsView>("showNewBotScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showNewBotScreen()
        }
    }

    /**
     * Replay passes the same active and inactive list objects that the original showBots call
     * received.
     */
    inner class ShowBotsCommand(val active: List<GridRobotModel>, val inactive: List<GridRobotModel>) : ViewCommand<GridBotsView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsView) {
            view.showBots(active, inactive)
        }
    }
}
