/*
 * Implements BalanceDynamicsView as a Moxy view state that sits between the presenter and any
 * attached views. Each call builds a command object that holds the call's arguments and hands it
 * to mViewCommands. It then forwards the call to every attached view and calls afterApply only if
 * at least one view received it. Every command uses AddToEndStrategy, so calls stay queued in
 * order. A view that attaches later therefore gets the same sequence of loading, data and error
 * calls replayed through each command's apply.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.BalanceDynamicsNewResponse
import com.draritec.data.model.BalanceDynamicsResponse

class `BalanceDynamicsView$$State` : MvpViewState<BalanceDynamicsView>(), BalanceDynamicsView {


    //region BalanceDynamicsView

    override fun showData(data: List<BalanceDynamicsResponse>) {
        val command = ShowDataCommand(data)
        // The command is queued before the attached-view check. A call made while no view is
        // attached is therefore still recorded and reaches the view once it attaches.
        this.mViewCommands.beforeApply(command)

        // With no attached views, both the loop and afterApply are skipped, and the command exists
        // only in the queue.
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showData(data)
            }

            // afterApply runs only after a live delivery. This lets the strategy adjust the queue
            // once views have actually seen the command.
            this.mViewCommands.afterApply(command)
        }
    }

    override fun showNewData(data: BalanceDynamicsNewResponse) {
        // Follows the same queue-then-deliver pattern as showData, carrying the single response
        // instead of a list.
        val command = ShowNewDataCommand(data)
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showNewData(data)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    //endregion



    //region BaseView

    override fun showLoading() {
        // showLoading and hideLoading are queued as separate commands. Replay shows and then hides
        // the indicator in the order the presenter called them.
        val command = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showLoading()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showLoadingWoHideContent()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.hideLoading()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showError(errorMessage: String) {
        val command = ShowErrorCommand(errorMessage)
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showError(errorMessage)
            }

            this.mViewCommands.afterApply(command)
        }
    }


    override fun showError(errorMessage: Int) {
        // The name ShowError1Command only sets it apart from the String overload. It still uses
        // the same "showError" tag.
        val command = ShowError1Command(errorMessage)
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showError(errorMessage)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showContent()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun showDialogError(errorMessage: String) {
        val command = ShowDialogErrorCommand(errorMessage)
        this.mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showDialogError(errorMessage)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    //endregion

    inner class ShowDataCommand internal constructor(@JvmField val data: List<BalanceDynamicsResponse>) : ViewCommand<BalanceDynamicsView>("showData", AddToEndStrategy::class.java) {

        /**
         * Runs during replay for views that attach after the command was queued. It repeats the
         * call with the list captured when showData was called.
         */
        override fun apply(view: BalanceDynamicsView) {
            view.showData(data)
        }
    }

    inner class ShowNewDataCommand internal constructor(@JvmField val data: BalanceDynamicsNewResponse) : ViewCommand<BalanceDynamicsView>("showNewData", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.showNewData(data)
        }
    }

    inner class ShowLoadingCommand internal constructor() : ViewCommand<BalanceDynamicsView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand internal constructor() : ViewCommand<BalanceDynamicsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand internal constructor() : ViewCommand<BalanceDynamicsView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand internal constructor(@JvmField val error: String) : ViewCommand<BalanceDynamicsView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.showError(error)
        }
    }

    /**
     * Carries the Int argument of the second showError overload, so replay calls that overload and
     * not the String one.
     */
    inner class ShowError1Command internal constructor(@JvmField val error: Int) : ViewCommand<BalanceDynamicsView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand internal constructor() : ViewCommand<BalanceDynamicsView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            view.showContent()
        }
    }

    inner class ShowDialogErrorCommand internal constructor(@JvmField val error: String) : ViewCommand<BalanceDynamicsView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceDynamicsView) {
            // The message is replayed like any other command. A view that attaches later is shown
            // the same dialog error again.
            view.showDialogError(error)
        }
    }


}
