/*
 * Declares what the presenter can tell the strategy-selection screen to do. It can push a strategy
 * list, enable or disable Next, fill a calculator with market info and balance, and open pair
 * selection or a bot template screen. Calls go through a view state that queues them.
 */
package com.draritec.ui.starttrading.selectstrategynew

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.ui.base.BaseView
import com.draritec.ui.starttrading.selectstrategynew.model.TradingStrategyItem

interface SelectTradingStrategyView : BaseView {
    fun setList(list: List<TradingStrategyItem>?)
    fun disableNext()
    fun enableNext()
    /**
     * With OneExecutionStateStrategy, this navigation runs only once and is then dropped from the
     * queue, so a recreated view does not reopen the next screen. The view state queues the other
     * methods with AddToEndStrategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectPairScreen(accessId: Long, tab: Int, strategy: Boolean?, isBase: Boolean, instrument: PairResponse?, isFromHitBtc: Boolean, creatingFrom: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBotTemplateScreen(accessId: Long, strategy: StrategyResponse, instrument: PairResponse?, minAmount: Double)
    fun setCalculatorBalance(marketInfo: BenderInstrumentMarketInfoResponse, accessBalance: BenderGetAccessBalance)
    fun setMarketInfo(marketInfo: BenderInstrumentMarketInfoResponse?, base: String, quote: String)
    fun setAccessBalance(accessBalance: BenderGetAccessBalance?, name: String)
    fun showCalculator()
    fun showLoadingCalculator()
    fun hideLoadingCalculator()
    fun getMinAmount(minAmount: Double)
    fun setPairDescriptions(base: String, quote: String)
}
