/*
 * Screen-switch commands that a presenter can send to MainController, besides BaseView's loading
 * and error calls.
 */
package com.draritec.ui.main

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.ui.base.BaseView

interface MainView : BaseView {
    /**
     * Runs once and is then dropped; the other three, unannotated, are recorded with
     * AddToEndStrategy in MainView$$State.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStartTradingScreen()

    fun showTelegramScreen()

    fun showSetupPincodeController()

    fun showPincodeAuth()
}
