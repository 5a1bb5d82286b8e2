/*
 * Declares the commands the two-factor screen accepts on top of BaseView; TwoFactorAuthView$$State
 * implements them for the presenter.
 */
package com.draritec.ui.auth.twofactorauth

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.ui.base.BaseView

interface TwoFactorAuthView : BaseView {
    fun disableConfirmButton()
    fun enableConfirmButton()
    /**
     * Run-once navigation: the view state drops this command after a view executes it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMainScreen()
    fun showCodeError(error: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStartTradingScreen()
    fun clearErrors()
}
