/*
 * Keeps the access list for one exchange and turns view events into navigation calls. The
 * createBot flag chooses between the bot-creation flow (strategy screen, no add button) and the
 * edit flow. The list must hold at least one entry, because the exchange name comes from its first
 * element.
 */
package com.draritec.ui.account.exchanges.accessesnew

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.AccessResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class AccessesPresenter(private var accesses: List<AccessResponse>,
                        private val createBot: Boolean): BasePresenter<AccessesView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showAccesses(accesses)
        // The name "hitbtc" in any case becomes "HitBTC". Any other name is lowercased and then
        // capitalized, so "BINANCE" becomes "Binance".
        accesses[0].exchange?.let { exchange ->
            viewState.setTitle(
                if (exchange.equals("hitbtc", true)) {
                    "HitBTC"
                } else {
                    exchange.toLowerCase().capitalize()
                }
            )
        }
        if (!createBot) {
            viewState.showAddButton()
        }
    }

    fun onExchangeClick(access: AccessResponse) {
        if (createBot) {
            viewState.showSelectTradingStrategyScreen(access)
        } else {
            viewState.showEditAccessScreen(access)
        }
    }

    fun onAddClick() {
        accesses[0].exchange?.let { exchange ->
            viewState.showConnectExchangeScreen(exchange)
        }
    }

    /**
     * Fetches all accesses and keeps those whose exchange equals the current first entry's. An
     * empty result keeps the old list. The update is sent to the target only on success, and
     * loading is hidden whether the fetch succeeds or fails.
     */
    fun onAccessCreated(access: AccessResponse) {
        disposable += ExchangeRepositoryProvider.instance.getAccessList()
            .addSchedulers()
            .doOnSubscribe {
                viewState.showLoading()
            }
            .doAfterTerminate {
                viewState.hideLoading()
                viewState.showContent()
            }
            .map { accesseses ->
                accesseses.filter { it.exchange == accesses[0].exchange }
            }
            .subscribe({
                if (it.isNotEmpty()) {
                    accesses = it
                    viewState.showAccesses(it)
                }
                viewState.sendUpdateToTarget(access)
            },{
                handleError(it)
            })
    }
}
