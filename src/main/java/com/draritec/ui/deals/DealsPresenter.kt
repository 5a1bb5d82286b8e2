/*
 * Loads up to 99 deals from the repository, either unfiltered or within a chosen date range. It
 * groups them into an "All" page followed by one page per status and sends them to the view. The
 * chosen range lives in the shared companion fields, so onRefresh reuses whatever filter is
 * active, while first attach and onClearClick reset it. Each request is added to the base
 * disposable container and run through addSchedulers. hideLoading follows success or error, and
 * errors go to handleError.
 */
package com.draritec.ui.deals

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.DealResponse
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign
import java.util.Date

@InjectViewState
class DealsPresenter : BasePresenter<DealsView>() {
    /**
     * Gates loadData so that showLoading runs only on the first call, or later only when
     * fromCallback is true.
     */
    private var firstLoaded = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The range fields are companion-wide, so they are reset before the first load in case an
        // earlier presenter left values behind.
        selectedDateFrom = null
        selectedDateTo = null
        viewState.hideSelectedDate()
        loadData()
    }

    fun onRefresh() {
        val dateFrom = selectedDateFrom
        val dateTo = selectedDateTo
        // Both ends must be set to filter; a range with only one end set falls back to the
        // unfiltered load.
        if (dateFrom == null || dateTo == null) {
            loadData()
        } else {
            loadFilteredData(dateFrom, dateTo)
        }
    }

    fun onFilterByDateClick() {
        viewState.showDatePicker()
    }

    fun onDateSelected(from: Date, to: Date) {
        selectedDateFrom = from
        selectedDateTo = to
        loadFilteredData(from, to)
    }

    fun onClearClick() {
        // Shown here because loadData skips showLoading once firstLoaded is true and fromCallback
        // is false.
        viewState.showLoading()
        selectedDateFrom = null
        selectedDateTo = null
        loadData()
    }

    fun loadData(fromCallback: Boolean = false) {
        if (!firstLoaded || fromCallback) {
            viewState.showLoading()
            firstLoaded = true
        }
        // Hides any range label up front, since this path always requests with null dates.
        viewState.hideSelectedDate()
        /* load 99 deals items and process */
        disposable += DealsRepositoryProvider.instance.getDeals(null, null, 99, 0)
                .map { it.groupByStatus() }
                .addSchedulers()
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ onDataLoaded(it) }, { handleError(it) })
    }

    private fun onDataLoaded(list: List<Pair<String, List<DealResponse>>>) {
        viewState.showPages(list)
        viewState.showContent()
        viewState.hideSelectedDate()
    }

    private fun loadFilteredData(dateFrom: Date, dateTo: Date) {
        viewState.showSelectedDate(dateFrom, dateTo)
        // Passes the range as the first two arguments, with the same limit of 99 and offset of 0
        // as the unfiltered load.
        disposable += DealsRepositoryProvider.instance.getDeals(dateFrom, dateTo, 99, 0)
                .map { it.groupByStatus() }
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ onFilteredLoaded(it) }, { handleError(it) })
    }

    private fun onFilteredLoaded(pages: List<Pair<String, List<DealResponse>>>) {
        viewState.showContent()
        // Index 0 is always the "All" page from groupByStatus, so an empty first page means no
        // deals fell in the range.
        if (pages[0].second.isEmpty()) {
            viewState.showEmptyForDates()
        } else {
            viewState.showPages(pages)
        }
    }

    // "All" page with every deal first, then one page per status in order of appearance
    private fun List<DealResponse>.groupByStatus(): List<Pair<String, List<DealResponse>>> {
        // Example: statuses [a, b, a] give [("All", 3 deals), ("a", 2), ("b", 1)], because groupBy
        // keeps first-seen key order.
        val allDeals = this
        return mutableListOf(Pair("All", this))
                .plus(allDeals.groupBy { it.status }.map { Pair(it.key.orEmpty(), it.value) })
    }

    /**
     * Shared by all presenter instances; cleared when a new presenter first attaches.
     */
    companion object {
        var selectedDateFrom: Date? = null
        var selectedDateTo: Date? = null
    }
}
