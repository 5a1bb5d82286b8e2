/*
 * Declares what a presenter can tell the strategy-selection screen beyond BaseView: show the list,
 * toggle the next control and open details.
 */
package com.draritec.ui.starttrading.selectstrategy

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.ui.base.BaseView
import com.draritec.ui.starttrading.selectstrategy.model.TradingStrategyItem

interface SelectTradingStrategyView: BaseView {
    fun setList(list: MutableList<TradingStrategyItem>)
    fun disableNext()
    fun enableNext()
    /**
     * Delivered once, so a view that attaches later does not open the details screen again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMainDetailsScreen(access: AccessResponse, strategy: StrategyResponse)
}
