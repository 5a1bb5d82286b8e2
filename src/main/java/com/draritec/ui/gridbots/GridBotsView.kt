/*
 * Declares the bot-list screen's view calls; only showNewBotScreen is marked one-execution, so it
 * is not replayed to recreated views.
 */
package com.draritec.ui.gridbots

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.ui.base.BaseView

interface GridBotsView : BaseView {
    fun showBots(
        active: List<GridRobotModel>,
        inactive: List<GridRobotModel>
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNewBotScreen()

}
