/*
 * Declares the screen contract the dashboard presenter drives. It covers profit, bot, plan,
 * balance, trade-analysis, access-point and top-pair data, error callbacks for each request, and
 * two screen-opening calls. The state class in this package records every call for replay.
 */
package com.draritec.ui.dashboard

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessPoint
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.dasboardmodel.Top24hours
import com.draritec.ui.base.BaseView
import com.draritec.ui.dashboard.model.TradeAnalysisItem
import java.math.BigDecimal

interface DashboardView : BaseView {

    fun showAllTimeProfit(profit: BigDecimal)

    fun showTodayProfit(profit: BigDecimal)

    fun showActiveBots(active: Long, available: Long?)

    fun showPlanInfo(name: String, endingOn: String)

    fun showTotalBalance(usd: BigDecimal, btc: BigDecimal)

    fun showTradeAnalysis(items: List<TradeAnalysisItem>)

    fun showAccessPoints(list: List<AccessPoint>)

    /**
     * One-execution calls are delivered once and are not replayed when a view attaches again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNewBotScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBalanceScreen(access: AccessResponse)

    fun hideBotsInfo()

    fun showTopPairs(pairs: List<Top24hours>)

    fun onGetDashboardError()

    fun onGetTodayProfitError()

    fun onGetTotalTradeVolumesError()

    fun onGetAccessPointError()

}
