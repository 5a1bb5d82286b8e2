/*
 * Stands in for the view: every SelectTradingPairView call is wrapped in a command, passed to
 * mViewCommands.beforeApply and then forwarded to each attached view, with afterApply run only
 * when at least one view received it. Every command uses AddToEndStrategy, so the queue keeps each
 * call in order, and Moxy replays it to a view that attaches later, such as after recreation. The
 * presenter's viewState comes from this class through
 * SelectTradingPairPresenter$$ViewStateProvider, and each inner command class re-issues one method
 * on the view it is applied to.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.pairmodel.Coin
import com.draritec.data.model.pairmodel.PairResponse

class `SelectTradingPairView$$State` : MvpViewState<SelectTradingPairView>(), SelectTradingPairView{
    /**
     * The command is queued before the view check, so a call made while no view is attached is
     * kept for replay; afterApply is skipped in that case.
     */
    override fun sortPairs(pairs: MutableList<PairResponse>, isBase: Boolean, baseTicker: Coin?, quoteTicker: Coin?) {
        // The command stores the same list reference it was given, so a replay shows whatever that
        // list holds at replay time.
        val command= SortPairsCommand(pairs, isBase, baseTicker, quoteTicker)
        mViewCommands.beforeApply(command)
        // mViews may be null or empty between detach and attach; the call then only waits in the
        // queue.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.sortPairs(pairs, isBase, baseTicker, quoteTicker)
            }
            mViewCommands.afterApply(command)
        }
    }
    override fun showMainScreen() {
        val command = ShowMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMainScreen()
            }
            mViewCommands.afterApply(command)
        }
    }
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            // Same flow as the other methods, using forEach in place of a for loop.
            mViews.forEach { it.showLoading() }
            mViewCommands.afterApply(command)
        }
    }
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showLoadingWoHideContent()
            }
            mViewCommands.afterApply(command)
        }
    }
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideLoading()
            }
            mViewCommands.afterApply(command)
        }
    }
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }
    /**
     * The Int overload is queued as ShowError1Command under the same "showError" tag as the String
     * version.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(error)
            }
            mViewCommands.afterApply(command)
        }
    }
    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showContent()
            }
            mViewCommands.afterApply(command)
        }
    }
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDialogError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command keeps the call's arguments so that applying it during replay repeats the call
     * exactly.
     */
    inner class ShowDialogErrorCommand(val error :String) : ViewCommand<SelectTradingPairView>("showDialogError", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showDialogError(error)
        }
    }
    inner class ShowContentCommand : ViewCommand<SelectTradingPairView>("showContent", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showContent()
        }
    }

    /**
     * The class name ShowError1Command keeps it apart from ShowErrorCommand, since both overloads
     * share the "showError" tag.
     */
    inner class ShowError1Command(val error : Int) : ViewCommand<SelectTradingPairView>("showError", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error : String) : ViewCommand<SelectTradingPairView>("showError", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<SelectTradingPairView>("hideLoading", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.hideLoading()
        }
    }
    inner class ShowLoadingWoHideContentCommand : ViewCommand<SelectTradingPairView>("showLoadingWoHideContent", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<SelectTradingPairView>("showLoading", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showLoading()
        }
    }

    inner class ShowMainScreenCommand : ViewCommand<SelectTradingPairView>("showMainScreen", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.showMainScreen()
        }
    }

    /**
     * Holds all four sortPairs arguments, so a replay restores the same list, side and ticker
     * filter.
     */
    inner class SortPairsCommand(val pairs: MutableList<PairResponse>, val isBase: Boolean, val baseTicker : Coin?, val quoteTicker: Coin?) : ViewCommand<SelectTradingPairView>("sortPairs", AddToEndStrategy::class.java)  {
        override fun apply(view: SelectTradingPairView) {
            view.sortPairs(pairs, isBase, baseTicker, quoteTicker)
        }
    }

}
