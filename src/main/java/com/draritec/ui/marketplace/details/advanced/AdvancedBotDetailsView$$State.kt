/*
 * Stands between the presenter and its views. Each view method wraps its arguments in a command
 * and records it in the command queue. It then calls every view that is attached at that moment.
 * Recorded commands are replayed later through apply, so a view that attaches after a call still
 * receives it. All seven commands use AddToEndStrategy, so the queue keeps each call in the order
 * it was made.
 */
package com.draritec.ui.marketplace.details.advanced

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.core.adapter.RecyclerViewModel

class `AdvancedBotDetailsView$$State` :
    MvpViewState<AdvancedBotDetailsView>(),
    AdvancedBotDetailsView {

    override fun showData(data: List<RecyclerViewModel>) {
        val command = ShowDataCommand(data)
        // Recording comes before the empty check, so the call is kept even when no view is
        // attached and reaches the next view that attaches.
        mViewCommands.beforeApply(command)
        // With no views the method returns here, and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showData(data)
        }

        // Reached only after every attached view has been called.
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the list reference handed to showData, so a replay passes that same list object.
     */
    inner class ShowDataCommand(val data: List<RecyclerViewModel>) : ViewCommand<AdvancedBotDetailsView>("showData",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showData(data)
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

    /**
     * Under AddToEndStrategy each call appends a new entry. For example, showLoading then
     * hideLoading replay in that order, so a view that attaches later ends up with loading hidden.
     */
    inner class ShowLoadingCommand : ViewCommand<AdvancedBotDetailsView>("showLoading",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showLoading()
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

    inner class ShowLoadingWoHideContentCommand : ViewCommand<AdvancedBotDetailsView>("showLoadingWoHideContent",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showLoadingWoHideContent()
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

    inner class HideLoadingCommand : ViewCommand<AdvancedBotDetailsView>("hideLoading",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.hideLoading()
        }
    }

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

    inner class ShowErrorCommand(val error: String) : ViewCommand<AdvancedBotDetailsView>("showError",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showError(error)
        }
    }

    /**
     * This Int overload has its own command class, but it shares the tag "showError" with the
     * String overload.
     */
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

    /**
     * The "1" only keeps this class apart from the String version's ShowErrorCommand.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<AdvancedBotDetailsView>("showError",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showError(error)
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

    inner class ShowContentCommand : ViewCommand<AdvancedBotDetailsView>("showContent",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showContent()
        }
    }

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

    /**
     * Carries the message so a replay shows the same dialog text.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<AdvancedBotDetailsView>("showDialogError",
        AddToEndStrategy::class.java) {
        override fun apply(view: AdvancedBotDetailsView) {
            view.showDialogError(error)
        }
    }
}
