/*
 * Loads the available exchanges, marks each one linked or unlinked by matching its name against
 * the user's access list, and sends a tap to the accesses screen or the connect screen.
 * onFirstViewAttach starts the load and onUpdate repeats it. A non-empty first result fills
 * exchanges and exchangesNames. A second request then fetches the accesses, which onExchangeClick
 * later filters.
 */
package com.draritec.ui.account.exchanges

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
class ExchangesPresenter : BasePresenter<ExchangesView>() {

    private var accesses: List<AccessResponse> = ArrayList()
    private var exchanges: List<AvailableExchange> = ArrayList()
    private val exchangesNames: MutableList<String> = ArrayList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getAvailableExchanges()
    }

    private fun getAvailableExchanges(): List<String> {

        disposable += ExchangeRepositoryProvider.instance
            .getAvailableExchanges()
            .addSchedulers()
            .map { exchanges -> exchanges }
            .doOnSubscribe { viewState.showLoading() }
            .subscribe(
                { exchanges ->
                    if (exchanges.isNotEmpty()) {
                        this.exchanges = exchanges
                        // Cleared before refilling so that a reload from onUpdate does not append
                        // duplicate names; this same list instance is what goes into the zip
                        // below.
                        exchangesNames.clear()
                        // The exchange with id 11 is not offered in this list
                        exchanges.forEach { if (it.id != 11) it.name?.let { name -> exchangesNames.add(name) } }

                        // Single.just emits the names once, so the zip fires when the access list
                        // arrives. A name counts as linked if any access's exchange equals it
                        // ignoring case; for example, an access with exchange "abc" links the name
                        // "ABC".
                        disposable += Single.just(exchangesNames)
                            .zipWith(
                                ExchangeRepositoryProvider.instance.getAccessList(),
                                BiFunction<List<String>, List<AccessResponse>, Pair<List<ExchangeNew>, List<AccessResponse>>> { exchanges, accessList ->
                                    exchanges.map { exchangeName ->
                                        val linked =
                                            accessList.find { it.exchange.equals(exchangeName, true) } != null
                                        // The id is looked up in the full list by exact name
                                        // match; if no entry matches, the id becomes 0.
                                        val exchangeId = this.exchanges.find {
                                            it.name == exchangeName
                                        }?.id
                                        ExchangeNew(exchangeName, linked, exchangeId ?: 0)
                                    } to accessList
                                })
                            .addSchedulers()
                            .doOnSubscribe { viewState.showLoading() }
                            .doAfterTerminate {
                                // Runs after success or error, so loading is dismissed even when
                                // the access fetch fails.
                                viewState.hideLoading()
                                viewState.showContent()
                            }
                            .subscribe({ (list, accesses) ->
                                this@ExchangesPresenter.accesses = accesses
                                viewState.showExchanges(list)
                                viewState.hideLoading()
                                viewState.showContent()
                            }, { error ->
                                handleError(error)
                            })
                    } else {
                        // An empty result skips the access fetch and leaves the previous exchanges
                        // and accesses in place.
                        viewState.hideLoading()
                        viewState.showContent()
                    }
                },
                { error ->
                    handleError(error)
                })

        return exchangesNames
    }

    fun onExchangeClick(exchange: ExchangeNew) {
        // linked is nullable, and null matches neither branch, so the tap does nothing.
        if (exchange.linked == true) {
            // Matches case-insensitively, the same way the linked test does during the load.
            val list = accesses.filter { it.exchange.equals(exchange.name, true) }
            viewState.showAccessesScreen(list, exchange)
        } else if (exchange.linked == false) {
            exchange.name?.let {
                viewState.showConnectExchangeScreen(exchange)
            }
        }
    }

    /**
     * The access argument is not used; the whole list and its link state are reloaded.
     */
    fun onUpdate(access: AccessResponse) {
        getAvailableExchanges()
    }
}
