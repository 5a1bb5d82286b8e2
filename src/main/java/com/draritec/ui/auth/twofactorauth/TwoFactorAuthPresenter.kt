/*
 * Drives the two-factor code screen. Confirm is enabled only for six-digit input, and confirming
 * signs in with the stored username, password and code. A successful sign-in chains into
 * checkIfEmptyAccount, which picks the next screen from the exchange access list and the bot list.
 * Every view call goes through viewState. Both subscriptions are added to the disposable inherited
 * from BasePresenter.
 */
package com.draritec.ui.auth.twofactorauth

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class TwoFactorAuthPresenter(
    private val username: String,
    private val password: String
) : BasePresenter<TwoFactorAuthView>() {
    /**
     * Holds the latest text from onCodeChange, and onConfirm sends it unchanged. It starts empty
     * until the first edit.
     */
    private var code: String = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.disableConfirmButton()
    }

    fun onCodeChange(code: String) {
        this.code = code
        // matches tests the whole string, so "123456" enables confirm while "12345" or "12a456"
        // disables it. Errors are cleared on every edit either way.
        if (code.matches("[0-9]{6}".toRegex())) {
            viewState.enableConfirmButton()
        } else {
            viewState.disableConfirmButton()
        }
        viewState.clearErrors()
    }

    fun onConfirm() {
        disposable += AuthRepositoryProvider.instance
            .auth(username, password, code)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doOnEvent { viewState.hideLoading() }
            .subscribe(
                { checkIfEmptyAccount() },
                { error ->
                    if (error is ApiException &&
                        (error.message?.contains("authentication key") == true ||
                                error.message?.contains("wrong password", ignoreCase = true) == true))
                        error.message?.let { viewState.showCodeError("Wrong or invalid code") }
                    else if (error is ApiException)
                        error.message?.let {
                            viewState.showError(it)
                        }
                    else
                        handleError(error)
                    // Runs after every failure branch, so the form is visible again for another
                    // attempt.
                    viewState.showContent()
                }
            )
    }

    // The account counts as empty when it has no exchange access or no bots
    private fun checkIfEmptyAccount() {
        // When the access list is empty, flatMap emits true at once and the bots request is never
        // made.
        val accountsSingle = ExchangeRepositoryProvider.instance
            .getAccessList()
            .flatMap { accounts ->
                if (accounts.isEmpty()) {
                    Single.just(true)

                } else {
                    BotsRepositoryProvider.instance
                        .getAllBots()
                        .map { it.isEmpty() }
                }
            }
        disposable += accountsSingle
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe(
                { isEmpty ->
                    if (isEmpty) {
                        viewState.showStartTradingScreen()
                    } else {
                        viewState.showMainScreen()
                    }
                },
                { error -> handleError(error) }
            )
    }
}
