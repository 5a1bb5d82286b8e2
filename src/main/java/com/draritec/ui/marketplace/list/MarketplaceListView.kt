/*
 * Declares this list screen's calls beyond BaseView: replace or append items, open one item, and
 * show or hide a bottom progress indicator. openMarketplaceBotItem uses OneExecutionStateStrategy,
 * so it is not replayed once it has run.
 */
package com.draritec.ui.marketplace.list

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.ui.base.BaseView

interface MarketplaceListView : BaseView {
    fun showMarketplaceItemsList(list: MutableList<RecyclerViewModel>)
    fun addMarketplaceItems(list: MutableList<RecyclerViewModel>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openMarketplaceBotItem(viewModel: MarketplaceItemViewModel)
    fun showProgressBottom()
    fun hideProgressBottom()
}
