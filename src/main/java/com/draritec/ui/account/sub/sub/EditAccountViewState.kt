/*
 * Records EditAccountView calls as Moxy commands and delivers them to every attached view; these
 * are chiefly onEdit with an updated profile, plus the loading, content and error calls.
 * EditAccountPresenter reaches this object through viewState, and
 * EditAccountPresenter$$ViewStateProvider creates it. Each method queues a command, returns early
 * when no view is attached, and otherwise calls each view and then afterApply. The inner command
 * classes replay a stored call to a single view.
 */
package com.draritec.ui.account.sub.sub

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.ProfileResponse

class `EditAccountView$$State` : MvpViewState<EditAccountView>(), EditAccountView {
    /**
     * Every onEdit stays queued under AddToEndStrategy, so a view that attaches after two edits
     * gets onEdit with the first profile and then with the second.
     */
    override fun onEdit(response: ProfileResponse) {
        val viewCommand = OnEditCommand(response)
        mViewCommands.beforeApply(viewCommand)

        // With no view attached, beforeApply has already queued the command; only the immediate
        // delivery and afterApply are skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onEdit(response)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The presenter calls showLoading and hideLoading as a pair around each edit request, so every
     * request adds both commands to the queue.
     */
    override fun showLoading() {
        val viewCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showLoadingWoHideContent() {
        val viewCommand = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideLoading() {
        val viewCommand = HideLoadingCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showError(error: String) {
        val viewCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The Int form goes through ShowError1Command, so replay calls showError(Int) rather than the
     * String overload.
     */
    override fun showError(error: Int) {
        val viewCommand = ShowError1Command(error)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The presenter calls this after every successful edit, including when the result is null and
     * onEdit is skipped.
     */
    override fun showContent() {
        val viewCommand = ShowContentCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showDialogError(error: String) {
        val viewCommand = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Keeps the profile passed to onEdit; apply hands that same object to each view during replay.
     */
    inner class OnEditCommand constructor(val profile: ProfileResponse) : ViewCommand<EditAccountView>("onEdit", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.onEdit(profile)
        }
    }

    inner class ShowLoadingCommand : ViewCommand<EditAccountView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<EditAccountView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<EditAccountView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand constructor(val error: String) : ViewCommand<EditAccountView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.showError(error)
        }
    }

    /**
     * Same "showError" tag as ShowErrorCommand, but a separate class holding the Int argument.
     */
    inner class ShowError1Command constructor(val error: Int) : ViewCommand<EditAccountView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<EditAccountView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.showContent()
        }
    }

    /**
     * Keeps the dialog error text so that a view attaching later still gets the dialog.
     */
    inner class ShowDialogErrorCommand constructor(val error: String) : ViewCommand<EditAccountView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: EditAccountView) {
            view.showDialogError(error)
        }
    }
}
