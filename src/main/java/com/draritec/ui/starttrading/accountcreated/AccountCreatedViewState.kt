/*
 * Sits between AccountCreatedPresenter and its views: each AccountCreatedView call becomes a
 * command object, is recorded in mViewCommands, then runs on every attached view. Every command
 * uses AddToEndStrategy, so each is appended to the queue and none is dropped; a view that
 * attaches later gets the whole queue replayed in order, for example showLoading, hideLoading,
 * showContent and setAccount after a rotation. A call made while no view is attached is only
 * recorded and reaches the view when it attaches.
 */
package com.draritec.ui.starttrading.accountcreated

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `AccountCreatedView$$State` : MvpViewState<AccountCreatedView>(), AccountCreatedView {

    override fun setAccount(
        access_id: Int,
        email: String,
        password: String,
        key_2fa: String,
        backup_code: String
    ) {
        // The command holds all five arguments so the same call can be replayed later.
        val command: ViewCommand<AccountCreatedView> =
            SetAccountCommand(access_id, email, password, key_2fa, backup_code)
        // Recording happens before the check below, so the call is kept even when no view is
        // attached.
        mViewCommands.beforeApply(command)
        // mViews holds the currently attached views; with none, only the recorded command remains.
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().setAccount(
                    access_id,
                    email,
                    password,
                    key_2fa,
                    backup_code
                )
            }
            // Lets the strategy react once every view has run the call; skipped when no view was
            // attached.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same record-then-forward pattern as setAccount, with no arguments to hold.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().showLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().showLoadingWoHideContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The Int overload has its own command class, ShowError1Command, though both carry the name
     * showError.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().showContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                iterator.next().showDialogError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command class pairs a method name with its strategy, and its apply repeats the call on
     * one view during replay.
     */
    inner class SetAccountCommand internal constructor(
        val access_id: Int,
        val email: String,
        val password: String,
        val key_2fa: String,
        val backup_code: String
    ) : ViewCommand<AccountCreatedView>("setAccount", AddToEndStrategy::class.java) {
        /**
         * Used only on replay; live calls go straight to the views in the loops above.
         */
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.setAccount(access_id, email, password, key_2fa, backup_code)
        }
    }

    inner class ShowLoadingCommand internal constructor() : ViewCommand<AccountCreatedView>(
        "showLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand internal constructor() :
        ViewCommand<AccountCreatedView>(
            "showLoadingWoHideContent",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand internal constructor() : ViewCommand<AccountCreatedView>(
        "hideLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.hideLoading()
        }
    }

    inner class ShowErrorCommand internal constructor(val error: String) :
        ViewCommand<AccountCreatedView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.showError(error)
        }
    }

    /**
     * The 1 keeps this class apart from ShowErrorCommand, the String overload.
     */
    inner class ShowError1Command internal constructor(val error: Int) :
        ViewCommand<AccountCreatedView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.showError(error)
        }
    }

    inner class ShowContentCommand internal constructor() : ViewCommand<AccountCreatedView>(
        "showContent",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.showContent()
        }
    }

    inner class ShowDialogErrorCommand internal constructor(val error: String) :
        ViewCommand<AccountCreatedView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: AccountCreatedView) {
            mvpView.showDialogError(error)
        }
    }
}
