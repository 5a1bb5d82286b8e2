/*
 * Declares the reset-password screen's view calls on top of BaseView. Only showSuccessScreen is
 * marked to run once instead of being replayed to later views.
 */
package com.draritec.ui.auth.resetpassword

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.ui.base.BaseView

interface ResetPasswordView : BaseView {

    fun enableReset()

    fun disableReset()

    fun showEmailError(message: String)

    fun clearErrors()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessScreen()
}
