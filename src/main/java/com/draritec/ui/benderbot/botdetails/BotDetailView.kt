/*
 * Declares the calls a presenter makes to fill the bot detail screen: name, strategy, pair and
 * exchange text, money figures each paired with a ticker, trade counts, order and trade lists, and
 * start, stop and removal feedback. The loading and error calls reach it through BaseView.
 */
package com.draritec.ui.benderbot.botdetails

import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.bot.BotViewModel
import com.draritec.ui.base.BaseView
import java.math.BigDecimal

interface BotDetailView : BaseView {

    fun showBotName(name: String)

    fun showStrategyType(strategy: String)

    fun showTradingPair(pair: String)

    fun showExchange(exchange: String)

    fun showRealizedProfit(realizedProfit: Double, ticker: String)

    fun showTotalBuy(totalBuy: BigDecimal, ticker: String)

    fun showTradesCount(buyCount: Int, sellCount: Int)

    fun showWorkingTime(time: Int)

    fun showUnsoldVolume(unsoldVolume: BigDecimal, ticker: String)

    fun showLiquidationProfit(liquidationProfit: BigDecimal, ticker: String)

    fun showActiveOrders(activeOrders: List<ActiveOrder>)

    fun showTradeHistory(tradeHistory: List<TradeHistory>)

    fun showToast(text: String)

    fun onBotRemoved()

    fun onBotStart()

    fun onBotStop()

    /**
     * The parameter is typed Any, so this interface puts no limit on what object is passed as bot.
     */
    fun updateBot(bot: Any)

    fun setLastCycle(isEnabled: Boolean)

    fun setStopBotButton()

    fun setStartBotButton()

    fun closeBottomSheet()

    fun showBotsViewModel(botViewModel: BotViewModel)

}
