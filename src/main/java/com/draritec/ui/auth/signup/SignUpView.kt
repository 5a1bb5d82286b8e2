/*
 * Declares what the sign-up screen can be told to do: toggle sign-up, show or clear field errors,
 * show or hide the password, and move on.
 */
package com.draritec.ui.auth.signup

import com.draritec.ui.base.BaseView

interface SignUpView : BaseView {

    fun disableSignUp()

    fun enableSignUp()

    fun showUsernameError(error: String?)

    fun showEmailError(error: String?)

    fun showPasswordError(error: String?)

    fun clearErrors()

    fun hidePassword()

    fun showPassword()

    fun showStartTradingScreen()

}
