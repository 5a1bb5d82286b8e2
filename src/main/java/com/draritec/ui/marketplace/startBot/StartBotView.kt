/*
 * Declares the calls the start-bot screen accepts, on top of those it inherits from BaseView. Each
 * method here has a matching queued command in StartBotView$$State, which implements this
 * interface. Adding, removing or changing a method here therefore means changing that class too.
 */
package com.draritec.ui.marketplace.startBot

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume
import com.draritec.ui.base.BaseView

interface StartBotView : BaseView {
    fun initBalanceSuggestion(text: String)
    fun hideBalanceSuggestion()
    fun initLeverageButtons(list: List<RecyclerViewModel>, maxLeverage: Int)
    fun setLeverageData(leverage: Int)
    fun setLeverageDataFromList(leverage: Int)
    fun showPayFeaturesAlert()
    fun showLeverage()
    fun showMinOrderVolume(minOrderVolume: MinOrderVolume)
    fun setOrderVolumeSuggestion(value: String)
    fun setTotalOrderTitle(value: String)
    fun selectAccess(access: AvailableAccessModel)
    /**
     * Only pickedAccess may be null. The accesses list and balance are always passed, and the
     * state class stores all three for replay.
     */
    fun openSelectAccessBottomSheet(pickedAccess: AvailableAccessModel?, availableAccesses: List<AvailableAccessModel>, balance: Balance)
    fun setupBalance(amount: BenderGetAccessBalance, ticker: String)
    fun showMaximumOfExtraOrders(value: String)
    fun showTotalOrderVolume(value: String)
    fun showApproxSumNeeded(value: String)
    fun hideYourFunds()
    fun setupBalanceColor(color: Int, string: String)
    fun enableStartBot()
    fun openBotScreen(bot: BenderRobotResponse)
}
