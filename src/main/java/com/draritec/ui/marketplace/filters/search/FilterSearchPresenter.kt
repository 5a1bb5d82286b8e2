/*
 * Builds a row model for each instrument name, shows them, narrows them by a typed query and
 * reports the picked name through MarketplacePresenter.listener. The full list is built once, on
 * the first view attach, and filterList always filters that full list rather than the last result.
 * Both clicks end the screen with back() after notifying the listener.
 */
package com.draritec.ui.marketplace.filters.search

import com.arellomobile.mvp.InjectViewState
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.marketplace.MarketplacePresenter

@InjectViewState
class FilterSearchPresenter(var instruments: List<String>) : BasePresenter<FilterSearchView>() {

    /**
     * Holds every row; it is filled only in onFirstViewAttach, so filterList sees nothing before
     * the first attach.
     */
    var list = mutableListOf<FilterSearchViewModel>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        instruments.forEach {
            list.add(
                FilterSearchViewModel(
                    title = it
                )
            )
        }

        viewState.showFilters(list)
    }

    fun filterList(string: String) {
        // Matching ignores case, and an empty query keeps every row; for "Apple", "Grape", "Plum"
        // and query "ap", Apple and Grape stay.
        val filtered = list.filter { it.title.contains(string, true) }
        // The filtered rows are the same objects as in list, so these flags stay set on them; in
        // the example Apple keeps its separator and Grape, the last row, loses it.
        filtered.forEachIndexed { index, viewModel ->
            viewModel.separatorVisible = index != filtered.size - 1
        }


        viewState.showFilters(filtered)
    }

    fun onFilterClick(viewModel: FilterSearchViewModel) {
        // If no listener is set, the call is skipped but the screen still goes back.
        MarketplacePresenter.listener?.onSelectInstrument(viewModel.title)
        viewState.back()
    }

    fun onClearClick() {
        MarketplacePresenter.listener?.onSelectInstrument("")
        viewState.back()
    }
}
