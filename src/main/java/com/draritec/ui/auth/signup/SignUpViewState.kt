/*
 * Keeps the sign-up screen's commands in a queue and forwards them to the attached views, so that
 * a view attaching later can be brought up to date. Each interface method wraps its call and
 * arguments in a matching inner ViewCommand. It hands that command to mViewCommands before
 * touching any view, then calls the same method on every attached view. Every command uses
 * AddToEndStrategy, so the queue keeps each call in the order it was made, and on replay each
 * command's apply repeats the original call. Methods inherited from BaseView follow the same path
 * as the sign-up ones.
 */
package com.draritec.ui.auth.signup

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

/**
 * Holds no fields of its own: the attached views (mViews) and the command queue (mViewCommands)
 * both come from MvpViewState, and every method here reads those same two.
 */
class `SignUpView$$State` : MvpViewState<SignUpView>(), SignUpView {

    override fun disableSignUp() {
        // A fresh command object is made on each call, so under AddToEndStrategy two calls leave
        // two entries in the queue.
        val command = DisableSignUpCommand()
        // beforeApply runs first, whether or not any view is attached, so the call is recorded
        // even when no view is showing it.
        mViewCommands.beforeApply(command)

        // With no attached view the method stops here: the command stays queued for a later view,
        // but afterApply is not called for it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Attached views get the call directly rather than through the command's apply.
        for (view in mViews) {
            view.disableSignUp()
        }
        // afterApply runs only once every attached view has received the call, and only if there
        // was at least one view.
        mViewCommands.afterApply(command)
    }

    override fun enableSignUp() {
        val command = EnableSignUpCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.enableSignUp()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A null error is stored in the command as it is and passed unchanged to each view, both now
     * and on replay.
     */
    override fun showUsernameError(error: String?) {
        val command = ShowUsernameErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showUsernameError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showEmailError(error: String?) {
        val command = ShowEmailErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showEmailError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showPasswordError(error: String?) {
        val command = ShowPasswordErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPasswordError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued after any earlier error commands, so a replay in order, for example showEmailError
     * and then clearErrors, hands the view clearErrors last.
     */
    override fun clearErrors() {
        val command = ClearErrorsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.clearErrors()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showPassword and hidePassword both stay queued, and on replay whichever of the two came
     * later is the last one the view receives.
     */
    override fun showPassword() {
        val command = ShowPasswordCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPassword()
        }
        mViewCommands.afterApply(command)
    }

    override fun hidePassword() {
        val command = HidePasswordCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hidePassword()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation is queued like any other command, so a view attached later also receives
     * showStartTradingScreen on replay.
     */
    override fun showStartTradingScreen() {
        val command = ShowStartTradingScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showStartTradingScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The methods from here on implement BaseView and share the same queue, so loading and error
     * calls are replayed in order alongside the sign-up commands.
     */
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

    /**
     * The two showError overloads queue different command classes: this one carries a String and
     * the next one carries an Int.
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
     * Each inner command keeps its arguments in constructor fields so that apply can repeat the
     * exact call later. The first ViewCommand argument is the tag, and the second selects
     * AddToEndStrategy.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<SignUpView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showDialogError(error)
        }

    }

    inner class ShowContentCommand : ViewCommand<SignUpView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showContent()
        }

    }

    /**
     * Shares the tag showError with ShowErrorCommand; the two differ only in their class and
     * argument type.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<SignUpView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showError(error)
        }

    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<SignUpView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showError(error)
        }

    }

    inner class HideLoadingCommand : ViewCommand<SignUpView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.hideLoading()
        }

    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SignUpView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showLoadingWoHideContent()
        }

    }

    inner class ShowLoadingCommand : ViewCommand<SignUpView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showLoading()
        }

    }

    inner class ShowStartTradingScreenCommand : ViewCommand<SignUpView>("showStartTradingScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showStartTradingScreen()
        }

    }

    inner class HidePasswordCommand : ViewCommand<SignUpView>("hidePassword", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.hidePassword()
        }

    }

    inner class ShowPasswordCommand : ViewCommand<SignUpView>("showPassword", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showPassword()
        }

    }

    inner class ClearErrorsCommand : ViewCommand<SignUpView>("clearErrors", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.clearErrors()
        }

    }

    /**
     * error stays nullable here, matching SignUpView, so a replayed command can pass null to the
     * view.
     */
    inner class ShowPasswordErrorCommand(val error: String?) : ViewCommand<SignUpView>("showPasswordError", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showPasswordError(error)
        }

    }

    inner class ShowEmailErrorCommand(val error: String?) : ViewCommand<SignUpView>("showEmailError", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showEmailError(error)
        }

    }

    inner class ShowUsernameErrorCommand(val error: String?) : ViewCommand<SignUpView>("showUsernameError", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showUsernameError(error)
        }

    }

    inner class EnableSignUpCommand : ViewCommand<SignUpView>("enableSignUp", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.enableSignUp()
        }

    }

    /**
     * Like every command here, apply acts only on the single view it is given, not on all the
     * attached views.
     */
    inner class DisableSignUpCommand : ViewCommand<SignUpView>("disableSignUp", AddToEndStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.disableSignUp()
        }

    }
}
