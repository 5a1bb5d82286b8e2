/*
 * Records each view call as a command and forwards it to the attached views, so Moxy can replay
 * the commands to views that attach later. Every method follows one pattern: it builds a command
 * holding its arguments and passes it to mViewCommands.beforeApply. If at least one view is
 * attached, it then calls the same method on each view in mViews and calls afterApply. All
 * commands use AddToEndStrategy, so they stay queued in call order.
 */
package com.draritec.ui.tradingViewMessages

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

/**
 * Implements TradingViewMessagesView so the presenter can call viewState like a view, while every
 * call also passes through mViewCommands.
 */
class `TradingViewMessagesView$$State` : MvpViewState<TradingViewMessagesView>(), TradingViewMessagesView  {


    /**
     * Keeps the link so apply can repeat setTradingViewLink on a view that attaches after the
     * original call.
     */
    inner class SetTradingViewLinkCommand(val link: String) :
        ViewCommand<TradingViewMessagesView>("setTradingViewLink", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.setTradingViewLink(link)
        }
    }

    override fun setTradingViewLink(link: String) {
        var command: SetTradingViewLinkCommand = SetTradingViewLinkCommand(link)
        // beforeApply runs even when no view is attached, so the command is still stored for a
        // later view.
        mViewCommands.beforeApply(command)

        // With mViews null or empty, no view is called and afterApply is skipped; for example, a
        // link set before any view attaches reaches that view only through the stored command.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setTradingViewLink(link)
            }
            // afterApply runs once, after every attached view has received the call.
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<TradingViewMessagesView>("showLoading", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.showLoading()
        }
    }

    override fun showLoading() {
        var command: ShowLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<TradingViewMessagesView>("showLoadingWoHideContent", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.showLoadingWoHideContent()
        }
    }

    override fun showLoadingWoHideContent() {
        var command: ShowLoadingWoHideContentCommand = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showLoadingWoHideContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<TradingViewMessagesView>("hideLoading", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.hideLoading()
        }
    }

    /**
     * hideLoading is appended after any earlier showLoading rather than replacing it, so a view
     * that attaches later replays both, in order.
     */
    override fun hideLoading() {
        var command: HideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<TradingViewMessagesView>("showError", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.showError(error)
        }
    }

    override fun showError(error: String) {
        var command: ShowErrorCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Named ShowError1Command to keep the Int overload apart from ShowErrorCommand; both use the
     * tag showError.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<TradingViewMessagesView>("showError", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.showError(error)
        }
    }

    /**
     * The Int error follows the same path as the String overload but is stored as a
     * ShowError1Command.
     */
    override fun showError(error: Int) {
        var command: ShowError1Command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<TradingViewMessagesView>("showContent", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.showContent()
        }
    }

    /**
     * showContent is also appended, so any earlier loading or error commands stay queued ahead of
     * it.
     */
    override fun showContent() {
        var command: ShowContentCommand = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each dialog error is appended like the other commands, so every one stays queued and is
     * applied again to a view that attaches later.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<TradingViewMessagesView>("showDialogError", AddToEndStrategy::class.java)  {
        override fun apply(view: TradingViewMessagesView) {
            view.showDialogError(error)
        }
    }

    override fun showDialogError(error: String) {
        var command: ShowDialogErrorCommand = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDialogError(error)
            }
            mViewCommands.afterApply(command)
        }
    }
}
