/*
 * Buffers and forwards every MyBotsView call, including those inherited from BaseView, so the
 * presenter can call the screen whether or not a view is attached. Each override wraps its
 * arguments in a command object and gives it to the command queue (mViewCommands) through
 * beforeApply. If one or more views are attached, it then calls the same method on each view and
 * calls afterApply. The command classes at the end of the file re-run the call when the queue
 * replays its commands to a newly attached view. Each command's strategy sets how long it stays in
 * that queue.
 */
package com.draritec.ui.mybots

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.BotResponse

/**
 * The backtick name follows the Moxy naming convention for a view's state class.
 */
class `MyBotsView$$State`: MvpViewState<MyBotsView>(), MyBotsView {
    /**
     * Every override below follows the same three steps: build the command, let its strategy
     * update the queue, then deliver the call to the attached views.
     */
    override fun showBots(active: List<BotResponse>, inactive: List<BotResponse>) {
        val command = ShowBotsCommand(active, inactive)
        // This runs even when no view is attached, so a later view still receives the call through
        // replay.
        mViewCommands.beforeApply(command)
        // With no views attached the call is only queued, and afterApply is skipped for it.
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showBots(active, inactive)
            }
            // afterApply runs only after a real delivery. A OneExecution command is dropped from
            // the queue only at this point, so a command issued while no view was attached stays
            // queued until a view receives it.
            mViewCommands.afterApply(command)
        }
    }

    override fun showNewBotScreen() {
        val command = ShowNewBotScreenCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showNewBotScreen()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showLoadingWoHideContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if(mViews != null && mViews.isNotEmpty()){
            for (view in mViews) {
                view.showDialogError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * With AddToEndStrategy every call is appended and kept in the queue, so a reattached view
     * receives all earlier calls in their original order.
     */
    inner class ShowDialogErrorCommand(val error: String)
        : ViewCommand<MyBotsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand
        : ViewCommand<MyBotsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showContent()
        }
    }

    /**
     * Backs the Int overload of showError. It shares the tag "showError" with the String version,
     * and only the class and the argument type tell the two apart.
     */
    inner class ShowError1Command(val error: Int)
        : ViewCommand<MyBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String)
        : ViewCommand<MyBotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand
        : ViewCommand<MyBotsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand
        : ViewCommand<MyBotsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand
        : ViewCommand<MyBotsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * This is the only command here that uses OneExecutionStateStrategy, which matches the
     * annotation on showNewBotScreen in MyBotsView.
     */
    inner class ShowNewBotScreenCommand
        : ViewCommand<MyBotsView>("showNewBotScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showNewBotScreen()
        }
    }

    /**
     * Holds references to both lists, so replay shows the lists that were passed in the latest
     * showBots call and every earlier call still in the queue.
     */
    inner class ShowBotsCommand(val active: List<BotResponse>, val inactive: List<BotResponse>)
        : ViewCommand<MyBotsView>("showBots", AddToEndStrategy::class.java) {
        override fun apply(view: MyBotsView) {
            view.showBots(active, inactive)
        }
    }
}
