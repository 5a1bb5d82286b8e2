/*
 * Keeps the sign-in screen's commands alive while views detach and reattach. Each SignInView call
 * becomes a ViewCommand, which goes through three steps in order. First mViewCommands.beforeApply
 * queues it, then it runs on each attached view, then it goes to afterApply. If no view is
 * attached, the method returns after beforeApply, so the command waits in the queue and the
 * library replays it when a view attaches. Each nested command class stores only the call's
 * arguments and repeats the call in apply. AddToEndStrategy commands stay queued and replay in
 * call order, while OneExecutionStateStrategy commands leave the queue once a view has run them.
 */
package com.draritec.ui.auth.signin

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.facebook.AccessToken

/**
 * View state for [SignInView]: records each call as a command and forwards it to the attached views.
 */
class `SignInView$$State` : MvpViewState<SignInView>(), SignInView {
    /**
     * Uses AddToEndStrategy, so this navigation call stays queued and runs again on every later
     * attach, together with all earlier queued commands.
     */
    override fun showMainScreen() {
        val command = ShowMainScreenCommand()
        this.mViewCommands.beforeApply(command)
        // The early return skips afterApply. The command is already in the queue from beforeApply
        // and reaches a view only when one attaches and the state is restored.
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        // Forwards the call to every attached view in turn, because mViews may hold more than one
        // view of the same presenter.
        for (view in mViews) {
            view.showMainScreen()
        }

        // With AddToEndStrategy the library does nothing here, so the command stays queued. With a
        // one-shot strategy this step removes the command that was just delivered.
        this.mViewCommands.afterApply(command)
    }

    override fun showTelegramScreen() {
        val command = ShowTelegramScreenCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTelegramScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showSetupPincodeScreen() {
        val command = ShowSetupPincodeScreenCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSetupPincodeScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * enableLogin and disableLogin both stay queued, so on reattach they replay in the order they
     * were called and the last one decides the result. For example, enable, disable, enable
     * replays all three and leaves login enabled.
     */
    override fun enableLogin() {
        val command = EnableLoginCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableLogin()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun disableLogin() {
        val command = DisableLoginCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.disableLogin()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * showPassword and hidePassword work like the login pair: both stay queued, and on replay the
     * most recent call decides whether the password is visible.
     */
    override fun showPassword() {
        val command = ShowPasswordCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPassword()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hidePassword() {
        val command = HidePasswordCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hidePassword()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The error text is stored in the command, so a replay shows the same message. A clearErrors
     * call queued later replays after it and clears the message again.
     */
    override fun showUsernameError(error: String) {
        val command = ShowUsernameErrorCommand(error)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUsernameError(error)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showPasswordError(error: String) {
        val command = ShowPasswordErrorCommand(error)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPasswordError(error)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Uses ShowErrorCommand with OneExecutionStateStrategy. If no view is attached, the message
     * waits in the queue. Once a view has shown it, afterApply removes it, so the message appears
     * only once.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun clearErrors() {
        val command = ClearErrorsCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearErrors()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * This is one-shot, so the reset-password screen opens once and is not opened again on
     * reattach. If no view is attached, the call is held until one attaches.
     */
    override fun showResetPasswordScreen() {
        val command = ShowResetPasswordScreenCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showResetPasswordScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showStartTradingScreen() {
        val command = ShowStartTradingScreenCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStartTradingScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The command holds the email and password until a view runs it. The one-shot strategy drops
     * both from the queue right after delivery.
     */
    override fun showTwoFactorScreen(email: String, password: String) {
        val command = ShowTwoFactorScreenCommand(email = email, password = password)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTwoFactorScreen(email = email, password = password)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps the AccessToken in the queue for as long as this state lives, so
     * every reattach calls onFacebookConnected again with the same token.
     */
    override fun onFacebookConnected(accessToken: AccessToken) {
        val command = OnFacebookConnectedCommand(accessToken = accessToken)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onFacebookConnected(accessToken = accessToken)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * activateSignInButton and deactivateSignInButton both stay queued, so on replay the later of
     * the two decides how the button ends up.
     */
    override fun activateSignInButton() {
        val command = ActivateSignInButtonCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.activateSignInButton()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun deactivateSignInButton() {
        val command = DeactivateSignInButtonCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.deactivateSignInButton()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * SignInView declares none of the methods from here to showDialogError, so they come from
     * BaseView. They follow the same queue-then-forward pattern and all use AddToEndStrategy.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Queued like showLoading, so a hideLoading called afterwards must also replay for the loading
     * indicator to end up hidden after reattach.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * This is the Int overload of showError. Unlike the String overload it uses AddToEndStrategy,
     * so the error replays on every reattach.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showContent()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * showDialogError is queued with AddToEndStrategy, so the same dialog error is shown again
     * each time a view attaches.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        this.mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Each inner command holds the arguments of one call and repeats the call on the given view in
     * apply. The first constructor argument is the command's tag and the second picks the strategy
     * the queue uses.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<SignInView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<SignInView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showContent()
        }
    }

    /**
     * Named ShowError1Command so it does not clash with ShowErrorCommand. It shares the
     * "showError" tag, but AddToEndStrategy just appends commands and ignores tags.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<SignInView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<SignInView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SignInView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<SignInView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showLoading()
        }
    }

    /**
     * This is paired with ActivateSignInButtonCommand. Both are only ever appended to the queue,
     * so neither removes the other.
     */
    inner class DeactivateSignInButtonCommand : ViewCommand<SignInView>("deactivateSignInButton", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.deactivateSignInButton()
        }
    }

    inner class ActivateSignInButtonCommand : ViewCommand<SignInView>("activateSignInButton", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.activateSignInButton()
        }
    }

    /**
     * Holds a reference to the token, which stays reachable from the queue while the command is
     * queued.
     */
    inner class OnFacebookConnectedCommand(val accessToken: AccessToken) : ViewCommand<SignInView>("onFacebookConnected", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.onFacebookConnected(accessToken)
        }
    }

    /**
     * Uses OneExecutionStateStrategy to match the annotation on SignInView.showTwoFactorScreen, so
     * the credentials are not replayed after delivery.
     */
    inner class ShowTwoFactorScreenCommand(val email: String, val password: String) : ViewCommand<SignInView>("showTwoFactorScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showTwoFactorScreen(email, password)
        }
    }

    inner class ShowStartTradingScreenCommand : ViewCommand<SignInView>("showStartTradingScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showStartTradingScreen()
        }
    }

    /**
     * This is one-shot to match the interface annotation, so the library removes it after the
     * first view that runs it.
     */
    inner class ShowResetPasswordScreenCommand : ViewCommand<SignInView>("showResetPasswordScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showResetPasswordScreen()
        }
    }

    inner class ClearErrorsCommand : ViewCommand<SignInView>("clearErrors", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.clearErrors()
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<SignInView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showError(error)
        }
    }

    inner class ShowPasswordErrorCommand(val error: String) : ViewCommand<SignInView>("showPasswordError", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showPasswordError(error)
        }
    }

    /**
     * The username and password error commands are separate classes, so each field keeps its own
     * queued message and they replay independently.
     */
    inner class ShowUsernameErrorCommand(val error: String) : ViewCommand<SignInView>("showUsernameError", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showUsernameError(error)
        }
    }

    inner class HidePasswordCommand : ViewCommand<SignInView>("hidePassword", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.hidePassword()
        }
    }

    inner class ShowPasswordCommand : ViewCommand<SignInView>("showPassword", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showPassword()
        }
    }

    /**
     * Each login toggle is a separate command with no arguments. The queue keeps every instance,
     * so repeated calls replay repeatedly.
     */
    inner class DisableLoginCommand : ViewCommand<SignInView>("disableLogin", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.disableLogin()
        }
    }

    inner class EnableLoginCommand : ViewCommand<SignInView>("enableLogin", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.enableLogin()
        }
    }

    /**
     * The pincode, Telegram and main-screen navigations all use AddToEndStrategy, because their
     * interface methods carry no strategy annotation.
     */
    inner class ShowSetupPincodeScreenCommand : ViewCommand<SignInView>("showSetupPincodeScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showSetupPincodeScreen()
        }
    }

    inner class ShowTelegramScreenCommand : ViewCommand<SignInView>("showTelegramScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showTelegramScreen()
        }
    }

    /**
     * showMainScreen is not one-shot, so a reattached view receives the navigation call again.
     */
    inner class ShowMainScreenCommand : ViewCommand<SignInView>("showMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SignInView) {
            view.showMainScreen()
        }
    }
}
