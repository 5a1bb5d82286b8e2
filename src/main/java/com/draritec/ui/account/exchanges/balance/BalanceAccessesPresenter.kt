/*
 * Loads the balances for one access when the first view attaches, and reports progress through the
 * view state; onEdit hands the same AccessResponse back to the view for editing. A null title
 * skips setTitle, and a null access_id sends no request at all.
 */
package com.draritec.ui.account.exchanges.balance

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.AccessResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class BalanceAccessesPresenter(private val balance: AccessResponse) : BasePresenter<BalanceAccessesView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        balance.title?.run(viewState::setTitle)
        balance.access_id?.let {
            disposable += ExchangeRepositoryProvider.getInstance().getBalances(it)
                .addSchedulers()
                .doOnSubscribe{ viewState.showLoading()}
                .doFinally{viewState.hideLoading()}
                .subscribe({
                    // A null result skips showBalances, but showContent still runs.
                    it?.run(viewState::showBalances)
                    viewState.showContent()
                },{
                    // Any failure shows this fixed text, and the error itself is dropped.
                    viewState.showError("Something went wrong")
                })
        }
    }

    fun onEdit() {
        viewState.editAccess(balance)
    }
}
