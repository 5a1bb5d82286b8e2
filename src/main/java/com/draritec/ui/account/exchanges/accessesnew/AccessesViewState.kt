/*
 * Stands between the presenter and any attached AccessesView, turning each call into a ViewCommand
 * so that views attached later still receive it. Every override follows the same order: create the
 * command, pass it to mViewCommands.beforeApply so its strategy can record it, forward the call to
 * each attached view, then call afterApply. AddToEndStrategy commands stay queued and are replayed
 * in order to a view that attaches. afterApply removes OneExecutionStateStrategy commands once
 * delivered, so they reach views only once. The BaseView methods for loading, content and error
 * states are handled here alongside the screen's own methods.
 */
package com.draritec.ui.account.exchanges.accessesnew

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse

/**
 * Implements AccessesView itself, so the presenter can call it exactly as it would call a real
 * view.
 */
class `AccessesView$$State` : MvpViewState<AccessesView>()
    , AccessesView {

    override fun showAccesses(list: List<AccessResponse>) {
        ShowAccessesCommand(list).apply {
            // beforeApply runs even when no view is attached, and this is what keeps the command
            // queued until a view appears.
            mViewCommands.beforeApply(this)
            // With no view attached, nothing is forwarded and afterApply is skipped. The queued
            // command is replayed later through ShowAccessesCommand.apply.
            if (!mViews.isNullOrEmpty()) {
                // The call goes straight to each view rather than through the command's apply,
                // which is used only for replay.
                mViews.forEach { it.showAccesses(list) }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Under AddToEndStrategy every instance is kept. Three showAccesses calls made while detached
     * are all replayed in order, so the view receives the last list last.
     */
    inner class ShowAccessesCommand(val list: List<AccessResponse>) :
        ViewCommand<AccessesView>("showAccesses", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showAccesses(list)
        }
    }

    override fun setTitle(title: String) {
        SetTitleCommand(title).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.setTitle(title) }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class SetTitleCommand(val title: String) :
        ViewCommand<AccessesView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.setTitle(title)
        }
    }

    override fun showAddButton() {
        ShowAddButtonCommand().apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach {
                    it.showAddButton()
                }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowAddButtonCommand() :
        ViewCommand<AccessesView>("showAddButton", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showAddButton()
        }
    }

    override fun sendUpdateToTarget(access: AccessResponse) {
        SendUpdateToTargetCommand(access).apply {
            mViewCommands.beforeApply(this)
            // For this one-shot command, beforeApply queues it and afterApply removes it. With no
            // view attached it waits, and it is delivered once to the next view that attaches.
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach {
                    it.sendUpdateToTarget(access)
                }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Uses OneExecutionStateStrategy, matching the annotation on AccessesView, so a recreated view
     * does not resend the update.
     */
    inner class SendUpdateToTargetCommand(val access: AccessResponse) :
        ViewCommand<AccessesView>("sendUpdateToTarget", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.sendUpdateToTarget(access)
        }
    }

    override fun showEditAccessScreen(access: AccessResponse) {
        ShowEditAccessScreenCommand(access).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach {
                    it.showEditAccessScreen(access)
                }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Also one-shot, because replaying it on reattach would open the edit screen a second time.
     */
    inner class ShowEditAccessScreenCommand(val access: AccessResponse) :
        ViewCommand<AccessesView>("showEditAccessScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showEditAccessScreen(access)
        }
    }

    override fun showConnectExchangeScreen(name: String) {
        ShowConnectExchangeScreenCommand(name).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach {
                    it.showConnectExchangeScreen(name)
                }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowConnectExchangeScreenCommand(val name: String) :
        ViewCommand<AccessesView>("showConnectExchangeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showConnectExchangeScreen(name)
        }
    }

    override fun showSelectTradingStrategyScreen(access: AccessResponse) {
        ShowSelectTradingStrategyScreenCommand(access).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach {
                    it.showSelectTradingStrategyScreen(access)
                }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowSelectTradingStrategyScreenCommand(val access: AccessResponse) :
        ViewCommand<AccessesView>("showSelectTradingStrategyScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showSelectTradingStrategyScreen(access)
        }
    }

    /**
     * The loading, content and error commands all use AddToEndStrategy. A view attaching after
     * showLoading and then hideLoading receives both, in that order.
     */
    override fun showLoading() {
        ShowLoadingCommand().apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showLoading() }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowLoadingCommand() :
        ViewCommand<AccessesView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.showLoading()
        }

    }

    override fun showLoadingWoHideContent() {
        ShowLoadingWoHideContentCommand().apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showLoadingWoHideContent() }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowLoadingWoHideContentCommand() :
        ViewCommand<AccessesView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.showLoadingWoHideContent()
        }

    }

    override fun hideLoading() {
        HideLoadingCommand().apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.hideLoading() }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class HideLoadingCommand() :
        ViewCommand<AccessesView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.hideLoading()
        }

    }

    override fun showError(error: String) {
        ShowErrorCommand(error).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showError(error) }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<AccessesView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.showError(error)
        }
    }

    /**
     * Overload of showError that takes an Int. Its command needs a different class name but keeps
     * the tag showError.
     */
    override fun showError(error: Int) {
        ShowError1Command(error).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showError(error) }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Shares its tag with ShowErrorCommand. AddToEndStrategy does not look at tags, so both kinds
     * are queued independently.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<AccessesView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.showError(error)
        }
    }

    override fun showContent() {
        ShowContentCommand().apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showContent() }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowContentCommand() :
        ViewCommand<AccessesView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.showContent()
        }
    }

    /**
     * Like the other error commands, it is replayed on reattach, so a dialog error raised while
     * detached reaches the next view.
     */
    override fun showDialogError(error: String) {
        ShowDialogErrorCommand(error).apply {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showDialogError(error) }
                mViewCommands.afterApply(this)
            }
        }
    }

    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<AccessesView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: AccessesView) {
            view.showDialogError(error)
        }
    }

}
