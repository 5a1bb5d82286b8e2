/*
 * Declares the commands the presenter sends, adding bot lists, creation navigation and futures
 * disabling to BaseView's loading and error calls.
 */
package com.draritec.ui.futuresBots

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.ui.base.BaseView

interface FuturesBotsView : BaseView {
    fun showBots(
        active: List<FuturesRobotModel>,
        inactive: List<FuturesRobotModel>
    )

    /**
     * Applied once and then dropped, so re-attaching a view does not reopen the creation screen.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNewBotScreen()

    fun setFuturesDisabled()
}
