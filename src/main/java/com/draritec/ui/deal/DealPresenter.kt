/*
 * Loads one deal by id into a DealView and runs the cancel, freeze, unfreeze, renew and reset
 * actions on it. Every request shows loading on subscribe, ends in showData or handleError, and
 * then hides loading. Each action that succeeds fetches the deal again and shows that result.
 */
package com.draritec.ui.deal

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.DealFullResponse
import com.draritec.data.repository.DealsCallbackHelper
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class DealPresenter(private val dealId: Long) : BasePresenter<DealView>() {
    /**
     * Moxy calls this once per presenter, for its first attached view; later views get the queued
     * view commands instead of a new load.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // doAfterTerminate runs after the success or error callback, so hideLoading comes after
        // showContent; it does not run if the subscription is disposed first.
        disposable += DealsRepositoryProvider.instance.getDealById(dealId).addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ showData(it) }, { handleError(it) })
    }

    fun cancelDeal() {
        // flatMap ignores the action's result and reloads the deal, so a failed action skips the
        // reload and reaches handleError. The reloaded deal is passed to
        // DealsCallbackHelper.notify before showData.
        disposable += DealsRepositoryProvider.instance.cancelDeal(dealId).flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }.addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ DealsCallbackHelper.notify(it); showData(it) }, { handleError(it) })
    }

    fun freezeDeal() {
        // Same chain as cancelDeal, with the freeze request first.
        disposable += DealsRepositoryProvider.instance.freezeDeal(dealId).flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }.addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ DealsCallbackHelper.notify(it); showData(it) }, { handleError(it) })
    }

    fun unfreezeDeal() {
        // Same chain, with the unfreeze request first.
        disposable += DealsRepositoryProvider.instance.unfreezeDeal(dealId).flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }.addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ DealsCallbackHelper.notify(it); showData(it) }, { handleError(it) })
    }

    fun renewDeal() {
        // Same chain, with the renew request first.
        disposable += DealsRepositoryProvider.instance.renewDeal(dealId).flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }.addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ DealsCallbackHelper.notify(it); showData(it) }, { handleError(it) })
    }

    fun resetDeal() {
        // Same chain, with the reset request first.
        disposable += DealsRepositoryProvider.instance.resetDeal(dealId).flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }.addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ DealsCallbackHelper.notify(it);showData(it) }, { handleError(it) })
    }

    /**
     * A part of the deal reaches the view only when all the values it needs are non-null, and a
     * skipped part is not cleared. Example: baseVolume 2 with baseTicker null skips both
     * showFirstVolume and showTakeProfitVolume.
     */
    private fun showData(deal: DealFullResponse) {
        deal.takeProfitVolume?.let { takeProfitVolume ->
            deal.baseTicker?.let { baseTicker -> viewState.showTakeProfitVolume(takeProfitVolume, baseTicker) }
        }
        deal.baseVolume?.let { baseVolume ->
            deal.baseTicker?.let { baseTicker -> viewState.showFirstVolume(baseVolume, baseTicker) }
        }
        deal.quotedVolume?.let { quotedVolume ->
            deal.quotedTicker?.let { quotedTicker -> viewState.showSecondVolume(quotedVolume, quotedTicker) }
        }
        // Always called, since showTabBar accepts a null status.
        viewState.showTabBar(deal.getStatusEnum())
        deal.orders?.let { orders ->
            deal.baseTicker?.let { baseTicker ->
                deal.quotedTicker?.let { quotedTicker ->
                    viewState.showExtraOrders(orders, baseTicker, quotedTicker)
                }
            }
        }
        // Always the last call, whatever parts were skipped.
        viewState.showContent()
    }
}
