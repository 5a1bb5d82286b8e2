/*
 * Stands between the presenter and MainController so that calls made while no view is attached are
 * not lost. Each MainView method builds a command object, records it with
 * mViewCommands.beforeApply, forwards the call to every attached view, and then calls afterApply.
 * When no view is attached, it returns before forwarding, so the command waits in the queue and
 * its apply method runs once a view attaches. The strategy class each command carries decides how
 * long it stays queued: start trading runs once, and every other command, including the BaseView
 * calls, is appended and replayed.
 */
package com.draritec.ui.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `MainView$$State`() : MvpViewState<MainView>(), MainView {
    /**
     * With OneExecutionStateStrategy, afterApply removes the command, so re-attaching the view
     * does not push start trading again; if no view was attached, it stays queued and runs once on
     * the next attach.
     */
    override fun showStartTradingScreen() {
        val command = ShowStartTradingScreenCommand()
        // Recorded before any view sees it, so the call is kept even when the early return below
        // skips forwarding.
        mViewCommands.beforeApply(command)

        // The early return skips afterApply as well, which leaves the command queued for whichever
        // view attaches next.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        // More than one view can be attached, and each one gets the same call.
        for (view in mViews) {
            view_ = view
            view_.showStartTradingScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * With AddToEndStrategy the command stays queued after it runs, so a view that attaches later
     * receives the telegram navigation again.
     */
    override fun showTelegramScreen() {
        val command = ShowTelegramScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showTelegramScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSetupPincodeController() {
        val command = ShowSetupPincodeControllerCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showSetupPincodeController()
        }

        mViewCommands.afterApply(command)
    }

    override fun showPincodeAuth() {
        val command = ShowPincodeAuthCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showPincodeAuth()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The loading, content and error calls come from BaseView and pass through the same queue as
     * the navigation commands.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message is saved in the command, so a replay shows the same text.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload needs its own command class, but it records under the same "showError" name
     * as the String version.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        var view_: MainView
        for (view in mViews) {
            view_ = view
            view_.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Command objects are what the queue stores; replay calls apply on each newly attached view.
     */
    inner class ShowStartTradingScreenCommand :
        ViewCommand<MainView>("showStartTradingScreen", OneExecutionStateStrategy::class.java) {
        /**
         * apply calls the view directly rather than this state, so a replayed command is not
         * recorded a second time.
         */
        override fun apply(view: MainView) {
            view.showStartTradingScreen()
        }
    }

    /**
     * Telegram and the two pincode commands are appended, not run once, and so they replay on
     * every attach.
     */
    inner class ShowTelegramScreenCommand :
        ViewCommand<MainView>("showTelegramScreen", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showTelegramScreen()
        }
    }

    inner class ShowSetupPincodeControllerCommand :
        ViewCommand<MainView>("showSetupPincodeController", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showSetupPincodeController()
        }
    }

    inner class ShowPincodeAuthCommand :
        ViewCommand<MainView>("showPincodeAuth", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showPincodeAuth()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<MainView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<MainView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<MainView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.hideLoading()
        }
    }

    /**
     * Each showError call adds its own command, so several queued errors replay in the order they
     * were issued.
     */
    inner class ShowErrorCommand(val error: String) :
        ViewCommand<MainView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showError(error)
        }
    }

    inner class ShowError1Command(val error: Int) :
        ViewCommand<MainView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<MainView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showContent()
        }
    }

    /**
     * The dialog message is held in the command in the same way, so a replayed dialog shows the
     * original text.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<MainView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showDialogError(error)
        }
    }
}
