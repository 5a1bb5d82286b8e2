/*
 * Stands between the presenter and any attached ExchangesView. Each method wraps its call in a
 * ViewCommand, queues it with Moxy, forwards it to every attached view, and then lets the
 * command's strategy finish with it. Commands issued while no view is attached stay queued and are
 * replayed when one attaches. AddToEndStrategy commands remain queued after running, while
 * OneExecutionStateStrategy commands are removed once executed.
 */
package com.draritec.ui.account.exchanges

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

open class `ExchangesView$$State` : MvpViewState<ExchangesView>(), ExchangesView {
    /**
     * The tag passed to ViewCommand names the command, and the strategy class decides whether it
     * survives execution.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<ExchangesView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<ExchangesView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showContent()
        }
    }

    /**
     * Shares the tag showError with ShowErrorCommand but carries an Int, so it calls the Int
     * overload.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<ExchangesView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<ExchangesView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<ExchangesView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<ExchangesView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * Every showLoading call appends another command, and earlier loading or hideLoading entries
     * are not replaced, so a reattached view replays them in order.
     */
    inner class ShowLoadingCommand : ViewCommand<ExchangesView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showLoading()
        }
    }

    /**
     * Removed from the queue after its single execution, so a view attached later does not open
     * this screen again.
     */
    inner class ShowConnectExchangeScreenCommand(val exchange: ExchangeNew) :
        ViewCommand<ExchangesView>("showConnectExchangeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showConnectExchangeScreen(exchange)
        }
    }

    /**
     * Holds the accesses already filtered by the presenter, so a postponed run shows them as they
     * were when the command was made.
     */
    inner class ShowAccessesScreenCommand(
        val accesses: List<AccessResponse>,
        val exchange: ExchangeNew
    ) : ViewCommand<ExchangesView>("showAccessesScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showAccessesScreen(accesses, exchange)
        }
    }

    /**
     * Like the other navigation commands, it runs once and is then dropped.
     */
    inner class ShowEditAccessScreenCommand(val access: AccessResponse, val exchange: ExchangeNew) :
        ViewCommand<ExchangesView>("showEditAccessScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showEditAccessScreen(access = access, exchange = exchange)
        }
    }

    /**
     * Keeps every list ever shown; a reattached view replays all of them in order, ending with the
     * newest.
     */
    inner class ShowExchangesCommand(val list: List<ExchangeNew>) :
        ViewCommand<ExchangesView>("showExchanges", AddToEndStrategy::class.java) {
        override fun apply(view: ExchangesView) {
            view.showExchanges(list)
        }
    }

    /**
     * beforeApply queues the command first, so it is recorded even with no view attached, and the
     * early return then skips afterApply, leaving it to be replayed on attach. With views present,
     * each view gets the call directly, and afterApply lets the strategy keep or drop the command.
     */
    override fun showExchanges(list: List<ExchangeNew>) {
        val command = ShowExchangesCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Calls the view method directly rather than through command.apply; both do the same
        // thing.
        for (view in mViews) {
            view.showExchanges(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy, afterApply removes this command once the attached views
     * have run it.
     */
    override fun showEditAccessScreen(access: AccessResponse, exchange: ExchangeNew) {
        val command = ShowEditAccessScreenCommand(access, exchange)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEditAccessScreen(access, exchange)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * With no view attached, the navigation waits in the queue until one attaches and then runs
     * once.
     */
    override fun showAccessesScreen(accesses: List<AccessResponse>, exchange: ExchangeNew) {
        val command = ShowAccessesScreenCommand(accesses, exchange)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAccessesScreen(accesses, exchange)
        }

        mViewCommands.afterApply(command)
    }

    override fun showConnectExchangeScreen(exchange: ExchangeNew) {
        val command = ShowConnectExchangeScreenCommand(exchange)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showConnectExchangeScreen(exchange)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued even when no view is attached, so loading shows as soon as one attaches.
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

    /**
     * Only adds a later entry to the queue; earlier showLoading commands remain, and replay runs
     * them in order, so the last one decides.
     */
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
     * The Int overload is recorded through ShowError1Command as its own queue entry, separate from
     * the String overload.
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

    /**
     * Appended rather than merged, so each repeated call adds another entry.
     */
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

    /**
     * Uses AddToEndStrategy, so a reattached view shows the dialog again.
     */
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
}
