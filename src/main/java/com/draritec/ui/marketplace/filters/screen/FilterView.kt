/*
 * Commands the marketplace filter screen takes on top of BaseView's: show exchanges, sort,
 * strategy and profitability range, go back, onlyExchange, and show data for a FiltersType.
 */
package com.draritec.ui.marketplace.filters.screen

import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.base.BaseView
import com.draritec.ui.marketplace.SortBy
import com.draritec.ui.marketplace.StrategyTypes

interface FilterView : BaseView {
    fun showExchanges(exchangeList: List<BaseItem>)
    fun showSort(sortBy: SortBy)
    fun showStrategy(strategyTypes: StrategyTypes)
    fun showProfitabilityRange(profitabilityRange: MarketplaceRange)
    fun back()
    fun onlyExchange()
    fun showDataByFiltersType(filtersType: FiltersType)
}
