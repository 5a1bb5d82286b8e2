/*
 * Stands between the presenter and its views: every call is wrapped in a command object, handed to
 * the command queue, and then run on each attached view. All commands use AddToEndStrategy, which
 * appends each one to the queue, so a view that attaches later is replayed the whole history in
 * order. The method bodies differ only in the view call and the command class they use.
 */
package com.draritec.ui.starttrading.selecttradingpairold

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.InstrumentResponse

class `SelectTradingPairView$$State` : MvpViewState<SelectTradingPairView>(),
    SelectTradingPairView {
    /**
     * The command is queued before the view check, so a call made while no view is attached is not
     * lost. For example, three search keystrokes add three ShowPairsCommand entries, and a view
     * that reattaches gets all three lists in that order, ending on the latest.
     */
    override fun showPairs(pairs: List<InstrumentResponse>) {
        val command = ShowPairsCommand(pairs)
        mViewCommands.beforeApply(command)
        // afterApply is reached only when at least one view received the call.
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showPairs(pairs)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same queue-then-dispatch pattern as showLoading.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showLoadingWoHideContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * hideLoading is queued like every other command. A replay therefore runs showLoading and
     * hideLoading in the order they happened and ends with the loading hidden.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same pattern as the String overload, with an Int argument.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showContent()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if ((mViews != null) && (!mViews.isEmpty())) {
            for (view in mViews) {
                view.showDialogError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command keeps the arguments of its call so the queue can replay it on a view that
     * attaches later.
     */
    inner class ShowDialogErrorCommand(error: String) : ViewCommand<SelectTradingPairView>(
        "showDialogError", AddToEndStrategy::class.java
    ) {

        @JvmField
        val error: String
        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showDialogError(error)
            }
        }

        init {
            this.error = error
        }
    }


    /**
     * Commands without arguments carry only the tag and strategy; apply repeats the view call.
     */
    inner class ShowContentCommand() : ViewCommand<SelectTradingPairView>(
        "showContent", AddToEndStrategy::class.java
    ) {

        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showContent()
            }
        }
    }


    /**
     * Shares the tag showError with ShowErrorCommand; only the class and the argument type tell
     * the two apart.
     */
    inner class ShowError1Command(error: Int) : ViewCommand<SelectTradingPairView>(
        "showError", AddToEndStrategy::class.java
    ) {

        @JvmField
        val error: Int
        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showError(error)
            }
        }

        init {
            this.error = error
        }
    }


    inner class ShowErrorCommand(error: String) : ViewCommand<SelectTradingPairView>(
        "showError", AddToEndStrategy::class.java
    ) {

        @JvmField
        val error: String
        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showError(error)
            }
        }

        init {
            this.error = error
        }
    }


    inner class HideLoadingCommand() : ViewCommand<SelectTradingPairView>(
        "hideLoading", AddToEndStrategy::class.java
    ) {

        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                hideLoading()
            }
        }
    }


    inner class ShowLoadingWoHideContentCommand() : ViewCommand<SelectTradingPairView>(
        "showLoadingWoHideContent", AddToEndStrategy::class.java
    ) {

        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showLoadingWoHideContent()
            }
        }
    }


    inner class ShowLoadingCommand() : ViewCommand<SelectTradingPairView>(
        "showLoading", AddToEndStrategy::class.java
    ) {

        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showLoading()
            }
        }
    }


    inner class ShowPairsCommand(pairs: List<InstrumentResponse>) :
        ViewCommand<SelectTradingPairView>("showPairs", AddToEndStrategy::class.java) {

        @JvmField
        val pairs: List<InstrumentResponse>
        /**
         * apply reruns showPairs with the list captured when the command was made, which is what a
         * replay on reattach delivers.
         */
        override fun apply(mvpView: SelectTradingPairView) {
            mvpView.apply {
                showPairs(pairs)
            }
        }

        init {
            this.pairs = pairs
        }
    }
}
