/*
 * Declares the DCA bots screen contract: bots split into active and inactive lists, plus a
 * one-time navigation to the new-bot screen.
 */
package com.draritec.ui.dcabots

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.ui.base.BaseView

interface DcaBotsView : BaseView {
    fun showBots(active: List<DcaRobotModel>, inactive: List<DcaRobotModel>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNewBotScreen()
}
