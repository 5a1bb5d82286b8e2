/*
 * Stands in for FilterSearchView inside the presenter and turns each view call into a ViewCommand.
 * Each command is first passed to the command queue, then sent to every attached view, and
 * afterApply runs only when at least one view took it. Because every command uses
 * AddToEndStrategy, each call is appended to the queue and kept. Views that attach later get the
 * stored calls replayed in the order they were made. Every method follows the same three steps,
 * and each has its own command class.
 */
package com.draritec.ui.marketplace.filters.search

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `FilterSearchView$$State` : MvpViewState<FilterSearchView>(), FilterSearchView {

    override fun showFilters(list: List<FilterSearchViewModel>) {
        val showFiltersCommand =
            ShowFiltersCommand(
                list
            )
        // The command goes into the queue before the views are checked, so a call made while no
        // view is attached is still kept for replay.
        mViewCommands.beforeApply(showFiltersCommand)

        // With no attached view this returns early, which also skips afterApply for this command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the same list object.
        for (view in mViews) {
            view.showFilters(
                list
            )
        }

        // This runs only after every attached view has been called.
        mViewCommands.afterApply(showFiltersCommand)
    }

    override fun back() {
        // back() is queued like the other calls, so a view that attaches later also receives it.
        val backCommand = BackCommand()
        mViewCommands.beforeApply(backCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.back()
        }

        mViewCommands.afterApply(backCommand)
    }

    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(showLoadingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(showLoadingCommand)
    }

    override fun showLoadingWoHideContent() {
        val showLoadingWoHideContentCommand = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(showLoadingWoHideContentCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(showLoadingWoHideContentCommand)
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(hideLoadingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(hideLoadingCommand)
    }

    override fun showError(error: String) {
        val showErrorCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun showError(error: Int) {
        // The Int overload is wrapped in ShowError1Command; it shares the "showError" tag with the
        // String form.
        val showErrorCommand = ShowError1Command(error)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    override fun showContent() {
        val showContentCommand = ShowContentCommand()
        mViewCommands.beforeApply(showContentCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(showContentCommand)
    }

    override fun showDialogError(error: String) {
        val showDialogErrorCommand = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(showDialogErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(showDialogErrorCommand)
    }

    /**
     * The command keeps the list reference it was given and does not copy it. A replay shows
     * whatever that list and its row objects hold at replay time.
     */
    inner class ShowFiltersCommand internal constructor(val list: List<FilterSearchViewModel>) :
        ViewCommand<FilterSearchView>("showFilters", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showFilters(
                list
            )
        }
    }

    /**
     * It carries no data; replaying it just calls back() on the view.
     */
    inner class BackCommand :
        ViewCommand<FilterSearchView>("back", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.back()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<FilterSearchView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<FilterSearchView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<FilterSearchView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand internal constructor(val error: String) :
        ViewCommand<FilterSearchView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showError(error)
        }
    }

    /**
     * Uses the same "showError" tag as ShowErrorCommand. It needs its own class only because the
     * Int overload cannot share a type with the String one.
     */
    inner class ShowError1Command internal constructor(val error: Int) :
        ViewCommand<FilterSearchView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showError(error)
        }
    }

    /**
     * Like the other commands, this one is appended to the end of the queue by AddToEndStrategy.
     */
    inner class ShowContentCommand :
        ViewCommand<FilterSearchView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showContent()
        }
    }

    /**
     * The error text is stored in the command so that a replay shows the same message.
     */
    inner class ShowDialogErrorCommand internal constructor(val error: String) :
        ViewCommand<FilterSearchView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: FilterSearchView) {
            view.showDialogError(error)
        }
    }
}
