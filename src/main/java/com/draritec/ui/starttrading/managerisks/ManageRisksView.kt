/*
 * Declares the screen-specific calls a presenter can make on the manage-risks view, on top of the
 * loading, error and content calls it inherits through BaseView; ManageRisksView$$State implements
 * each of them by queuing a command.
 */
package com.draritec.ui.starttrading.managerisks

import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.TradingView
import com.draritec.data.model.TradingViewModel
import com.draritec.ui.base.BaseView

interface ManageRisksView : BaseView {
    fun showNewBotFinishController()

    fun showMainScreen(bot: BenderRobotResponse)

    /**
     * Установить наименование робота
     */
    fun getRobotName(robotsName: String)

    fun enableNextButton()

    fun setRatingText(string: String, value: String)

    fun setTimeframeContainer(list: TradingViewModel)

    fun selectTradingView(tradingView: TradingView)

    fun enableTradingView()

    fun enableBollinger()

    fun enableMacd()

    fun enableRsi()

    fun showMoreThanOneSignalSelector()

    fun hideMoreThanOneSignalSelector()

}
