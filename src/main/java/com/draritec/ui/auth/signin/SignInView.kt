/*
 * Declares what a sign-in presenter can tell its screen to do: open other screens, switch the
 * login button and password visibility, show field errors and pass on the Facebook result. The
 * state class replays methods without a strategy annotation using AddToEndStrategy.
 */
package com.draritec.ui.auth.signin

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.facebook.AccessToken
import com.draritec.ui.base.BaseView

interface SignInView : BaseView {
    fun showMainScreen()
    fun showTelegramScreen()
    fun showSetupPincodeScreen()
    fun enableLogin()
    fun disableLogin()
    fun showPassword()
    fun hidePassword()
    fun showUsernameError(error: String)
    fun showPasswordError(error: String)
    /**
     * This is marked one-shot so that a transient error is delivered once and is not replayed when
     * the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showError(error: String)
    fun clearErrors()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showResetPasswordScreen()
    fun showStartTradingScreen()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTwoFactorScreen(email: String, password: String)
    fun onFacebookConnected(accessToken: AccessToken)
    fun activateSignInButton()
    fun deactivateSignInButton()
}
