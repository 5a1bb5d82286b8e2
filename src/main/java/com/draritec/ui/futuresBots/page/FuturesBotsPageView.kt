/*
 * View contract: showBots takes both the active and inactive halves of a loaded page.
 */
package com.draritec.ui.futuresBots.page

import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.ui.base.BaseView

interface FuturesBotsPageView : BaseView {
    fun showBots(active: List<FuturesRobotModel>, inactive: List<FuturesRobotModel>)
}
