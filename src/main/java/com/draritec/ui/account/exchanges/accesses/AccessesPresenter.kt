/*
 * Drives the accesses screen from the list, mode flag and exchange the controller passes in. On
 * first attach it shows the list and takes the title from the first access. It shows the add
 * button only when not creating a bot. Taps lead to strategy selection or to editing, depending on
 * createBot. After an access is created it reloads all accesses, keeps those on the same exchange
 * as the current first one, and forwards the new access to the view.
 */
package com.draritec.ui.account.exchanges.accesses

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.AccessResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class AccessesPresenter(
        private var accesses: List<AccessResponse>,
        private val createBot: Boolean,
        private val exchange: ExchangeNew
) : BasePresenter<AccessesView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showAccesses(accesses)
        accesses.get(0)?.let {
            val exchange = it.exchange
            // HitBTC's spelling can't be derived by capitalizing the lowercase name
            if (exchange.equals("hitbtc", true)){
                viewState.setTitle("HitBTC")
            } else {
                // For example, "BINANCE" becomes "binance" and then "Binance"; a null exchange
                // leaves the title unset.
                exchange?.toLowerCase()?.capitalize()?.let { title -> viewState.setTitle(title) }
            }
        }
        if (!createBot) {
            viewState.showAddButton()
        }
    }

    fun onExchangeClick(access: AccessResponse) {
        if (createBot) {
            viewState.showSelectTradingStrategyScreen(access)
        } else {
            viewState.showEditAccessScreen(access, exchange)
        }
    }

    fun onAddClick() {
        viewState.showConnectExchangeScreen(exchange)
    }

    fun onAccessCreated(access: AccessResponse) {
        disposable += ExchangeRepositoryProvider.instance.getAccessList()
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate {
                    viewState.hideLoading()
                    viewState.showContent()
                }
                .map {
                    it.filter { it.exchange == accesses[0].exchange }
                }
                .subscribe({
                    // An empty filtered result keeps the old list on screen, but the created
                    // access is forwarded either way.
                    if (it.isNotEmpty()) {
                        accesses = it
                        viewState.showAccesses(accesses)
                    }
                    viewState.sendUpdateToTarget(access)
                }, this::handleError)
    }


}
