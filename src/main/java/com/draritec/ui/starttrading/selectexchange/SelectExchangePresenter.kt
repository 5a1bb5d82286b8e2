/*
 * Loads the available exchanges and the user's access entries, merges them into ExchangeNew items
 * that mark each exchange as linked or not, and routes a click on an item to the next screen. The
 * load starts on the first view attach. Its first request fills exchanges and exchangesNames, then
 * a zip with the access list builds the items and stores accesses, which onExchangeClick reads
 * later. Every view update goes through viewState, so updates are queued while no view is
 * attached.
 */
package com.draritec.ui.starttrading.selectexchange

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.AvailableExchange
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class SelectExchangePresenter : BasePresenter<SelectExchangeView>() {

    /**
     * Exchange names in server order, without id 11 and without null names; the code only appends
     * to this list, and it is filled from onFirstViewAttach.
     */
    private val exchangesNames = mutableListOf<String>()

    private var exchanges: List<AvailableExchange> = mutableListOf()
    /**
     * Set only when the access-list request succeeds; until then it is empty, and onExchangeClick
     * filters this list.
     */
    private var accesses: List<AccessResponse> = mutableListOf()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAvailableExchanges()
    }

    private fun getAvailableExchanges(): List<String> {
        disposable += ExchangeRepositoryProvider.instance.getAvailableExchanges()
            .addSchedulers()
            .map { it }
            .doOnSubscribe { viewState.showLoading() }
            .subscribe({ exchanges: List<AvailableExchange> ->
                if (exchanges.isNotEmpty()) {
                    this.exchanges = exchanges
                    exchanges.forEach { exchangeName ->
                        // the exchange with id 11 is not offered in this list
                        if (exchangeName.id != 11) {
                            exchangeName.name?.let { exchangesNames.add(it) }
                        }
                    }
                    // Wrapping the names in Single.just lets zipWith call the BiFunction once,
                    // after the access list arrives, with both lists together.
                    disposable += Single.just(exchangesNames)
                        .zipWith(
                            ExchangeRepositoryProvider.instance.getAccessList(),
                            BiFunction { names: List<String>, linkedTokens: List<AccessResponse> ->
                                val list = mutableListOf<ExchangeNew>()
                                // For each name, linked is true if any access has the same
                                // exchange name ignoring case, and id comes from the first
                                // exchange whose name matches exactly, or 0 when none matches; for
                                // example, name A with an access for a gives linked true.
                                names.forEach {
                                    val exchange =
                                        ExchangeNew(
                                            it,
                                            linkedTokens.find { accessResponse ->
                                                accessResponse.exchange.equals(
                                                    it,
                                                    true
                                                )
                                            } != null,
                                            this.exchanges.firstOrNull { list ->
                                                list.name == it
                                            }?.id ?: 0
                                        )
                                    list.add(exchange)
                                }
                                // The raw access list travels in the pair's second slot so the
                                // subscriber can keep it for later clicks.
                                return@BiFunction list to linkedTokens
                            }
                        )
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate {
                            viewState.hideLoading()
                            viewState.showContent()
                        }
                        .subscribe({
                            this.accesses = it.second
                            viewState.showExchanges(it.first)
                            viewState.hideLoading()
                            viewState.showContent()
                        }, this::handleError)
                } else {
                    // An empty exchange list skips the access request and just leaves the loading
                    // state.
                    viewState.hideLoading()
                    viewState.showContent()
                }
            }, this::handleError)
        return exchangesNames
    }

    fun onExchangeClick(exchange: ExchangeNew) {
        if (exchange.linked == true) {
            val accessMultipleAccounts = accesses.filter {
                it.exchange.equals(
                    exchange.name,
                    ignoreCase = true
                )
            }
            // Accesses are matched to the clicked exchange ignoring case; two or more open a
            // chooser, otherwise the single match goes straight to the strategy screen.
            if (accessMultipleAccounts.size > 1) {
                viewState.showSelectAccessScreen(accesses = accessMultipleAccounts, exchange)
            } else {
                viewState.showSelectTradingStrategyScreen(accessMultipleAccounts[0])
            }
        } else if (exchange.linked == false) {
            // Unlinked exchanges open the connect screen with creatingFrom 0, and only when both
            // name and id are non-null; a null linked value does nothing.
            exchange.name?.let { name -> exchange.id?.let { id -> viewState.showConnectExchange(name, 0, id) } }
        }
    }
}
