/*
 * Loads the instruments of one exchange once, on the first view attach, and keeps them. It then
 * filters that kept list for each search query. A spinner shows until the request ends either way,
 * and errors go to handleError.
 */
package com.draritec.ui.starttrading.selecttradingpair

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter

import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class SelectTradingPairPresenter(private val exchange: String) : BasePresenter<SelectTradingPairView>() {

    private var pairs: List<InstrumentResponse> = emptyList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposable += ExchangeRepositoryProvider.instance.getInstrumentsForExchange(exchange)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe({
                // A null result leaves the kept list and the view unchanged, so loading is hidden
                // but no content is shown.
                it?.let {
                    pairs = it
                    viewState.showPairs(it)
                    viewState.showContent()
                }
            }, { handleError(it) })
    }

    fun onSearchQuery(newText: String) {
        if (newText.isEmpty()) {
            viewState.showPairs(pairs)
        } else {
            // Matches substrings without regard to case, so "btc" keeps "BTC/USD", while
            // instruments with a null name never match.
            val filteredArray = pairs.filter { it.name?.contains(newText, true) == true }
            viewState.showPairs(filteredArray)
        }
    }
}
