/*
 * Implements MarketplaceListView as a recording proxy: each call becomes a ViewCommand that is
 * registered with mViewCommands and then forwarded to every attached view. Each method keeps one
 * order: build the command, beforeApply, return if no view is attached, call each view, then
 * afterApply. Because beforeApply runs before the empty check, a call made with no view attached
 * stays in the history by its strategy and is replayed when a view attaches. Each inner command's
 * apply repeats its single call on a given view.
 */
package com.draritec.ui.marketplace.list

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel

class `MarketplaceListView$$State` : MvpViewState<MarketplaceListView>(), MarketplaceListView {
    /**
     * The command keeps a reference to list, so a replay shows whatever the list holds at replay
     * time.
     */
    override fun showMarketplaceItemsList(list: MutableList<RecyclerViewModel>) {
        val command = ShowMarketplaceItemsListCommand(list)
        // Must precede the view loop so the strategy records the command even when no view is
        // attached.
        mViewCommands.beforeApply(command)
        // Returning here also skips afterApply, so a one-time command stays queued for the next
        // view.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMarketplaceItemsList(list)
        }

        // afterApply lets the strategy drop a command after it has run; for AddToEndStrategy the
        // history stays unchanged.
        mViewCommands.afterApply(command)
    }

    /**
     * Each page from loadMore becomes its own history entry, so a newly attached view gets the
     * first list and then every appended page in call order.
     */
    override fun addMarketplaceItems(list: MutableList<RecyclerViewModel>) {
        val command = AddMarketplaceItemsCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addMarketplaceItems(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * If no view is attached, the command waits in the history and runs once when a view attaches.
     */
    override fun openMarketplaceBotItem(viewModel: MarketplaceItemViewModel) {
        val command = OpenMarketplaceBotItemCommand(viewModel)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openMarketplaceBotItem(viewModel)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both showProgressBottom and hideProgressBottom are recorded, so a replay of a finished
     * request ends with the bottom progress hidden.
     */
    override fun showProgressBottom() {
        val command = ShowProgressBottomCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgressBottom()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideProgressBottom() {
        val command = HideProgressBottomCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgressBottom()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading and hideLoading are both recorded in call order, so a replay ends in the state
     * of the last call.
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
     * The Int overload has its own command class but shares the tag showError with the String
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

    /**
     * Under OneExecutionStateStrategy this dialog is shown once and is not shown again to a view
     * that attaches later.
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

    /**
     * Commands other than showDialogError and openMarketplaceBotItem use AddToEndStrategy, so each
     * such call is appended to the history and all are reapplied in order to a newly attached view.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<MarketplaceListView>("showDialogError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<MarketplaceListView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showContent()
        }
    }

    /**
     * Holds the Int form of the error so a replay calls the matching overload.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<MarketplaceListView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<MarketplaceListView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<MarketplaceListView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<MarketplaceListView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<MarketplaceListView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showLoading()
        }
    }

    inner class HideProgressBottomCommand : ViewCommand<MarketplaceListView>("hideProgressBottom", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.hideProgressBottom()
        }
    }

    inner class ShowProgressBottomCommand : ViewCommand<MarketplaceListView>("showProgressBottom", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showProgressBottom()
        }
    }

    /**
     * Under OneExecutionStateStrategy this is applied once, so a view attaching later is not asked
     * to open the item again.
     */
    inner class OpenMarketplaceBotItemCommand(val viewModel: MarketplaceItemViewModel) : ViewCommand<MarketplaceListView>("openMarketplaceBotItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.openMarketplaceBotItem(viewModel)
        }
    }

    /**
     * list is the page list built in loadMore, replayed as stored.
     */
    inner class AddMarketplaceItemsCommand(val list: MutableList<RecyclerViewModel>) : ViewCommand<MarketplaceListView>("addMarketplaceItems", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.addMarketplaceItems(list)
        }
    }

    /**
     * list is the presenter's onAttachList, so later additions to it appear on replay.
     */
    inner class ShowMarketplaceItemsListCommand(val list: MutableList<RecyclerViewModel>) : ViewCommand<MarketplaceListView>("showMarketplaceItemsList", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceListView) {
            view.showMarketplaceItemsList(list)
        }
    }
}
