/*
 * Records every MarketplaceView call as a command and forwards it to each attached view. A view
 * that attaches later, or attaches again after being recreated, is brought up to date by replaying
 * the recorded commands. Each override builds a command holding its arguments, passes it to
 * mViewCommands.beforeApply, calls the same method on every view in mViews, and then calls
 * afterApply. Every command uses Moxy's AddToEndStrategy, which appends each command to the queue
 * and removes none. Replay therefore re-runs every call in the order it was made, show and hide
 * calls alike.
 */
package com.draritec.ui.marketplace

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.marketplace.filters.top.FilterViewModel

/**
 * Implements MarketplaceView itself, so callers use it like a view. mViews and mViewCommands come
 * from MvpViewState.
 */
class `MarketplaceView$$State` : MvpViewState<MarketplaceView>(), MarketplaceView {
    override fun showMarketplaceItemsList(list: List<RecyclerViewModel>) {
        val command = ShowMarketplaceItemsListCommand(list)
        // beforeApply runs first so the command is queued even when no view is attached. The early
        // return below then skips only delivery and afterApply.
        mViewCommands.beforeApply(command)

        // With no attached view, the call is not lost. It reaches a view when one attaches and the
        // queue is replayed.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMarketplaceItemsList(list)
        }

        // AddToEndStrategy leaves the queue unchanged in afterApply, so skipping it on the
        // early-return path changes nothing for these commands.
        mViewCommands.afterApply(command)
    }

    /**
     * Every add is queued after the earlier showMarketplaceItemsList. A replay therefore
     * re-applies the full list and then each appended batch, in the original order.
     */
    override fun addMarketplaceItems(list: List<RecyclerViewModel>) {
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
     * Navigation calls are queued like the display calls. A replay after reattach calls
     * openMarketplaceList again with the same header and filters.
     */
    override fun openMarketplaceList(type: MarketplaceHeader, filters: MarketplaceFilterModel) {
        val command = OpenMarketplaceListCommand(type, filters)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openMarketplaceList(type, filters)
        }

        mViewCommands.afterApply(command)
    }

    override fun openMarketplaceBotItem(
        viewModel: MarketplaceItemViewModel,
        filters: MarketplaceFilterModel
    ) {
        // Stores the item view model and the filters by reference, so a replay hands the same
        // objects to the view again.
        val command = OpenMarketplaceBotItemCommand(viewModel, filters)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openMarketplaceBotItem(viewModel, filters)
        }

        mViewCommands.afterApply(command)
    }

    override fun showFilterList(list: List<RecyclerViewModel>) {
        val command = ShowFilterListCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showFilterList(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun setupBottomSheetFilters(
        filtersBottom: List<FilterViewModel>,
        title: String
    ) {
        // The command keeps this list itself. A replay passes whatever the list holds at
        // replay time.
        val command = SetupBottomSheetFiltersCommand(filtersBottom, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupBottomSheetFilters(filtersBottom, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide are separate commands, and both stay queued. For example, show then hide
     * replays as show followed by hide, so the last call made decides the final state.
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
     * onlyExchange has no default here. The interface's default of false is filled in at the call
     * site before this override runs.
     */
    override fun showFiltersScreen(
        filterState: FiltersObject,
        exchanges: List<BaseItem>,
        onlyExchange: Boolean
    ) {
        val command = ShowFiltersScreenCommand(filterState, exchanges, onlyExchange)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showFiltersScreen(filterState, exchanges, onlyExchange)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every attached view, and every later replay, receives this same MutableList object. Any
     * change a view makes to it is visible in later replays.
     */
    override fun openSearchFilterScreen(instruments: MutableList<String>) {
        val command = OpenSearchFilterScreenCommand(instruments)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openSearchFilterScreen(instruments)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The calls from here down belong to BaseView. They are recorded and forwarded the same way as
     * the marketplace calls.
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

    /**
     * showError has a String overload and an Int overload. Each overload gets its own command
     * class so that a replay calls the matching overload.
     */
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
     * ShowError1Command carries the Int overload under the same "showError" tag as
     * ShowErrorCommand. AddToEndStrategy keeps both commands, so sharing the tag does not merge
     * them.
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
     * Each command below stores the arguments of one call and makes that call again when the queue
     * is replayed to a view. The first constructor argument is the command's tag, and the second
     * selects the strategy that places it in the queue.
     */
    inner class ShowContentCommand :
        ViewCommand<MarketplaceView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showContent()
        }
    }

    inner class ShowError1Command(val error: Int) :
        ViewCommand<MarketplaceView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<MarketplaceView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<MarketplaceView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<MarketplaceView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<MarketplaceView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showLoading()
        }
    }

    inner class OpenSearchFilterScreenCommand(val instruments: MutableList<String>) :
        ViewCommand<MarketplaceView>("openSearchFilterScreen", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.openSearchFilterScreen(instruments)
        }
    }

    /**
     * Keeps onlyExchange exactly as it was passed, so a replay repeats the original value,
     * including a defaulted false.
     */
    inner class ShowFiltersScreenCommand(
        val filterState: FiltersObject,
        val exchanges: List<BaseItem>,
        val onlyExchange: Boolean
    ) :
        ViewCommand<MarketplaceView>("showFiltersScreen", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showFiltersScreen(filterState, exchanges, onlyExchange)
        }
    }

    inner class HideProgressBottomCommand :
        ViewCommand<MarketplaceView>("hideProgressBottom", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.hideProgressBottom()
        }
    }

    inner class ShowProgressBottomCommand :
        ViewCommand<MarketplaceView>("showProgressBottom", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showProgressBottom()
        }
    }

    inner class SetupBottomSheetFiltersCommand(
        val filtersBottom: List<FilterViewModel>,
        val title: String
    ) :
        ViewCommand<MarketplaceView>("setupBottomSheetFilters", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.setupBottomSheetFilters(filtersBottom, title)
        }
    }

    inner class ShowFilterListCommand(val list: List<RecyclerViewModel>) :
        ViewCommand<MarketplaceView>("showFilterList", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showFilterList(list)
        }
    }

    inner class OpenMarketplaceBotItemCommand(
        val viewModel: MarketplaceItemViewModel,
        val filters: MarketplaceFilterModel
    ) :
        ViewCommand<MarketplaceView>("openMarketplaceBotItem", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.openMarketplaceBotItem(viewModel, filters)
        }
    }

    inner class OpenMarketplaceListCommand(
        val type: MarketplaceHeader,
        val filters: MarketplaceFilterModel
    ) :
        ViewCommand<MarketplaceView>("openMarketplaceList", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.openMarketplaceList(type, filters)
        }
    }

    /**
     * Holds only the appended batch, so applying it alone to a fresh view would show just that
     * batch. It depends on the earlier ShowMarketplaceItemsListCommand in the queue.
     */
    inner class AddMarketplaceItemsCommand(val list: List<RecyclerViewModel>) :
        ViewCommand<MarketplaceView>("addMarketplaceItems", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.addMarketplaceItems(list)
        }
    }

    /**
     * Carries the full replacement list, so a replay first rebuilds the list and then applies any
     * queued additions after it.
     */
    inner class ShowMarketplaceItemsListCommand(val list: List<RecyclerViewModel>) :
        ViewCommand<MarketplaceView>("showMarketplaceItemsList", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showMarketplaceItemsList(list)
        }
    }

    /**
     * Also replayed, so a reattached view gets showDialogError again for each queued dialog error.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<MarketplaceView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceView) {
            view.showDialogError(error)
        }
    }

}
