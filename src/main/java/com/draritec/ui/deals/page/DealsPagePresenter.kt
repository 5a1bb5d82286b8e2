/*
 * Shows one status tab's deals and pages in more from DealsRepositoryProvider. loadMore fetches
 * the next block at offset dealsListSize and keeps only deals matching the tab's status unless it
 * is ALL. It appends them to originDealsList and sends the whole accumulated list to the view,
 * while isDealsLoading blocks overlapping requests.
 */
package com.draritec.ui.deals.page

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.DealResponse
import com.draritec.data.model.DealStatusResponse
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.deals.DealsPresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class DealsPagePresenter(
        private val deals: List<DealResponse>,
        private val status: String
) : BasePresenter<DealsPageView>() {

    var isDealsLoading = false
    /**
     * Server offset counted in unfiltered items, so deals of other statuses that were skipped are
     * not fetched again.
     */
    private var dealsListSize = deals.size
    private var dealType = DealStatusResponse.WORKING
    var originDealsList = deals

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showDeals(deals)
    }

    fun onDealClick(dealId: Long) {
        // The id must be present in originDealsList, otherwise the non-null assertion throws.
        viewState.showDealScreen(originDealsList.firstOrNull {
            it.deal_id == dealId
        }!!)
    }

    fun loadMore() {
        val from = dealsListSize
        // No paging while a date range is selected
        if (DealsPresenter.selectedDateFrom != null && DealsPresenter.selectedDateTo != null) return
        if (isDealsLoading) return
        disposable += DealsRepositoryProvider.instance.getDeals(limit = 99, start = from)
                .map { fullList ->
                    (if (getDealType() == null) fullList else fullList.filter { it.getStatusEnum() == getDealType() }) to fullList.size
                }
                .addSchedulers()
                .doAfterTerminate {
                    viewState.hideLoading()
                }
                .doOnSubscribe {
                    isDealsLoading = true
                }
                .doFinally {
                    isDealsLoading = false
                }
                .subscribe({ (list, size) ->
                    originDealsList = originDealsList + list
                    dealsListSize += size
                    // The view receives the full accumulated list, not only the new page.
                    viewState.onMoreDealsLoaded(originDealsList)
                }, ::handleError)
    }


    // null means "ALL", i.e. no status filter
    private fun getDealType() = if (status.toUpperCase() != "ALL") DealStatusResponse.valueOf(status.toUpperCase()) else null

}
