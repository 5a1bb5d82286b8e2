/*
 * Drives a sign-in screen through a Moxy view state. It keeps the typed email and password and
 * enables login only when both are non-empty. It signs in either with a password or with a
 * social-network token; Facebook sign-in first fetches the user's email from the Graph API and
 * then takes the social path. Any successful sign-in continues to checkIfEmptyAccount, which picks
 * the next screen from the exchange access list, the bots list and two one-time Prefs flags. Auth
 * errors are sorted by message text into an error message, the two-factor screen, or generic
 * handling.
 */
package com.draritec.ui.auth.signin

import android.os.Bundle
import android.os.Handler
import com.arellomobile.mvp.InjectViewState
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.exception.AuthException
import com.draritec.data.model.SocialNetworks
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import org.json.JSONException

@InjectViewState
class SignInPresenter : BasePresenter<SignInView>() {

    private var email = ""
    private var password = ""
    private var passwordVisible = false
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that creates the
     * presenter. Here it only re-enables the sign-in button after a delay.
     */
    val handler: Handler = Handler()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        validateFields()
    }

    fun onSignIn() {
        // This posts the re-enable 5000 ms after the tap, whether or not the request below has
        // finished, and nothing here cancels the post.
        handler.postDelayed(
            { viewState.activateSignInButton() },
            DELAY_TO_ACTIVATE_SIGN_IN_BUTTON
        )
        disposable += AuthRepositoryProvider.getInstance()
            .auth(email, password)
            .addSchedulers()
            .doOnSubscribe {
                // The loading indicator and button deactivation happen on subscription, before the
                // auth request runs.
                viewState.showLoading()
                viewState.deactivateSignInButton()
            }
            .doOnEvent { viewState.hideLoading() }
            .subscribe(
                { checkIfEmptyAccount() },
                { throwable ->
                    when(throwable) {
                        is AuthException -> {
                            // The checks are case-insensitive substring matches, and their order
                            // matters. For example, "Wrong password, authentication key required"
                            // takes the first branch, not the two-factor one. A null message shows
                            // nothing here but still reaches showContent.
                            throwable.message?.let {
                                when {
                                    it.contains(
                                        "username",
                                        ignoreCase = true
                                    ) || it.contains(
                                        "password",
                                        ignoreCase = true
                                    ) -> {
                                        viewState.showError("Invalid username or password")
                                        Analytic.event(AnalyticsAction.LOG_IN_ERROR_ANDROID)
                                    }
                                    // An unverified account gets a fixed message, and unlike the
                                    // other error branches it logs no analytics event.
                                    it.contains(
                                        "not activated",
                                        ignoreCase = true
                                    ) -> viewState.showError("Account e-mail was not verified at sign up. Please contact support to verify your account")
                                    // Two-factor is required, so the stored email and password are
                                    // passed on to that screen.
                                    it.contains(
                                        "authentication key",
                                        ignoreCase = true
                                    ) -> viewState.showTwoFactorScreen(email, password)
                                    else -> {
                                        viewState.showError(it)
                                        Analytic.event(AnalyticsAction.LOG_IN_ERROR_ANDROID)
                                    }
                                }
                            }
                        }
                        else -> handleError(throwable)
                    }
                    // This runs after every error branch, including a null message and errors
                    // handled by handleError.
                    viewState.showContent()
                }
            )
    }

    /**
     * Unlike onSignIn, this path matches ApiException rather than AuthException, and its
     * "authentication key" check is case-sensitive. The password sent to the two-factor screen is
     * the presenter's field, which may be empty on this path.
     */
    fun onSocialAuth(token: String, email: String, socialNetwork: SocialNetworks) {
        disposable += AuthRepositoryProvider.getInstance()
            .authBySocialNetwork(token, email, socialNetwork)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doOnEvent { viewState.hideLoading() }
            .subscribe(
                { checkIfEmptyAccount() },
                { throwable ->
                    when (throwable) {
                        is ApiException -> throwable.message?.let { message ->
                            when {
                                message.contains(
                                    "username",
                                    ignoreCase = true
                                ) || message.contains(
                                    "password",
                                    ignoreCase = true
                                ) -> {
                                    viewState.showError("Invalid username or password")
                                    Analytic.event(AnalyticsAction.LOG_IN_ERROR_ANDROID)
                                }
                                message.contains("authentication key") -> viewState.showTwoFactorScreen(
                                    email,
                                    password
                                )
                                else -> {
                                    viewState.showError(message)
                                    Analytic.event(AnalyticsAction.LOG_IN_ERROR_ANDROID)
                                }
                            }
                        }
                        else -> {
                            handleError(throwable)
                        }
                    }
                    viewState.showContent()
                }
            )
    }

    /**
     * The Graph request asks only for the email field. If the response has no email, getString
     * throws JSONException, which goes to handleError instead of signing in.
     */
    fun getFacebookEmail(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(
            accessToken
        ) { obj, _ ->
            try {
                val token = accessToken.token
                val email = obj.getString("email")
                onSocialAuth(token, email, SocialNetworks.facebook)
            } catch (e: JSONException) {
                handleError(e)
            }
        }
        val parameters = Bundle()
        parameters.putString("fields", "email")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun checkIfEmptyAccount() {
        // The Single yields true when the account counts as empty. That happens when the access
        // list is empty (bots are then never fetched), or when there is access but zero bots.
        disposable += ExchangeRepositoryProvider.getInstance().getAccessList()
            .flatMap {
                if (it.isEmpty()) {
                    Single.just(true)
                } else {
                    BotsRepositoryProvider.getInstance().getAllBots()
                        .map { bots ->
                            bots.isEmpty()
                        }
                }
            }
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe(
                {
                    // An empty account goes to the start-trading screen. Otherwise the pincode
                    // setup and Telegram screens are each shown once, with their flag set right
                    // after showing. On later sign-ins the main screen follows.
                    when {
                        it -> viewState.showStartTradingScreen()
                        !Prefs().isSetupPinpadShowed -> {
                            viewState.showSetupPincodeScreen()
                            Prefs().isSetupPinpadShowed = true
                        }
                        !Prefs().isTelegramShowed -> {
                            viewState.showTelegramScreen()
                            Prefs().isTelegramShowed = true
                        }
                        else -> viewState.showMainScreen()
                    }
                },
                { handleError(it) }
            )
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

    /**
     * This runs on first attach and after every email or password change, so the button tracks the
     * current field contents.
     */
    private fun validateFields() {
        if (email.isEmpty() || password.isEmpty())
            viewState.disableLogin()
        else
            viewState.enableLogin()
    }

    fun onEyeClick() {
        // The flag starts false, so the first tap shows the password and the next hides it again.
        passwordVisible = !passwordVisible
        when (passwordVisible) {
            true -> viewState.showPassword()
            false -> viewState.hidePassword()
        }
    }

    fun onResetPasswordClick() {
        viewState.showResetPasswordScreen()
    }

    companion object {
        private const val DELAY_TO_ACTIVATE_SIGN_IN_BUTTON = 5000L
    }
}
