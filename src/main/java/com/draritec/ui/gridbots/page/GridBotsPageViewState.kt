/*
 * Stands between GridBotsPagePresenter and the attached views. Every view method wraps its
 * arguments in a command, records it in mViewCommands and forwards the call to each attached view.
 * All commands use AddToEndStrategy, so the queue keeps every command in the order it was issued,
 * and a view that attaches later has that whole history re-applied. Calls made while no view is
 * attached are only recorded.
 */
package com.draritec.ui.gridbots.page

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.benderrobotmodel.GridRobotModel

class `GridBotsPageView$$State` : MvpViewState<GridBotsPageView>(), GridBotsPageView { // Generated
    /**
     * All the methods below follow this pattern, with only the command class and forwarded call
     * changing.
     */
    override fun showBots(active: List<GridRobotModel>, inactive: List<GridRobotModel>) {
        val command = ShowBotsCommand(active, inactive)
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached.
        this.mViewCommands.beforeApply(command)

        // A null or empty view set skips both the forwarding and afterApply; the queued command
        // waits to be replayed when a view attaches.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                // Each view receives the call directly, not through the command object.
                view.showBots(active, inactive)
            }

            // afterApply runs once after all views have received the call, not once per view.
            this.mViewCommands.afterApply(command)
        }
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showLoading()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showLoadingWoHideContent()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.hideLoading()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * showError has two overloads, one taking a message string and one taking an Int, and each
     * gets its own command class.
     */
    override fun showError(s: String) {
        val command = ShowErrorCommand(s)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showError(s)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showError(i: Int) {
        // ShowError1Command uses the same "showError" tag as ShowErrorCommand, so the tag alone
        // does not tell which overload was called.
        val command = ShowError1Command(i)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showError(i)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showContent()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showDialogError(s: String) {
        val command = ShowDialogErrorCommand(s)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews!!.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showDialogError(s)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The command keeps both lists as fields, so a replay passes the same list objects to the view
     * that the original call did.
     */
    inner class ShowBotsCommand(val active: List<GridRobotModel>, val inactive: List<GridRobotModel>) :
        ViewCommand<GridBotsPageView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showBots(active, inactive)
        }

    }

    /**
     * Commands without arguments only re-invoke the view method, and their tag string is the
     * method name.
     */
    inner class ShowLoadingCommand : ViewCommand<GridBotsPageView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<GridBotsPageView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<GridBotsPageView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<GridBotsPageView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showError(error)
        }
    }

    /**
     * The Int argument is stored so that a replay shows the same error as the original call.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<GridBotsPageView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showError(error)
        }

    }

    inner class ShowContentCommand : ViewCommand<GridBotsPageView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showContent()
        }
    }

    /**
     * The message is stored so that a replay shows the same dialog text.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<GridBotsPageView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: GridBotsPageView) {
            view.showDialogError(error)
        }
    }


}
