/*
 * Acts as the view for the presenter. Every ResetPasswordView call is wrapped in a command, handed
 * to the command queue, and then run on each attached view. The queue's strategy decides what is
 * kept, so a view that attaches later is brought up to date. AddToEndStrategy keeps a command,
 * while OneExecutionStateStrategy drops it once it has run. Every method follows the same steps,
 * and each inner class replays one call with the arguments it captured.
 */
package com.draritec.ui.auth.resetpassword

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `ResetPasswordView$$State` : MvpViewState<ResetPasswordView>(), ResetPasswordView {

    /**
     * This is the pattern for every method here. First, beforeApply lets the strategy record the
     * command even when no view is attached, so the call is not lost. The loop then runs the
     * command on each view, and afterApply follows only if at least one view ran it. With no
     * views, afterApply is skipped, so a command that its strategy drops after running stays
     * queued until a view attaches.
     */
    override fun enableReset() {

        val command = EnableResetCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.enableReset()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * The presenter calls this on first attach and for any email that fails the pattern. Enable
     * and disable commands pile up in call order, so the last call decides the button state a
     * reattached view ends with.
     */
    override fun disableReset() {

        val command = DisableResetCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.disableReset()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * The message is captured in the command, so a replay shows the same text.
     */
    override fun showEmailError(message: String) {

        val command = ShowEmailErrorCommand(message)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showEmailError(message)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun clearErrors() {

        val command = ClearErrorsCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.clearErrors()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * This uses OneExecutionStateStrategy. If a view is attached, afterApply removes the command
     * after it runs, so a recreated view does not show the success screen again. If no view is
     * attached, the command waits in the queue and runs once on the next view.
     */
    override fun showSuccessScreen() {

        val command = ShowSuccessScreenCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showSuccessScreen()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * Loading commands accumulate under AddToEndStrategy, so a replay runs every show and hide in
     * order and ends on the latest one.
     */
    override fun showLoading() {

        val command = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showLoading()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showLoadingWoHideContent() {

        val command = ShowLoadingWoHideContentCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showLoadingWoHideContent()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun hideLoading() {

        val command = HideLoadingCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.hideLoading()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showError(error: String) {

        val command = ShowErrorCommand(error)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showError(error)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * The integer overload has its own command class, ShowError1Command, but shares the
     * "showError" tag with the String version.
     */
    override fun showError(error: Int) {

        val command = ShowError1Command(error)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showError(error)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * The presenter calls this on success and at the start of handleError, so a replay restores
     * the content after loading.
     */
    override fun showContent() {

        val command = ShowContentCommand()
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showContent()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showDialogError(error: String) {

        val command = ShowDialogErrorCommand(error)
        this.mViewCommands.beforeApply(command)

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showDialogError(error)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<ResetPasswordView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showDialogError(error)
        }

    }

    inner class ShowContentCommand : ViewCommand<ResetPasswordView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showContent()
        }

    }

    inner class ShowError1Command(val error: Int) : ViewCommand<ResetPasswordView>("showError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showError(error)
        }

    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<ResetPasswordView>("showError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showError(error)
        }

    }

    inner class HideLoadingCommand : ViewCommand<ResetPasswordView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.hideLoading()
        }

    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<ResetPasswordView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showLoadingWoHideContent()
        }

    }

    inner class ShowLoadingCommand : ViewCommand<ResetPasswordView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showLoading()
        }

    }

    /**
     * This is the only command with OneExecutionStateStrategy, which matches the annotation on
     * showSuccessScreen in the view interface.
     */
    inner class ShowSuccessScreenCommand : ViewCommand<ResetPasswordView>("showSuccessScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showSuccessScreen()
        }

    }

    inner class ClearErrorsCommand : ViewCommand<ResetPasswordView>("clearErrors", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.clearErrors()
        }

    }

    inner class ShowEmailErrorCommand(val message: String) : ViewCommand<ResetPasswordView>("showEmailError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.showEmailError(message)
        }

    }

    inner class DisableResetCommand : ViewCommand<ResetPasswordView>("disableReset", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.disableReset()
        }

    }

    /**
     * It uses the same strategy as DisableResetCommand, so both stay in the queue in the order
     * they were called.
     */
    inner class EnableResetCommand : ViewCommand<ResetPasswordView>("enableReset", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResetPasswordView) {
            mvpView.enableReset()
        }

    }

}
