/*
 * Handles the Telegram button by fetching a link from the profile repository and passing it to the
 * view through viewState.
 */
package com.draritec.ui.telegram

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.TelegramLinkResponse
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class TelegramPresenter : BasePresenter<TelegramView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

    /**
     * Loading shows on subscribe and hides after either success or error. A null response or null
     * link skips openLink but still calls showContent, and failures go to handleError. The
     * subscription is added to disposable.
     */
    fun onTelegramBotClick() {
        disposable += ProfileRepositoryProvider.getInstance()
                .getTelegramLink()
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ response: TelegramLinkResponse? ->
                    response?.link?.let {
                        viewState.openLink(it)
                    }
                    viewState.showContent()
                }, this::handleError)
    }
}
