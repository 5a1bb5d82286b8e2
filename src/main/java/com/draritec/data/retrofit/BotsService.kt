/*
 * Declares the bot and robot endpoints as RxJava Single or Completable calls whose HTTP errors
 * ApiFactory maps to ApiException. Paths under bots/ take Long ids and paths under robots/ take
 * Int ids, so the two families are not interchangeable.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.BotCreateResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.CreateEditBotBody
import com.draritec.data.model.CreateGridBotBody
import com.draritec.data.model.EditBenderRobotModel
import com.draritec.data.model.LeverageResponse
import com.draritec.data.model.MinimalAmountResponse
import com.draritec.data.model.StartBotResponse
import com.draritec.data.model.StatusModel
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.TradingViewLink
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.pairmodel.CommonTradeInfo
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BotsService {

    /** strategy: 1 for LONG, 2 for SHORT. */
    @GET("bots/minimal-amount")
    fun getMinimalAmount(
        @Query("pair_id") pairId: Long,
        @Query("access_id") accessId: Long,
        @Query("strategy") strategy: Int
    ): Single<ApiResponse<MinimalAmountResponse>>

    /**
     * The three POSTs below send no body; the bot id fills {id} in the path.
     */
    @POST("bots/{id}/activate")
    fun activateBot(@Path("id") id: Long): Single<ApiResponse<Any>>

    @POST("bots/{id}/deactivate")
    fun deactivateBot(@Path("id") id: Long): Single<ApiResponse<Any>>

    @POST("bots/{id}/force-start")
    fun forceStart(@Path("id") botId: Long): Single<ApiResponse<Any>>

    @GET("bots")
    fun getAllBots(): Single<ApiResponse<List<BotResponse>>>

    @GET("bots/{id}")
    fun getBotById(@Path("id") id: Long): Single<ApiResponse<BotResponse>>

    @POST("bots/grid")
    fun createGridBot(@Body body: CreateGridBotBody): Single<Any>

    /**
     * Retrofit leaves out any null query parameter, and a strategy list becomes one strategy= pair
     * per element, e.g. listOf("A", "B") sends strategy=A&strategy=B.
     */
    @GET("robots/dca")
    fun getDcaRobotList(
        @Query("strategy") strategy: List<String>?,
        @Query("id") id: Int?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?
    ): Single<List<DcaRobotModel>>

    @GET("robots/futures")
    fun getFuturesRobotList(
        @Query("strategy") strategy: List<String>?,
        @Query("id") id: Int?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?
    ): Single<List<FuturesRobotModel>>

    @GET("robots/grid")
    fun getGridRobotList(
        @Query("strategy") strategy: List<String>?,
        @Query("id") id: Int?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?
    ): Single<List<GridRobotModel>>

    /**
     * Same parameters as the three typed lists, answered with the common BotViewModel.
     */
    @GET("robots")
    fun getBotList(
        @Query("strategy") strategy: List<String>?,
        @Query("id") id: Int?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?
    ): Single<List<BotViewModel>>

    /**
     * Deletes under robots/ with an Int id, whereas deleteBot below deletes under bots/ with a
     * Long id.
     */
    @DELETE("robots/{id}")
    fun removeBenderBot(@Path("id") botId: Int): Single<Any>

    /**
     * A single Int fills {id} despite the parameter's name.
     */
    @GET("robots/{id}/trades-info")
    fun getCommonTradesInfo(@Path("id") ids: Int): Single<List<CommonTradeInfo>>

    @GET("robots/{id}/trades")
    fun getTrades(@Path("id") botId: Int): Single<List<TradeHistory>>

    @GET("robots/{id}/orders")
    fun getActiveOrders(@Path("id") botId: Int): Single<List<ActiveOrder>>

    /**
     * start, stop and sell-and-stop share one reply type.
     */
    @POST("robots/{id}/start")
    fun startBot(@Path("id") id: Int): Single<StartBotResponse>

    @POST("robots/{id}/stop")
    fun stopBot(@Path("id") id: Int): Single<StartBotResponse>

    @POST("robots/{id}/sell-and-stop")
    fun sellAndStopBot(@Path("id") id: Int): Single<StartBotResponse>

    /**
     * The three edits send the same body type; the path picks the robot kind, futures for
     * editDcaF.
     */
    @PUT("robots/dca")
    fun editDca(@Body body: EditBenderRobotModel): Single<ApiResponse<Any>>

    @PUT("robots/futures")
    fun editDcaF(@Body body: EditBenderRobotModel): Single<ApiResponse<Any>>

    @PUT("robots/grid")
    fun editGrid(@Body body: EditBenderRobotModel): Single<ApiResponse<Any>>

    /**
     * pair, exchange and access_id travel in the query string, the settings in the JSON body.
     */
    @POST("bots")
    fun createBot(
        @Query("pair") pair: String,
        @Query("exchange") exchange: String,
        @Query("access_id") accessId: Long,
        @Body body: CreateEditBotBody
    ): Single<ApiResponse<BotCreateResponse>>

    @PUT("bots/{id}/pair/{pair}")
    fun editBot(@Path("pair") pair: String, @Path("id") botId: Long, @Body body: CreateEditBotBody): Completable

    @DELETE("bots/{id}")
    fun deleteBot(@Path("id") botId: Long): Single<Any>

    /**
     * Two overloads hit the same path; this one sends instrument_id, the other an instrument
     * string as instrument.
     */
    @GET("leverage")
    fun getLeverage(@Query("access_id") accessId: Int, @Query("instrument_id") instrumentId: Int): Single<LeverageResponse>

    @GET("leverage")
    fun getLeverage(@Query("access_id") accessId: Int, @Query("instrument") instrument: String): Single<LeverageResponse>

    /**
     * last-cycle/off and /on both answer with StatusModel.
     */
    @POST("robots/{id}/last-cycle/off")
    fun turnOffLastCycle(@Path("id") id: Int): Single<StatusModel>

    @POST("robots/{id}/last-cycle/on")
    fun turnOnLastCycle(@Path("id") id: Int): Single<StatusModel>

    /**
     * Fetches the chart link for one instrument id.
     */
    @GET("tradingview/chart")
    fun getTradingViewChartUrl(@Query("instrument_id") instrument_id: Int): Single<TradingViewLink>
}
