/*
 * Moxy view state for SelectExchangeView. Each interface method wraps its arguments in a
 * ViewCommand, records it in mViewCommands, forwards the call to every attached view, and then
 * lets the command's strategy update the queue. Commands with AddToEndStrategy stay queued and are
 * replayed to a view that attaches later. The three navigation commands use
 * OneExecutionStateStrategy, so they are dropped once applied. With no view attached, a method
 * returns right after beforeApply, so the command waits in the queue for the next attach.
 */
package com.draritec.ui.starttrading.selectexchange

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

class `SelectExchangeView$$State` : MvpViewState<SelectExchangeView>(), SelectExchangeView {
    /**
     * Because of AddToEndStrategy, a reattached view gets this call replayed in the same order
     * relative to showLoading and showContent as when it was first issued.
     */
    inner class HideLoadingCommand : ViewCommand<SelectExchangeView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeView) {
            view.hideLoading()
        }
    }

    /**
     * Stores its arguments so apply can repeat the call later, when the command is run from the
     * queue instead of directly.
     */
    inner class ShowConnectExchangeCommand(name: String, creatingFrom: Int, exchangeId: Int) : ViewCommand<SelectExchangeView>("showConnectExchange", OneExecutionStateStrategy::class.java) {
        val name: String
        val creatingFrom: Int
        val exchangeId: Int

    /**
     * Runs only for a view that attaches while this command is still queued, which happens when no
     * view was present at call time.
     */
    override fun apply(view: SelectExchangeView) {
            view.showConnectExchange(name, creatingFrom, exchangeId)
        }

        init {
            this.name = name
            this.creatingFrom = creatingFrom
            this.exchangeId = exchangeId
        }
    }

    inner class ShowContentCommand : ViewCommand<SelectExchangeView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeView) {
            view.showContent()
        }
    }

    /**
     * Captures the message at call time; AddToEndStrategy keeps it, so each reattached view is
     * asked to show the dialog again.
     */
    inner class ShowDialogErrorCommand(error: String) : ViewCommand<SelectExchangeView>("showDialogError", AddToEndStrategy::class.java) {
        val error: String

    override fun apply(view: SelectExchangeView) {
            view.showDialogError(error)
        }

        init {
            this.error = error
        }
    }

    /**
     * Both showError overloads share the tag showError; this class carries the Int form and
     * ShowErrorCommand carries the String form.
     */
    inner class ShowError1Command(error: Int) : ViewCommand<SelectExchangeView>("showError", AddToEndStrategy::class.java) {
        val error: Int

    override fun apply(view: SelectExchangeView) {
            view.showError(error)
        }

        init {
            this.error = error
        }
    }

    inner class ShowErrorCommand(error: String) : ViewCommand<SelectExchangeView>("showError", AddToEndStrategy::class.java) {
        val error: String

    override fun apply(view: SelectExchangeView) {
            view.showError(error)
        }

        init {
            this.error = error
        }
    }

    /**
     * The list is held as passed; the presenter builds a new list for each load, so a replay shows
     * the items of that load.
     */
    inner class ShowExchangesCommand(list: List<ExchangeNew>) : ViewCommand<SelectExchangeView>("showExchanges", AddToEndStrategy::class.java) {
        val list: List<ExchangeNew>

    override fun apply(view: SelectExchangeView) {
            view.showExchanges(list)
        }

        init {
            this.list = list
        }
    }

    inner class ShowLoadingCommand : ViewCommand<SelectExchangeView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SelectExchangeView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * The exchange is nullable and is passed through unchanged; the presenter supplies the clicked
     * item.
     */
    inner class ShowSelectAccessScreenCommand(accesses: List<AccessResponse>, exchange: ExchangeNew?) : ViewCommand<SelectExchangeView>("showSelectAccessScreen", OneExecutionStateStrategy::class.java) {
        val accesses: List<AccessResponse>
        val exchange: ExchangeNew?

    override fun apply(view: SelectExchangeView) {
            view.showSelectAccessScreen(accesses, exchange)
        }

        init {
            this.accesses = accesses
            this.exchange = exchange
        }
    }

    inner class ShowSelectTradingStrategyScreenCommand(access: AccessResponse) : ViewCommand<SelectExchangeView>("showSelectTradingStrategyScreen", OneExecutionStateStrategy::class.java) {
        val access: AccessResponse

    override fun apply(view: SelectExchangeView) {
            view.showSelectTradingStrategyScreen(access)
        }

        init {
            this.access = access
        }
    }

    override fun showExchanges(list: List<ExchangeNew>) {
        val command = ShowExchangesCommand(list)
        // beforeApply must come first so the command is already queued when the early return below
        // fires.
        mViewCommands.beforeApply(command)
        // With no attached view, afterApply is skipped and the command stays queued until a view
        // attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showExchanges(list)
        }
        // With AddToEndStrategy the command stays queued after this, so a recreated view receives
        // the list again.
        mViewCommands.afterApply(command)
    }

    /**
     * With OneExecutionStateStrategy, afterApply removes the command once it has been delivered,
     * so a reattached view does not open the connect screen twice.
     */
    override fun showConnectExchange(name: String, creatingFrom: Int, exchangeId: Int) {
        val command = ShowConnectExchangeCommand(name, creatingFrom, exchangeId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showConnectExchange(name, creatingFrom, exchangeId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Same once-only delivery as showConnectExchange; a call made with no view present fires once,
     * on the next attach.
     */
    override fun showSelectTradingStrategyScreen(access: AccessResponse) {
        val command = ShowSelectTradingStrategyScreenCommand(access)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showSelectTradingStrategyScreen(access)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The parameter is named en here but is stored as exchange in the command.
     */
    override fun showSelectAccessScreen(accesses: List<AccessResponse>, en: ExchangeNew?) {
        val command = ShowSelectAccessScreenCommand(accesses, en)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showSelectAccessScreen(accesses, en)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Loading, hideLoading and showContent are all kept in the queue, so a reattached view replays
     * them in their original order.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload is routed to ShowError1Command, keeping it apart from the String overload.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showContent()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Replays to each reattached view in the same way as the other AddToEndStrategy commands.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        val iterator = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showDialogError(error)
        }
        mViewCommands.afterApply(command)
    }
}
