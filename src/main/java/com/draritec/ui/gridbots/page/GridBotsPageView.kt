/*
 * The presenter drives this contract: showBots delivers one fetched page, split into active and
 * inactive robots.
 */
package com.draritec.ui.gridbots.page

import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.ui.base.BaseView

interface GridBotsPageView: BaseView {

    fun showBots(active: List<GridRobotModel>, inactive: List<GridRobotModel>)

}
