/*
 * Declares the calls that can be made on the marketplace screen: replacing or appending list
 * items, opening a list or a bot item with the current filters, setting up the bottom-sheet
 * filters and their progress indicator, and opening the filter and search screens. BaseView adds
 * the shared loading and error calls.
 */
package com.draritec.ui.marketplace

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.base.BaseView
import com.draritec.ui.marketplace.filters.top.FilterViewModel

interface MarketplaceView : BaseView {
    fun showMarketplaceItemsList(list: List<RecyclerViewModel>)
    fun addMarketplaceItems(list: List<RecyclerViewModel>)
    fun openMarketplaceList(type: MarketplaceHeader, filters: MarketplaceFilterModel)
    fun openMarketplaceBotItem(viewModel: MarketplaceItemViewModel, filters: MarketplaceFilterModel)
    fun showFilterList(list: List<RecyclerViewModel>)
    fun setupBottomSheetFilters(
        filtersBottom: List<FilterViewModel>,
        title: String
    )

    /**
     * Showing and hiding the bottom progress are separate calls, so each show needs a matching
     * hide.
     */
    fun showProgressBottom()
    fun hideProgressBottom()
    /**
     * onlyExchange defaults to false.
     */
    fun showFiltersScreen(
        filterState: FiltersObject,
        exchanges: List<BaseItem>,
        onlyExchange: Boolean = false
    )

    fun openSearchFilterScreen(instruments: MutableList<String>)

}
