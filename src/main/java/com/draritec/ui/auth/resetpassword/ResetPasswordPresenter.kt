/*
 * Holds the email typed on the reset-password screen and enables the reset button only while the
 * email looks like an address. On submit it asks the auth repository to reset that email and shows
 * loading until the request ends. Email-related API errors go to the field; all other errors go to
 * the base handler.
 */
package com.draritec.ui.auth.resetpassword

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class ResetPasswordPresenter : BasePresenter<ResetPasswordView>() {

    private var email = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.disableReset()
    }

    fun onEmailChange(email: String) {
        this.email = email
        // The email needs at least one character on each side of an @: "a@b" enables the button,
        // while "@b" and "ab" disable it.
        if (email.matches("""^.+@.+$""".toRegex())) {
            viewState.enableReset()
        } else {
            viewState.disableReset()
        }
        viewState.clearErrors()
    }

    fun onSubmit() {
        // This sends the last value passed to onEmailChange, or an empty string if it was never
        // called.
        disposable += AuthRepositoryProvider.instance.resetPassword(email)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    viewState.showSuccessScreen()
                    viewState.showContent()
                }, {
                    handleError(it)
                })
    }

    override fun handleError(error: Throwable) {
        viewState.showContent()
        // With a null message, nothing further is reported once content is shown.
        val message = error.message ?: return
        when {
            // Both spellings are checked, because "E-mail taken" does not contain "email".
            error is ApiException && (message.contains("email", ignoreCase = true) || message.contains("e-mail", ignoreCase = true)) -> {
                viewState.showEmailError(message)
            }
            else -> {
                super.handleError(error)
            }
        }
    }

}
