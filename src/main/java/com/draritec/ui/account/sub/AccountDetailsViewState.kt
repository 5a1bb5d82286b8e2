/*
 * Mirrors every AccountDetailsView call into Moxy's command queue and forwards it to each attached
 * view, so that a view attaching later is brought up to date by replay. Each method follows the
 * same steps. It builds a command object and hands it to mViewCommands.beforeApply. It then stops
 * if no view is attached, or else calls the same method on every view and finishes with
 * afterApply. The inner command classes hold the call's arguments and repeat the call in apply
 * during replay. All of them use AddToEndStrategy, so commands build up in the order they were
 * called.
 */
package com.draritec.ui.account.sub

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

/**
 * mViews and mViewCommands come from MvpViewState: the first holds the currently attached views,
 * the second is the command queue that every method below writes to.
 */
class `AccountDetailsView$$State` : MvpViewState<AccountDetailsView>(), AccountDetailsView {
    /**
     * The command is queued before the attached-view check, so a call made while no view is
     * attached is not lost. It waits in the queue and is applied when a view attaches.
     */
    override fun showUsername(username: String) {
        val viewCommand = ShowUsernameCommand(username)
        mViewCommands.beforeApply(viewCommand)

        // Null or empty mViews means no view is attached; returning here skips both the direct
        // calls and afterApply, leaving only the queued command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUsername(username)
        }

        // afterApply runs only once every attached view has received the call, letting the
        // strategy adjust the queue after delivery; with AddToEndStrategy the command simply stays
        // queued.
        mViewCommands.afterApply(viewCommand)
    }

    override fun showEmail(email: String) {
        val viewCommand = ShowEmailCommand(email)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEmail(email)
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showRegistrationDate(date: String) {
        val viewCommand = ShowRegistrationDateCommand(date)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showRegistrationDate(date)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The given string is kept inside ShowPasswordCommand like any other argument and is replayed
     * to views that attach while the command is queued.
     */
    override fun showPassword(pass: String) {
        val viewCommand = ShowPasswordCommand(pass)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPassword(pass)
        }

        mViewCommands.afterApply(viewCommand)
    }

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

    /**
     * AddToEndStrategy keeps loading commands as well, so a replay runs showLoading and
     * hideLoading in the order they were first called and ends in the latest of the two states.
     */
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

    /**
     * The two showError overloads use separate command classes, ShowErrorCommand for text and
     * ShowError1Command for the Int, so replay calls the matching overload.
     */
    override  fun showError(error: String) {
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
     * The constructor keeps the argument, apply repeats the call on one view during replay, and
     * the first constructor string is the command tag. For example, showUsername("a") then
     * showUsername("b") with no view attached leaves two commands, and a view attaching afterwards
     * receives "a" and then "b".
     */
    inner class ShowUsernameCommand constructor(val username: String) : ViewCommand<AccountDetailsView>("showUsername", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showUsername(username)
        }
    }

    inner class ShowEmailCommand constructor(val email: String) : ViewCommand<AccountDetailsView>("showEmail", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showEmail(email)
        }
    }

    inner class ShowRegistrationDateCommand constructor(val date: String) : ViewCommand<AccountDetailsView>("showRegistrationDate", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showRegistrationDate(date)
        }
    }

    inner class ShowPasswordCommand constructor(val pass: String) : ViewCommand<AccountDetailsView>("showPassword", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showPassword(pass)
        }
    }

    inner class ShowLoadingCommand : ViewCommand<AccountDetailsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<AccountDetailsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<AccountDetailsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand constructor(val error: String) : ViewCommand<AccountDetailsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showError(error)
        }
    }

    /**
     * Carries the same "showError" tag as ShowErrorCommand; only the class and the Int argument
     * tell the two apart.
     */
    inner class ShowError1Command constructor(val error: Int) : ViewCommand<AccountDetailsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<AccountDetailsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showContent()
        }
    }

    /**
     * Queued like all the others, so a dialog error raised before any view is attached is still
     * shown to the view that attaches later.
     */
    inner class ShowDialogErrorCommand constructor(val error: String) : ViewCommand<AccountDetailsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: AccountDetailsView) {
            view.showDialogError(error)
        }
    }
}
