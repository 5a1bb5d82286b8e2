/*
 * Declares the bot operations as RxJava types: Completable where only success matters, Single
 * where a value comes back. Ids come in two types: getBotById, deleteBot, activateBot,
 * deactivateBot, editBot and forceStart take Long ids, while start, stop, order, trade, cycle and
 * edit-by-body calls take Int ids, so callers must convert between them. The interface is
 * internal, so it is reachable only inside this module, through BotsRepositoryProvider.
 */
package com.draritec.data.repository

import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.CreateGridBotBody
import com.draritec.data.model.EditBenderRobotModel
import com.draritec.data.model.LeverageResponse
import com.draritec.data.model.StartBotResponse
import com.draritec.data.model.StatusModel
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.TradingViewLink
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.pairmodel.CommonTradeInfo
import io.reactivex.Completable
import io.reactivex.Single
import java.math.BigDecimal

internal interface BotsRepository {

    fun getAllBots(): Single<List<BotResponse>>

    fun getBotById(id: Long): Single<BotResponse>

    /**
     * Deletion reports only success or failure, while activation and deactivation emit the
     * server's ApiResponse.
     */
    fun deleteBot(botId: Long): Completable

    fun deactivateBot(id: Long): Single<ApiResponse<Any>>

    fun activateBot(id: Long): Single<ApiResponse<Any>>

    /**
     * Every setting is a required, non-null argument; the Single emits a Long on success.
     */
    fun createBot(
        pair: String,
        exchange: String,
        accessId: Long,
        strategy: StrategyResponse,
        title: String,
        takeProfit: BigDecimal,
        firstOrderVolume: BigDecimal,
        extraOrderVolume: BigDecimal,
        maxCountOfExtraOrders: Int,
        countOfRealtimeExtraOrders: Int,
        stepOfExtraOrders: BigDecimal,
        martingale: BigDecimal,
        dealsLimit: Int,
        dayFilter: Boolean,
        volumeFilter: Boolean,
        bolinger: Boolean,
        enteringAtMarketPrice: Boolean,
        buyCoinsForCommision: Boolean,
    ): Single<Long>

    /**
     * Unlike createBot, the two order volumes may be null, and exchange and accessId are not
     * passed, only the botId.
     */
    fun editBot(
        botId: Long,
        pair: String,
        strategy: StrategyResponse,
        title: String,
        takeProfit: BigDecimal,
        firstOrderVolume: BigDecimal?,
        extraOrderVolume: BigDecimal?,
        maxCountOfExtraOrders: Int,
        countOfRealtimeExtraOrders: Int,
        stepOfExtraOrders: BigDecimal,
        martingale: BigDecimal,
        dealsLimit: Int,
        dayFilter: Boolean,
        volumeFilter: Boolean,
        bolinger: Boolean,
        enteringAtMarketPrice: Boolean,
        buyCoinsForCommision: Boolean
    ): Completable

    /**
     * The emitted BigDecimal is nullable, so callers must handle a missing minimum.
     */
    fun getMinValues(
        pairId: Long,
        accessId: Long,
        strategy: StrategyResponse
    ): Single<BigDecimal?>

    /**
     * Two overloads share this name: the instrument is given either as an Int id or as a String.
     */
    fun getLeverage(accessId: Int,instrumentId:Int): Single<LeverageResponse>
    fun getLeverage(accessId: Int,instrument:String): Single<LeverageResponse>
    fun getCommonTradesInfo(ids:Int): Single<List<CommonTradeInfo>>
    /**
     * Start, stop and sell-and-stop share the StartBotResponse result type.
     */
    fun startBot(id: Int): Single<StartBotResponse>
    fun stopBot(id: Int): Single<StartBotResponse>
    fun sellAndStopBot(id: Int): Single<StartBotResponse>
    fun getActiveOrders(botId: Int): Single<List<ActiveOrder>>
    fun getTrades(botId: Int): Single<List<TradeHistory>>
    /**
     * The three robot-list calls share one parameter shape; id, page and per_page are nullable so
     * any of them may be omitted.
     */
    fun getDcaRobotList(strategy: List<String>, id:Int?, page:Int?, per_page:Int?): Single<List<DcaRobotModel>>
    fun getFuturesRobotList(strategy: List<String>, id:Int?, page:Int?, per_page:Int?): Single<List<FuturesRobotModel>>
    fun getGridRobotList(strategy: List<String>, id:Int?, page:Int?, per_page:Int?): Single<List<GridRobotModel>>
    /**
     * Both last-cycle switches emit a StatusModel.
     */
    fun turnOnLastCycle(id: Int): Single<StatusModel>
    fun turnOffLastCycle(id: Int): Single<StatusModel>
    fun removeBenderBot(botId: Int): Single<Any>
    fun forceStart(botId: Long):Single<ApiResponse<Any>>
    fun getBotList(strategy: List<String>, id:Int?, page:Int?, per_page:Int?): Single<List<BotViewModel>>
    fun getTradingViewChartUrl(instrument_id: Int): Single<TradingViewLink>
    /**
     * The three edit calls take the same EditBenderRobotModel body type.
     */
    fun editDca(body: EditBenderRobotModel): Single<ApiResponse<Any>>
    fun editGrid(body: EditBenderRobotModel): Single<ApiResponse<Any>>
    fun editDcaF(body: EditBenderRobotModel): Single<ApiResponse<Any>>
    /**
     * Grid bots are created from one body object rather than createBot's long parameter list, and
     * the result is untyped.
     */
    fun createGridBot(body: CreateGridBotBody): Single<Any>
}
