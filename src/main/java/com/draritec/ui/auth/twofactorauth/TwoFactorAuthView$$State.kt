/*
 * Records every view call as a command and forwards it to each attached view. Each method builds
 * its command, passes it to mViewCommands.beforeApply, calls the same method on every view in
 * mViews, then passes it to afterApply. The strategy class given to each command decides whether
 * it stays queued for replay to views that attach later. The inner command classes hold the
 * arguments needed to run the call again through apply.
 */
package com.draritec.ui.auth.twofactorauth

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements TwoFactorAuthView, so the presenter's viewState can stand in for a real view while no
 * view, or several views, are attached.
 */
class `TwoFactorAuthView$$State` : MvpViewState<TwoFactorAuthView>(), TwoFactorAuthView {
    override fun disableConfirmButton() {
        val command = DisableConfirmButtonCommand()
        // The command is recorded first, so even with no view attached its strategy keeps it and
        // it reaches the view on attach.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            // Returning here also skips afterApply. A command whose strategy removes it after
            // execution therefore stays queued until a view can run it.
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().disableConfirmButton()
        }
        // afterApply runs only after every view has executed the command, which lets the strategy
        // drop commands that are meant to run once.
        mViewCommands.afterApply(command);
    }

    /**
     * AddToEndStrategy appends each call, so replay repeats the calls in order. For example, after
     * keystrokes giving disable, enable, disable, a newly attached view ends with the button
     * disabled.
     */
    inner class DisableConfirmButtonCommand :
        ViewCommand<TwoFactorAuthView>("disableConfirmButton", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.disableConfirmButton()
        }
    }

    override fun enableConfirmButton() {
        val command = EnableConfirmButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().enableConfirmButton()
        }
        mViewCommands.afterApply(command);
    }

    inner class EnableConfirmButtonCommand :
        ViewCommand<TwoFactorAuthView>("enableConfirmButton", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.enableConfirmButton()
        }
    }

    override fun showMainScreen() {
        val command = ShowMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showMainScreen()
        }
        mViewCommands.afterApply(command);
    }

    /**
     * OneExecutionStateStrategy keeps the navigation only until a view has run it once, so a
     * reattached view does not open the main screen again.
     */
    inner class ShowMainScreenCommand :
        ViewCommand<TwoFactorAuthView>("showMainScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showMainScreen()
        }
    }

    /**
     * The code error is replayed too, so it stays visible on a reattached view until a later
     * clearErrors, also appended, runs after it.
     */
    override fun showCodeError(error: String) {
        val command = ShowCodeErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showCodeError(error)
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Stores the message so a replay shows the same text, such as "Wrong or invalid code".
     */
    inner class ShowCodeErrorCommand(val error :String) :
        ViewCommand<TwoFactorAuthView>("showCodeError", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showCodeError(error)
        }
    }

    override fun clearErrors() {
        val command = ClearErrorsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().clearErrors()
        }
        mViewCommands.afterApply(command);
    }

    inner class ClearErrorsCommand :
        ViewCommand<TwoFactorAuthView>("clearErrors", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.clearErrors()
        }
    }

    override fun showStartTradingScreen() {
        val command = ShowStartTradingScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showStartTradingScreen()
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Also run once, matching the annotation in TwoFactorAuthView, so navigation to the
     * start-trading screen is not repeated on reattach.
     */
    inner class ShowStartTradingScreenCommand :
        ViewCommand<TwoFactorAuthView>("showStartTradingScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showStartTradingScreen()
        }
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showLoading()
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Show and hide loading are both appended, so replay runs a showLoading and then its
     * hideLoading, and ends with loading hidden.
     */
    inner class ShowLoadingCommand :
        ViewCommand<TwoFactorAuthView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showLoading()
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command);
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<TwoFactorAuthView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showLoadingWoHideContent()
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().hideLoading()
        }
        mViewCommands.afterApply(command);
    }

    inner class HideLoadingCommand :
        ViewCommand<TwoFactorAuthView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.hideLoading()
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showError(error)
        }
        mViewCommands.afterApply(command);
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<TwoFactorAuthView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showError(error)
        }
    }

    /**
     * Int overload of showError. Its command has a distinct class name but the same "showError"
     * tag as the String version.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showError(error)
        }
        mViewCommands.afterApply(command);
    }

    inner class ShowError1Command(val error :Int) :
        ViewCommand<TwoFactorAuthView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showError(error)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showContent()
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Appended like the rest, so after a failed confirm the replay of showLoading, hideLoading,
     * the error and showContent ends with the content visible.
     */
    inner class ShowContentCommand :
        ViewCommand<TwoFactorAuthView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showContent()
        }
    }

    /**
     * Uses AddToEndStrategy like the other BaseView methods here, so a dialog error is shown again
     * on every replay.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val it: Iterator<TwoFactorAuthView> = mViews.iterator()
        while (it.hasNext()) {
            it.next().showDialogError(error)
        }
        mViewCommands.afterApply(command);
    }

    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<TwoFactorAuthView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: TwoFactorAuthView) {
            view.showDialogError(error)
        }
    }
}
