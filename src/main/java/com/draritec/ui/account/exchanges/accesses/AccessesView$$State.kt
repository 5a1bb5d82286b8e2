/*
 * Records each call a presenter makes on AccessesView as a Moxy ViewCommand and forwards it to the
 * views that are attached. Every interface method builds its command and passes it to
 * mViewCommands.beforeApply. It then calls the same method on each attached view and finally calls
 * afterApply, so the command queue decides what a view gets replayed when it attaches later. The
 * list, title, button, loading, content and error calls use AddToEndStrategy. The four
 * navigation-style calls use OneExecutionStateStrategy. Every method must keep the order
 * beforeApply, views, afterApply, because the strategy edits the queue at both points.
 */
package com.draritec.ui.account.exchanges.accesses

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

// Moxy locates the view state by this exact class name
class `AccessesView$$State`: MvpViewState<AccessesView>(), AccessesView {

    /**
     * Holds the list so a view that attaches later can be handed the same data; AddToEndStrategy
     * leaves the command in the queue after it runs, so it is replayed on each reattach.
     */
    inner class ShowAccessesCommand(val list: List<AccessResponse>):
        ViewCommand<AccessesView>("showAccesses", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showAccesses(this.list)
        }
    }

    override fun showAccesses(list: List<AccessResponse>) {
        val command = ShowAccessesCommand(list)
        // Queued before the view check, so the command is kept even when no view is attached yet.
        mViewCommands.beforeApply(command)
        // With no view attached the method returns before afterApply; the queued command is
        // applied to the view once it attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            // Each attached view receives the same list, and afterApply runs only after all of
            // them have been called.
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showAccesses(list)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The title is replayed on reattach like the list, so a recreated screen shows the last title
     * set.
     */
    inner class SetTitleCommand(val title: String):
        ViewCommand<AccessesView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.setTitle(this.title)
        }
    }

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries no data, so the command only records that showAddButton was called.
     */
    inner class ShowAddButtonCommand:
        ViewCommand<AccessesView>("showAddButton", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showAddButton()
        }
    }

    override fun showAddButton() {
        val command = ShowAddButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showAddButton()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * OneExecutionStateStrategy makes this a one-off action: after it runs it is removed from the
     * queue instead of being replayed on every reattach.
     */
    inner class SendUpdateToTargetCommand(val access: AccessResponse):
        ViewCommand<AccessesView>("sendUpdateToTarget", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.sendUpdateToTarget(this.access)
        }
    }

    override fun sendUpdateToTarget(access: AccessResponse) {
        val command = SendUpdateToTargetCommand(access)
        // If no view is attached, the return below skips afterApply, so this one-shot command
        // stays queued and runs once when a view next attaches. With a view present, afterApply
        // drops it.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.sendUpdateToTarget(access)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Keeps both the access and the exchange so a deferred replay opens the edit screen with the
     * same pair.
     */
    inner class ShowEditAccessScreenCommand(val access: AccessResponse, val exchange: ExchangeNew ):
        ViewCommand<AccessesView>("showEditAccessScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showEditAccessScreen(access, exchange)
        }
    }

    override fun showEditAccessScreen(access: AccessResponse, exchange: ExchangeNew) {
        // Same one-shot flow as sendUpdateToTarget: queued first, run on attached views, then
        // removed in afterApply.
        val command = ShowEditAccessScreenCommand(access, exchange)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showEditAccessScreen(access, exchange)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowConnectExchangeScreenCommand(val name: ExchangeNew):
        ViewCommand<AccessesView>("showConnectExchangeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showConnectExchangeScreen(this.name)
        }
    }

    override fun showConnectExchangeScreen(name: ExchangeNew) {
        // One-shot as well, so a rotation or reattach does not open the connect screen a second
        // time.
        val command = ShowConnectExchangeScreenCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showConnectExchangeScreen(name)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowSelectTradingStrategyScreenCommand(val access: AccessResponse):
        ViewCommand<AccessesView>("showSelectTradingStrategyScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showSelectTradingStrategyScreen(this.access)
        }
    }

    override fun showSelectTradingStrategyScreen(access: AccessResponse) {
        // Queued even without a view, so a pending navigation still happens once a view attaches.
        val command = ShowSelectTradingStrategyScreenCommand(access)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showSelectTradingStrategyScreen(access)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * showLoading is not declared in AccessesView, so it comes through BaseView. It is still
     * AddToEnd, so loading calls are replayed in the order they were made.
     */
    inner class ShowLoadingCommand:
        ViewCommand<AccessesView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showLoading()
        }
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Another loading variant inherited through BaseView, recorded and replayed the same way as
     * showLoading.
     */
    inner class ShowLoadingWoHideContentCommand:
        ViewCommand<AccessesView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showLoadingWoHideContent()
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showLoadingWoHideContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued after any earlier showLoading, so a replay applies both in their original order and
     * ends in the hidden state.
     */
    inner class HideLoadingCommand:
        ViewCommand<AccessesView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.hideLoading()
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Errors are replayed on reattach as well, so a recreated view shows the error again.
     */
    inner class ShowErrorCommand(val error: String):
        ViewCommand<AccessesView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showError(this.error)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The Int overload of showError shares the "showError" tag with the String version. The 1 in
     * the class name only keeps the two command classes apart.
     */
    inner class ShowError1Command(val error: Int):
        ViewCommand<AccessesView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showError(this.error)
        }
    }

    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Replayed in call order with the loading and error commands, so the last of them decides the
     * state a reattached view ends in.
     */
    inner class ShowContentCommand:
        ViewCommand<AccessesView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showContent()
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Uses AddToEndStrategy like the inline error, so the dialog error is also replayed whenever a
     * view attaches again.
     */
    inner class ShowDialogErrorCommand(val error: String):
        ViewCommand<AccessesView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: AccessesView) {
            view.showDialogError(this.error)
        }
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        } else {
            val it = mViews.iterator()
            while (it.hasNext()) {
                val view: AccessesView = it.next()
                view.showDialogError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

}
