/*
 * Carries the filter screen's state between the view and the screens that receive the result. On
 * first attach it pushes the current sort, strategy, range and exchange selections to the view.
 * The setters and click handlers change filterState or the selected flags on the shared exchanges
 * list, then redraw. Apply rebuilds the exchange id list and hands filterState to the Marketplace
 * and Bots presenter listeners before going back.
 */
package com.draritec.ui.marketplace.filters.screen

import com.arellomobile.mvp.InjectViewState
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.bots.BotsPresenter
import com.draritec.ui.marketplace.FiltersObject
import com.draritec.ui.marketplace.MarketplacePresenter
import com.draritec.ui.marketplace.SortBy
import com.draritec.ui.marketplace.StrategyTypes

@InjectViewState
class FilterPresenter(
    var filterState: FiltersObject,
    val exchanges: List<BaseItem>,
    var onlyExchange: Boolean,
    val filtersType: FiltersType
)
    : BasePresenter<FilterView>() {

    var defaultFilterState = FiltersObject()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showSort(filterState.sortBy)
        viewState.showStrategy(filterState.strategy)
        viewState.showProfitabilityRange(filterState.range)

        // An exchange is marked selected when its value, parsed as Int, is in
        // filterState.exchanges. For example, value "3" with exchanges [3, 7] is selected. A
        // non-numeric value makes toInt throw.
        exchanges.forEach { exchange ->
            exchange.selected = filterState.exchanges.find { it == exchange.value?.toInt() } != null
        }

        viewState.showExchanges(exchanges)
        viewState.showDataByFiltersType(filtersType)
        if (onlyExchange) {
            viewState.onlyExchange()
        }
    }

    fun onClearAllClick() {

        setSort(SortBy.PROFITABLILTY)
        setStrategy(StrategyTypes.ALL)
        setProfitability(MarketplaceRange.WEEK)
        exchanges.forEach { exchange ->
            exchange.selected = false
        }
        filterState = defaultFilterState

        viewState.showExchanges(exchanges)
    }

    fun onApplyClick() {
        filterState.exchanges = listOf()
        exchanges.forEach { exchange ->
            val exchangeInt = exchange.value?.toInt()
            if (exchangeInt != null && exchange.selected) {
                filterState.exchanges = filterState.exchanges.plus(exchangeInt)
            }
        }
        // distinct removes repeats when several selected items parse to the same number. For
        // example, two items with value "2" give [2].
        filterState.exchanges = filterState.exchanges.distinct()
        MarketplacePresenter.listener?.onUpdate(filterState)
        BotsPresenter.listener?.onUpdate(filterState)
        viewState.back()
    }

    fun onExchangeClick(viewModel: BaseItem) {

        exchanges.forEach { exchange ->
            if (viewModel == exchange) {
                exchange.selected = !exchange.selected
            }
        }

        viewState.showExchanges(exchanges)
    }

    fun setSort(sortBy: SortBy) {

        filterState.sortBy = sortBy
        viewState.showSort(sortBy)
    }

    fun setStrategy(strategy: StrategyTypes) {

        filterState.strategy = strategy
        viewState.showStrategy(strategy)
    }

    fun setProfitability(range: MarketplaceRange) {

        filterState.range = range
        viewState.showProfitabilityRange(range)
    }

}
