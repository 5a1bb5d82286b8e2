/*
 * Implements TelegramView for the presenter and forwards each call to every attached view while
 * also recording it as a command. Each method builds a command and hands it to
 * mViewCommands.beforeApply. It returns early when no view is attached; otherwise it calls the
 * same method on each view and then afterApply. All commands use AddToEndStrategy, so they are
 * appended to the queue and kept. This lets the library replay them in order to a view that
 * attaches later. The BaseView calls for loading, errors and content follow the same pattern as
 * the three TelegramView actions.
 */
package com.draritec.ui.telegram

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `TelegramView$$State` : MvpViewState<TelegramView>(), TelegramView {

    override fun subscribeTelegram() {
        val command = SubscribeTelegramCommand()
        // Recording before the null or empty check means a call made while no view is attached is
        // still queued for replay.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.subscribeTelegram()
        }

        // Skipped by the early return, so afterApply runs only once some view has received the
        // call.
        mViewCommands.afterApply(command)
    }

    override fun subscribeLater() {
        val command = SubscribeLaterCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.subscribeLater()
        }

        mViewCommands.afterApply(command)
    }

    override fun openLink(link: String) {
        // The link is stored in the command so a replayed call passes the same value.
        val command = OpenLinkCommand(link)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openLink(link)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Called from the presenter's doOnSubscribe; since its command stays queued, a view attaching
     * later gets showLoading and then hideLoading in the order they happened.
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

    /**
     * The Int overload uses its own command class so the argument type is kept for replay.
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
     * Each command class holds the method name as its tag and replays one view call in apply.
     */
    inner class SubscribeTelegramCommand: ViewCommand<TelegramView>("subscribeTelegram", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.subscribeTelegram()
        }

    }

    inner class SubscribeLaterCommand: ViewCommand<TelegramView>("subscribeLater", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.subscribeLater()
        }

    }

    inner class OpenLinkCommand(val link: String): ViewCommand<TelegramView>("openLink", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.openLink(link)
        }

    }

    inner class ShowLoadingCommand: ViewCommand<TelegramView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.showLoading()
        }

    }

    inner class ShowLoadingWoHideContentCommand: ViewCommand<TelegramView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.showLoadingWoHideContent()
        }

    }

    inner class HideLoadingCommand: ViewCommand<TelegramView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.hideLoading()
        }

    }

    inner class ShowErrorCommand(val error: String): ViewCommand<TelegramView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.showError(error)
        }

    }

    /**
     * Shares the showError tag with ShowErrorCommand; only the class tells the String and Int
     * overloads apart.
     */
    inner class ShowError1Command(val error: Int): ViewCommand<TelegramView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.showError(error)
        }

    }

    inner class ShowContentCommand: ViewCommand<TelegramView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.showContent()
        }

    }

    /**
     * Keeps the dialog's error text so a replayed call shows the same message.
     */
    inner class ShowDialogErrorCommand(val error: String): ViewCommand<TelegramView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: TelegramView) {
            view.showDialogError(error)
        }

    }

}
