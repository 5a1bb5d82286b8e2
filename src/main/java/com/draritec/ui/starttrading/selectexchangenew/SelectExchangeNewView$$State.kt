/*
 * Records and replays the presenter's view calls, so a view that attaches later reaches the right
 * state. Each interface method wraps its arguments in a command and hands it to the command queue
 * before dispatch. It then forwards the call to every attached view and tells the queue the
 * command was applied. The strategy named in each command decides what the queue keeps:
 * AddToEndStrategy appends every call for replay on reattach, while OneExecutionStateStrategy
 * drops the command once it has run. With no view attached, a method returns right after queueing,
 * so the command waits for the next view.
 */
package com.draritec.ui.starttrading.selectexchangenew

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

/**
 * Implements the view interface itself, so the presenter can call viewState exactly like a view.
 */
class `SelectExchangeNewView$$State` : MvpViewState<SelectExchangeNewView>(), SelectExchangeNewView {
    override fun showExchanges(list: List<ExchangeNew>) {
        val command = ShowExchangesCommand(list)
        // beforeApply comes first so the command is stored even when no view is there to receive
        // it.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and runs it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showExchanges(list)
        }

        // Runs only after every attached view got the call; for one-execution commands the queue
        // then removes them.
        mViewCommands.afterApply(command)
    }

    /**
     * Queued with OneExecutionStateStrategy, so once a view has run it, a reattaching view does
     * not open the connect screen again.
     */
    override fun showConnectExchange(name: String, creatingFrom: Int, id: Int) {
        val command = ShowConnectExchangeCommand(name, creatingFrom, id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showConnectExchange(name, creatingFrom, id)
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectTradingStrategyScreen(response: AccessResponse) {
        val command = ShowSelectTradingStrategyScreenCommand(response)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSelectTradingStrategyScreen(response)
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectAccessScreen(list: List<AccessResponse>) {
        val command = ShowSelectAccessScreenCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSelectAccessScreen(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Appended with AddToEndStrategy, so the button call is replayed to each view that attaches
     * later.
     */
    override fun showHitBtcButton() {
        val command = ShowHitBtcButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showHitBtcButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading commands pile up under AddToEndStrategy, so a reattaching view replays showLoading
     * and hideLoading in their original order and ends in the latest state.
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
     * The Int overload has its own command class but shares the showError tag with the String
     * version.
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
     * Each command keeps the call's arguments and replays the same view method in apply; the tag
     * and strategy class go to ViewCommand.
     */
    inner class ShowDialogErrorCommand(
        val error: String
    ) : ViewCommand<SelectExchangeNewView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<SelectExchangeNewView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showContent()
        }
    }

    /**
     * Same tag as ShowErrorCommand; AddToEndStrategy ignores tags, so both kinds are kept side by
     * side.
     */
    inner class ShowError1Command(
        val error: Int
    ) : ViewCommand<SelectExchangeNewView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(
        val error: String
    ) : ViewCommand<SelectExchangeNewView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<SelectExchangeNewView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<SelectExchangeNewView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<SelectExchangeNewView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showLoading()
        }
    }

    inner class ShowHitBtcButtonCommand :
        ViewCommand<SelectExchangeNewView>("showHitBtcButton", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showHitBtcButton()
        }
    }

    /**
     * One-shot: after it is applied to a view the queue removes it, so the access selection screen
     * is not reopened on reattach.
     */
    inner class ShowSelectAccessScreenCommand(
        val accesses: List<AccessResponse>
    ) : ViewCommand<SelectExchangeNewView>("showSelectAccessScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showSelectAccessScreen(accesses)
        }
    }

    /**
     * Also one-shot, carrying the single access chosen in onExchangeClick to strategy selection.
     */
    inner class ShowSelectTradingStrategyScreenCommand(
        val access: AccessResponse
    ) : ViewCommand<SelectExchangeNewView>(
        "showSelectTradingStrategyScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SelectExchangeNewView) {
            view.showSelectTradingStrategyScreen(access)
        }
    }

    inner class ShowConnectExchangeCommand(
        val name: String, val creatingFrom: Int, val id: Int
    ) : ViewCommand<SelectExchangeNewView>("showConnectExchange", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showConnectExchange(name, creatingFrom, id)
        }
    }

    /**
     * Replays the stored list, so any view that attaches later shows the same exchanges.
     */
    inner class ShowExchangesCommand(
        val list: List<ExchangeNew>
    ) : ViewCommand<SelectExchangeNewView>("showExchanges", AddToEndStrategy::class.java) {
        override fun apply(view: SelectExchangeNewView) {
            view.showExchanges(list)
        }
    }

}
