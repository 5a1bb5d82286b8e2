/*
 * Keeps the screen's commands in a queue and forwards each call to the attached views. Every
 * override runs the same steps: build a command, let mViewCommands record it under its strategy,
 * stop if no view is attached, call every view, then pass the command to afterApply. Because
 * recording comes first, calls with a queuing strategy made while the screen is detached still
 * reach it on reattach, through each command's apply.
 */
package com.draritec.ui.account.exchanges.balance

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.BalanceResponse

/**
 * Records each view call as a command so Moxy can replay it to views attached later. Every command
 * except editAccess uses AddToEndStrategy.
 */
open class `BalanceAccessesView$$State` : MvpViewState<BalanceAccessesView>(), BalanceAccessesView {

    /**
     * Example: after a successful load with a title, the queue holds setTitle, showLoading,
     * showBalances, showContent and hideLoading, and a view that attaches later receives all five
     * in that order, ending with the list shown and the spinner off.
     */
    override fun showBalances(balances: List<BalanceResponse>) {
        val command = ShowBalancesCommand(balances)
        mViewCommands.beforeApply(command)
        // With no view attached the call returns here, after beforeApply has already queued the
        // command, so it is kept for replay but afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBalances(balances)
        }

        // Runs only when at least one view got the call, so the strategy's after-delivery step
        // never sees a command that no view received.
        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun editAccess(balance: AccessResponse) {
        // With SkipStrategy this is not queued, so a reattached view does not get editAccess again.
        val command = EditAccessCommand(balance)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.editAccess(balance)
        }

        mViewCommands.afterApply(command)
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
     * Same steps as showLoading, but recorded as a separate command, so both loading variants can
     * sit in the queue at once.
     */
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
     * Holds the list it was created with, so a replay shows the balances from that call; with
     * AddToEndStrategy each showBalances call adds another entry instead of replacing the last.
     */
    inner class ShowBalancesCommand(
        val balances: List<BalanceResponse>
    ) : ViewCommand<BalanceAccessesView>("showBalances", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showBalances(balances)
        }
    }

    inner class SetTitleCommand(
        val title: String
    ) : ViewCommand<BalanceAccessesView>("setTitle", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.setTitle(title)
        }
    }

    inner class EditAccessCommand(
        val balance: AccessResponse
    ) : ViewCommand<BalanceAccessesView>("editAccess", SkipStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.editAccess(balance)
        }
    }

    /**
     * Carries no data; replaying it only repeats the loading state, and a later HideLoadingCommand
     * in the queue undoes it.
     */
    inner class ShowLoadingCommand : ViewCommand<BalanceAccessesView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<BalanceAccessesView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<BalanceAccessesView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(
        val error: String
    ) : ViewCommand<BalanceAccessesView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showError(error)
        }
    }

    /**
     * Named with a 1 to stay apart from ShowErrorCommand; both use the tag showError, and both are
     * queued because AddToEndStrategy adds every command.
     */
    inner class ShowError1Command(
        val error: Int
    ) : ViewCommand<BalanceAccessesView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<BalanceAccessesView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showContent()
        }
    }

    /**
     * Like the other error commands this one is queued, so a dialog error stays in the queue and
     * is shown again to each newly attached view.
     */
    inner class ShowDialogErrorCommand(
        val error: String
    ) : ViewCommand<BalanceAccessesView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: BalanceAccessesView) {
            view.showDialogError(error)
        }
    }
}
