/*
 * Holds the sign-up form state and decides what the view shows. Each edit stores the new value,
 * revalidates all three fields to enable or disable the button, and then clears any error. On
 * submit, it registers the user, logs in with the same email and password, and opens the trading
 * screen. API error messages are routed to a field by keyword.
 */
package com.draritec.ui.auth.signup

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class SignUpPresenter : BasePresenter<SignUpView>() {

    private var username: String = ""

    private var email: String = ""

    private var password: String = ""

    private var passwordVisible: Boolean = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The button starts disabled because all three fields start empty.
        viewState.disableSignUp()
    }

    fun onUsernameChanged(newUsername: String) {
        username = newUsername
        validateFields()
        viewState.clearErrors()
    }

    fun onEmailChanged(newEmail: String) {
        email = newEmail
        validateFields()
        viewState.clearErrors()
    }

    fun onPasswordChanged(newPassword: String) {
        password = newPassword
        validateFields()
        viewState.clearErrors()
    }

    private fun validateFields() {
        // matches tests the whole string and needs at least one character on each side of '@'. So
        // "a@b" passes, while "a@" and "@b" fail.
        if (email.matches(".+@.+".toRegex()) && username.isNotEmpty() && password.isNotEmpty()) {
            viewState.enableSignUp()
        } else {
            viewState.disableSignUp()
        }
    }

    fun onEyeClick() {
        // Because the flag starts false, the first click reveals the password.
        passwordVisible = !passwordVisible
        if (passwordVisible) viewState.showPassword()
        else viewState.hidePassword()
    }

    fun onSignUpClick() {
        disposable += AuthRepositoryProvider.getInstance().signUp(username, email, password)
                .andThen(AuthRepositoryProvider.getInstance().auth(email, password))
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ viewState.showStartTradingScreen() }, {
                    if (it is ApiException) {
                        it.message?.let {
                            // The checks run in order, so "Username and email taken" goes only to
                            // the username field. "e-mail" needs its own check because it does not
                            // contain "email". An ApiException with a null message shows nothing.
                            when {
                                it.contains("username", ignoreCase = true) -> viewState.showUsernameError(it)
                                it.contains("email", ignoreCase = true) || it.contains("e-mail", ignoreCase = true) -> viewState.showEmailError(it)
                                it.contains("password", ignoreCase = true) -> viewState.showPasswordError(it)
                                else -> viewState.showError(it)
                            }
                        }
                    } else {
                        handleError(it)
                    }
                    // Runs after both the ApiException and other error paths.
                    viewState.showContent()
                })
    }
}
