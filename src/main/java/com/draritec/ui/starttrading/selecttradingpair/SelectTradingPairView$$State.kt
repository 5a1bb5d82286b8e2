/*
 * Stands between the presenter and its attached views. Each view call becomes a command object
 * that is recorded and forwarded to every attached view, so a view that attaches later can be
 * brought up to date by replaying the recorded commands through their apply methods. Every command
 * here uses AddToEndStrategy, so each call is appended to the history.
 */
package com.draritec.ui.starttrading.selecttradingpair

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.InstrumentResponse

class `SelectTradingPairView$$State` : MvpViewState<SelectTradingPairView>(), SelectTradingPairView {
    /**
     * The same pattern is used by every method below. beforeApply records the command even when no
     * view is attached, so it can be replayed later, and afterApply runs only once the command has
     * reached at least one view.
     */
    override fun showPairs(pairs: List<InstrumentResponse>) {
        val command = ShowPairsCommand(pairs)
        this.mViewCommands.beforeApply(command)
        // With no attached views the call ends here, and the command waits in the history until
        // the next attach.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showPairs(pairs)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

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
            val iterator = this.mViews.iterator()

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
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.hideLoading()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * This is the String overload. The history keeps each message, so a view that attaches later
     * sees every error again, in order.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showError(error)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * The Int overload gets its own command class, ShowError1Command, because ShowErrorCommand
     * already holds the String form; both carry the name "showError".
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showError(error)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showContent() {
        val command = ShowContentCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showContent()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showDialogError(error)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * Each command keeps its arguments in fields so that apply can repeat the call on a view
     * later. The string is the method name passed to ViewCommand, and the class argument picks the
     * strategy.
     */
    inner class ShowDialogErrorCommand(@JvmField val error: String) : ViewCommand<SelectTradingPairView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showDialogError(this.error)
        }
    }

    inner class ShowContentCommand : ViewCommand<SelectTradingPairView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showContent()
        }
    }

    inner class ShowError1Command(@JvmField val error: Int) : ViewCommand<SelectTradingPairView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showError(this.error)
        }
    }

    inner class ShowErrorCommand(@JvmField val error: String) : ViewCommand<SelectTradingPairView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showError(this.error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<SelectTradingPairView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SelectTradingPairView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * ShowLoadingCommand and HideLoadingCommand are both appended, so a replay to a new view runs
     * the loading calls in the order the presenter made them and ends with hideLoading once
     * loading has finished.
     */
    inner class ShowLoadingCommand : ViewCommand<SelectTradingPairView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showLoading()
        }
    }

    /**
     * Holds the list passed to showPairs. Because every search result is appended, a replay walks
     * through each earlier list before reaching the latest.
     */
    inner class ShowPairsCommand(@JvmField val pairs: List<InstrumentResponse>) : ViewCommand<SelectTradingPairView>("showPairs", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingPairView) {
            view.showPairs(this.pairs)
        }
    }
}
