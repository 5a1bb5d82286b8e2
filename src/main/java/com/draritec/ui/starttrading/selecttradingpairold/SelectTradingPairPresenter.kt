/*
 * Loads the instruments of one exchange when the first view attaches and keeps the full list. It
 * answers search text by sending the view either that list or the entries whose names match
 * case-insensitively.
 */
package com.draritec.ui.starttrading.selecttradingpairold

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter

import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class SelectTradingPairPresenter(
    private val exchange: String
) : BasePresenter<SelectTradingPairView>() {

    private var pairs: List<InstrumentResponse> = emptyList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposable += ExchangeRepositoryProvider.instance.getInstrumentsForExchange(exchange)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe(::success, ::handleError)
    }

    private fun success(pair: List<InstrumentResponse>?) {
        pair?.let {
            // The full list is kept so each search filters it rather than an earlier result. For
            // names BTC/USD and ETH/BTC, the query "btc" keeps both and "eth" keeps one.
            pairs = it
            viewState.showPairs(it)
            viewState.showContent()
        }
    }

    fun onSearchQuery(newText: String) {
        if (newText.isEmpty()) {
            viewState.showPairs(pairs)
        } else {
            viewState.showPairs(pairs.filter {
                it.name?.contains(newText, ignoreCase = true)!!
            })
        }
    }
}
