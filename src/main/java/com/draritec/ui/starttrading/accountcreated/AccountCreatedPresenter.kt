/*
 * Registers an account on the given exchange when the first view attaches and reports the outcome.
 * Loading shows on subscribe; a reply with an email shows content, passes the credentials through
 * setAccount and logs an analytics event, while a reply without one shows the error "Already
 * created". Failures go to handleError, and the subscription is kept in disposable.
 */
package com.draritec.ui.starttrading.accountcreated

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.AnalyticsKeys
import com.draritec.ui.base.BasePresenter

import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class AccountCreatedPresenter(private val exchangeId: Int) : BasePresenter<AccountCreatedView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once per presenter, so a reattached view gets earlier results replayed from the
        // view state instead of a new request.
        disposable += ExchangeRepositoryProvider.instance.registerOnExchange(exchangeId)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterSuccess { viewState.hideLoading() }
                .subscribe({ response ->
                    if(response?.email != null) {
                        viewState.showContent()
                        // setAccount runs only when access_id, password, key_2fa and backup_code
                        // are all non-null; if any is null the content shows without them, yet the
                        // analytics event is still logged.
                        response.access_id?.let { access_id ->
                            response.password?.let { password ->
                                response.key_2fa?.let { key_2fa ->
                                    response.backup_code?.let { backup_code ->
                                        viewState.setAccount(access_id,
                                                response.email,
                                                password,
                                                key_2fa,
                                                backup_code)
                                    }
                                }
                            }
                        }
                        Analytic.event(AnalyticsAction.EXCHANGE_LINKED_ANDROID, AnalyticsKeys.by, "Hitter button")
                    } else {
                        viewState.showContent()
                        viewState.showError("Already created")
                    }
                }, ::handleError)
    }
}
