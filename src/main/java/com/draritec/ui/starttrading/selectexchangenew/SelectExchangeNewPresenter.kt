/*
 * Loads the available exchanges, marks each as linked or not against the user's access list, and
 * routes a tapped exchange to the next screen. On first attach the exchange request runs. A
 * non-empty result is zipped with the access list, which yields ExchangeNew items plus the raw
 * accesses. The exchanges, accesses and creatingFrom fields are shared by that load, by
 * onExchangeClick and by getHitBtcId, so those two give results only after the load has delivered.
 * Every screen update goes through viewState, so it is queued while no view is attached.
 */
package com.draritec.ui.starttrading.selectexchangenew

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.AvailableExchange
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

@InjectViewState
class SelectExchangeNewPresenter : BasePresenter<SelectExchangeNewView>() {
    private val exchangesNames = ArrayList<String>()
    private var exchanges = ArrayList<AvailableExchange>()
    /**
     * Read when the access list arrives and passed to showConnectExchange, so it must be set
     * before that result comes in to affect the filtering.
     */
    var creatingFrom: Int = 0
    /**
     * Access entries from the last load; onExchangeClick filters them by exchange name, ignoring
     * case.
     */
    private var accesses: ArrayList<AccessResponse> = ArrayList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAvailableExchanges()
    }

    private fun getAvailableExchanges(): ArrayList<String> {
        disposable += ExchangeRepositoryProvider.getInstance().getAvailableExchanges()
            .addSchedulers()
            .map { it }
            .doOnSubscribe { viewState.showLoading() }
            .subscribe({ exs ->
                if (exs.isNotEmpty()) {
                    // Keeps the full list, id 11 included, so getHitBtcId and the id lookup below
                    // search every entry.
                    exchanges = ArrayList(exs)
                    exs.forEach { el ->
                        // skip the exchange with id 11
                        if (el.id != 11) {
                            el.name?.let { exchangesNames.add(it) }
                        }
                    }
                    // Pairs the collected names with the access list. An exchange counts as linked
                    // when any access names it, ignoring case. Its id comes from an exact name
                    // match in exchanges, or 0 when there is none. Example: name "Binance" with an
                    // access for "binance" gives linked true.
                    disposable += Single.just(exchangesNames).zipWith(
                        ExchangeRepositoryProvider.getInstance().getAccessList(),
                        { names, linkedExchanges ->
                            return@zipWith ArrayList(
                                names.map { name ->
                                    return@map ExchangeNew(
                                        name,
                                        linkedExchanges.find { exch ->
                                            exch.exchange.equals(
                                                name,
                                                true
                                            )
                                        } != null,
                                        exchanges.find { it.name == name }?.id ?: 0
                                    )
                                }) to linkedExchanges
                        })
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate {
                            viewState.hideLoading()
                            viewState.showContent()
                        }
                        .subscribe({ exchanges ->
                            accesses = ArrayList(exchanges.second)
                            // An empty access list shows the HitBtc button, except in modes 1 and
                            // 2.
                            if (exchanges.second.isEmpty()) {
                                if (creatingFrom != 1 && creatingFrom != 2) {
                                    viewState.showHitBtcButton()
                                }
                            }
                            // creatingFrom 1 and 2 hide exchanges 16, 19 and 22; 3 shows only them
                            if ((creatingFrom == 1) || (creatingFrom == 2)) {
                                viewState.showExchanges(exchanges.first.filter { it.id !in listOf(16, 19, 22) })
                            } else if (creatingFrom == 3) {
                                viewState.showExchanges(exchanges.first.filter { it.id in listOf(16, 19, 22) })
                            } else {
                                viewState.showExchanges(exchanges.first)
                            }
                            viewState.hideLoading()
                            viewState.showContent()
                        }, {
                            handleError(it)
                        })
                } else {
                    // An empty exchange list skips the access request and only reveals the
                    // content.
                    viewState.hideLoading()
                    viewState.showContent()
                }
            }, { error ->
                handleError(error)
            })
        return exchangesNames
    }

    /**
     * Searches the full list for a name equal to hitbtc in any case; returns null before loading
     * or when there is no match.
     */
    fun getHitBtcId(): Int? {
        return exchanges.find { it.name?.lowercase(Locale.getDefault()) == "hitbtc" }?.id
    }

    /**
     * Nothing happens when linked is null. A linked exchange with several matching accesses opens
     * access selection; otherwise the first match goes to strategy selection. An unlinked exchange
     * opens the connect screen only when both name and id are set.
     */
    fun onExchangeClick(exchange: ExchangeNew) {
        if (exchange.linked != null) {
            if (exchange.linked) {
                val linkedExchanges = accesses.filter { it.exchange.equals(exchange.name, true) }
                //TODO: придумать нормальную логику, чтобы название листа совпадало с названием биры
                if (linkedExchanges.size > 1) {
                    viewState.showSelectAccessScreen(linkedExchanges)
                } else {
                    viewState.showSelectTradingStrategyScreen(linkedExchanges[0])
                }
            } else {
                exchange.name?.let { name ->
                    exchange.id?.let { id ->
                        viewState.showConnectExchange(name, creatingFrom, id)
                    }
                }
            }
        }
    }
}
