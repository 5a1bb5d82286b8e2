/*
 * Declares the calls a bot-settings screen accepts: one per setting field, updateBot for each of
 * three bot models, and a removal notice. The loading, content and error calls that
 * BotSettingsView$$State also overrides come from BaseView.
 */
package com.draritec.ui.benderbot.botsettings

import com.draritec.data.model.StopLoss
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.ui.base.BaseView

/**
 * The state class implements this interface too. Adding a method here means adding a matching
 * override and command class there, so that the call is queued and replayed.
 */
interface BotSettingsView : BaseView {

    fun showName(name: String)

    fun showGridBotId(botId: Int)

    fun showAccess(access: String)

    fun showTradingPair(tradingPair: String)

    fun showStrategy(strategy: String)

    fun showTakeProfit(takeProfit: Double)

    fun showExtraOrderStep(extraOrderStep: Double)

    fun showMaxCountOfExtraOrders(maxCount: Int)

    fun showOrderVolume(orderVolume: Double, currency: String)

    fun showMartingale(martingale: Double)

    fun showMaxOrderPrice(maxOrderPrice: Int)

    fun showExtraOrderVolume(extraOrderVolume: Double, currency: String)

    fun showLastModified(lastModified: String)

    fun onBotRemoved()

    fun showStopLoss(stopLoss: StopLoss?, ticker: String)

    fun showBollinger(isBollingerOn: Boolean)

    fun showMacd(isMacdOn: Boolean)

    fun showRsi(isRsiOn: Boolean)

    fun showLeverage(leverage: Double)

    fun updateBot(bot: DcaRobotModel)

    fun updateBot(bot: GridRobotModel)

    fun updateBot(bot: FuturesRobotModel)

    fun hideMartingale()

    fun showTradingView(value: String)

    fun showTralingTakeProfitPercent(value: String)

    fun showMaxMinOrderPrice(maxMin: Boolean, value: String)

    fun setWaitAllTaIndicators(value: Boolean)
}
