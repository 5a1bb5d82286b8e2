/*
 * Buffers and forwards every call to the strategy-selection screen so that a presenter can use it
 * whether or not a view is attached. Each override wraps its arguments in a ViewCommand and lets
 * mViewCommands queue it under the command's strategy through beforeApply. It then calls the same
 * method on each attached view and finishes with afterApply. The inner command classes store those
 * arguments and replay them in queue order through apply when a view attaches. All commands use
 * AddToEndStrategy except showMainDetailsScreen, which uses OneExecutionStateStrategy.
 */
package com.draritec.ui.starttrading.selectstrategy

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.ui.starttrading.selectstrategy.model.TradingStrategyItem

class `SelectTradingStrategyView$$State`: MvpViewState<SelectTradingStrategyView>(), SelectTradingStrategyView {
    /**
     * SetListCommand keeps this same mutable list rather than a copy, so later edits to it show up
     * when the command is replayed.
     */
    override fun setList(list: MutableList<TradingStrategyItem>) {
        val command = SetListCommand(list)
        // beforeApply runs before the early return, so the command is queued even when no view is
        // attached yet and is replayed on attach.
        mViewCommands.beforeApply(command)
        // When no view is attached, afterApply is skipped. Under AddToEndStrategy the command just
        // stays queued.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.setList(list)
        }
        // afterApply lets the strategy adjust the queue once the command has reached the views.
        mViewCommands.afterApply(command)
    }

    /**
     * enableNext and disableNext are both appended and replayed in order, so the last one queued
     * decides the button state after a restore.
     */
    override fun disableNext() {
        val command = DisableNextCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.disableNext()
        }
        mViewCommands.afterApply(command)
    }

    override fun enableNext() {
        val command = EnableNextCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.enableNext()
        }
        mViewCommands.afterApply(command)
    }

    override fun showMainDetailsScreen(access: AccessResponse, strategy: StrategyResponse) {
        // OneExecutionStateStrategy queues this command in beforeApply and removes it in
        // afterApply once it has been delivered.
        val command = ShowMainDetailsScreenCommand(access,strategy)
        mViewCommands.beforeApply(command)
        // With no view attached, afterApply is not reached, so the command stays queued and runs
        // once when a view attaches.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showMainDetailsScreen(access, strategy)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Loading, error and content commands are all appended, so every state change is replayed in
     * sequence, not only the latest one.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This overload takes an Int. Its command class is ShowError1Command so that it does not clash
     * with ShowErrorCommand, although both carry the tag showError.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showDialogError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the tag that names the command in the queue, and the
     * second selects its queueing strategy.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<SelectTradingStrategyView>(
        "showDialogError",
        AddToEndStrategy::class.java
    ) {
        /**
         * Called on replay, this repeats the original call on the attaching view with the stored
         * arguments.
         */
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<SelectTradingStrategyView>(
        "showContent",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showContent()
        }
    }

    inner class ShowError1Command(val error: Int) : ViewCommand<SelectTradingStrategyView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<SelectTradingStrategyView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<SelectTradingStrategyView>(
        "hideLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SelectTradingStrategyView>(
        "showLoadingWoHideContent",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<SelectTradingStrategyView>(
        "showLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showLoading()
        }
    }

    /**
     * Both responses stay referenced for as long as the command waits in the queue.
     */
    inner class ShowMainDetailsScreenCommand(val access: AccessResponse, val strategy: StrategyResponse) : ViewCommand<SelectTradingStrategyView>(
        "showMainDetailsScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.showMainDetailsScreen(access, strategy)
        }
    }

    inner class EnableNextCommand : ViewCommand<SelectTradingStrategyView>(
        "enableNext",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.enableNext()
        }
    }

    inner class DisableNextCommand : ViewCommand<SelectTradingStrategyView>(
        "disableNext",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.disableNext()
        }
    }

    /**
     * Replay hands the view the same list instance the caller passed in.
     */
    inner class SetListCommand(val list: MutableList<TradingStrategyItem>) : ViewCommand<SelectTradingStrategyView>(
        "setList",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SelectTradingStrategyView?) {
            view!!.setList(list)
        }
    }
}
