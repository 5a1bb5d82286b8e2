/*
 * Extends the base view with one call that delivers active and inactive bot lists.
 */
package com.draritec.ui.dcabots.page

import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.ui.base.BaseView

interface DcaBotsPageView: BaseView {
    fun showBots(active: List<DcaRobotModel>, inactive: List<DcaRobotModel>)

}
