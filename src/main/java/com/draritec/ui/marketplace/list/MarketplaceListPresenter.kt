/*
 * Loads marketplace items for one header and sends them to MarketplaceListView through its
 * recorded view state. On first attach, TOP_PERFORMERS and ALL_BOTS request page 1 of getMarkets
 * with filtersObject, and EDITORS_PICK requests getEditorPick. Each response sets pageSize, fills
 * each item's exchangeName and shows the collected list. loadMore then fetches later getMarkets
 * pages and appends them. All subscriptions are added to the disposable inherited from
 * BasePresenter.
 */
package com.draritec.ui.marketplace.list

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.repository.MarketplaceRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.marketplace.FiltersObject
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class MarketplaceListPresenter(var marketplaceHeader: MarketplaceHeader, var filters: MarketplaceFilterModel? = null) : BasePresenter<MarketplaceListView>() {
    /**
     * Collects the first-attach items; this same list object is handed to
     * showMarketplaceItemsList.
     */
    private val onAttachList: MutableList<RecyclerViewModel> = mutableListOf()
    /**
     * Number of the last requested page; loadMore raises it before checking it against pageSize.
     */
    private var page = 1
    private var range = MarketplaceRange.WEEK

    /**
     * Highest page loadMore may request; while it is 0, ++page is at least 2, so no request is
     * made.
     */
    private var pageSize = 0

    /**
     * True while a loadMore request is in flight, so a second call neither requests nor advances
     * page.
     */
    private var isLoadingMore = false

    var filtersObject = FiltersObject()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        when (marketplaceHeader) {
            MarketplaceHeader.TOP_PERFORMERS, MarketplaceHeader.ALL_BOTS ->
                disposable += MarketplaceRepositoryProvider.getInstance().getMarkets(page = page, filters = filtersObject).addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({
                            viewState.showContent()

                            // A response without pageSize keeps the earlier value.
                            it.pageSize?.let { pageSize = it }
                            it.items?.forEach {
                                // Uses the label of the filter option whose value as Int equals
                                // the item's exchange_id; with no filters or no match the name
                                // becomes null.
                                it.exchangeName = filters?.exchange_id?.find { item -> item.value?.toInt() == it.exchange_id }?.label
                            }

                            it.items?.let { onAttachList.addAll(it) }
                            viewState.showMarketplaceItemsList(onAttachList)
                        }, { handleError(it) })
            MarketplaceHeader.EDITORS_PICK ->
                disposable += MarketplaceRepositoryProvider.getInstance().getEditorPick().addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({
                            viewState.showContent()

                            it.pageSize?.let { pageSize = it }
                            it.items?.forEach {
                                it.exchangeName = filters?.exchange_id?.find { item -> item.value?.toInt() == it.exchange_id }?.label
                            }

                            it.items?.let { onAttachList.addAll(it) }
                            viewState.showMarketplaceItemsList(onAttachList)
                        }, { handleError(it) })
        }
    }

    fun viewModelClick(viewModel: RecyclerViewModel) {
        if (viewModel is MarketplaceItemViewModel) {
            viewState.openMarketplaceBotItem(viewModel)
        }
    }

    fun loadMore() {
        // Example: with pageSize 3, two calls request pages 2 and 3; a third call raises page to
        // 4, fails the check and requests nothing.
        if (!isLoadingMore && ++page <= pageSize)
            disposable += MarketplaceRepositoryProvider.getInstance().getMarkets(page = page, filters = filtersObject).addSchedulers()
                    .doOnSubscribe {
                        isLoadingMore = true
                        viewState.showProgressBottom()
                    }
                    .doAfterTerminate {
                        isLoadingMore = false
                        viewState.hideProgressBottom()
                    }
                    .subscribe({
                        it.items?.let {
                            // A fresh list carries only this page, so the view appends it rather
                            // than receiving onAttachList again.
                            val list = mutableListOf<RecyclerViewModel>()
                            it.forEach {
                                it.exchangeName = filters?.exchange_id?.find { item -> item.value?.toInt() == it.exchange_id }?.label
                            }
                            list.addAll(it)
                            viewState.addMarketplaceItems(list)
                        }
                    }, {
                        // a failed page is requested again on the next loadMore
                        page--
                    })
    }
}
