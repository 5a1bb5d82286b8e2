/*
 * Declares the Retrofit calls for exchange accesses, instruments, robot creation and trading-view
 * data. Each call yields a Single that sends its request only when subscribed. The answers come in
 * mixed shapes: some are wrapped in ApiResponse, others are bare lists, bare models or plain
 * strings. Two id families appear. The accesses/{id} paths take Long ids, while robot-accesses and
 * instruments paths take Int ids. Callers must keep them apart when they pass ids from one call to
 * another.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.AccessResponse
import com.draritec.data.model.AccessResponseNew
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.AvailableExchange
import com.draritec.data.model.BalancesResponse
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.CreateAccessBody
import com.draritec.data.model.DcaCreateBody
import com.draritec.data.model.FuturesCreateBody
import com.draritec.data.model.GridCreateBody
import com.draritec.data.model.InstrumentsResponse
import com.draritec.data.model.RegisterOnExchangeResponse
import com.draritec.data.model.TradingViewModel
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume
import com.draritec.data.model.pairmodel.PairResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ExchangeService {

    @GET("accesses/{id}/balances")
    fun getBalances(@Path("id") accessId: Long): Single<ApiResponse<BalancesResponse>>

    /**
     * The answer is a bare AccessResponseNew, not the ApiResponse envelope that getAccessList
     * uses.
     */
    @POST("accesses")
    fun createAccess(@Body body: CreateAccessBody): Single<AccessResponseNew>

    @GET("accesses")
    fun getAccessList(): Single<ApiResponse<List<AccessResponse>>>

    @FormUrlEncoded
    @PUT("accesses/{id}")
    fun updateAccess(
        @Path("id") accessId: Long,
        @Field("exchange") exchange: String,
        @Field("api_key") apiKey: String,
        @Field("secret_key") secretKey: String,
        @Field("title") title: String,
        @Field("passphrase") passphrase: String?
    ): Single<ApiResponse<List<AccessResponse>>>

    @GET("exchanges/{exchange}/instruments")
    fun getInstrumentsForExchange(@Path("exchange") exchange: String): Single<ApiResponse<InstrumentsResponse>>

    /**
     * The Boolean query is sent as its string form, for example strategy=true.
     */
    @GET("accesses/{id}/pairs")
    fun getListOfPairs(@Path("id") accessId: Long, @Query("strategy") strategy: Boolean): Single<List<PairResponse>>

    @GET("accesses/{id}/pairs/hit")
    fun getListOfPairsForHit(@Path("id") accessId: Long): Single<List<PairResponse>>

    @GET("exchanges")
    fun getAvailableExchanges(): Single<List<AvailableExchange>>

    /**
     * This exchange id is an Int, the same kind of id that AvailableExchange lists are used with,
     * not a Long access id.
     */
    @POST("exchanges/{id}/register")
    fun registerOnExchange(@Path("id") exchangeId: Int): Single<RegisterOnExchangeResponse>

    /**
     * This path and getWalletAddress use the robot-accesses ids as Int, which is a separate family
     * from the Long ids of accesses/{id}.
     */
    @GET("robot-accesses/{id}/balance")
    fun getBenderAccessBalance(@Path("id") accessId: Int): Single<List<BenderGetAccessBalance>>

    @GET("instruments/{id}/market-info")
    fun getBenderInstrumentMarketInfo(@Path("id") instrumentId: Int): Single<BenderInstrumentMarketInfoResponse>

    /**
     * The body is returned as a String, so the Retrofit instance needs a converter that can
     * produce String. The next two calls need the same.
     */
    @GET("instruments/{id}/market-price")
    fun getBenderInstrumentMarketPrice(@Path("id") instrumentId: Int): Single<String>

    /**
     * With inQuote true the query is sent as in_quote=true, and the volume is returned as text
     * rather than a number.
     */
    @GET("instruments/{id}/min-order-volume")
    fun getBenderMinOrderVolume(@Path("id") instrumentId: Int, @Query("in_quote") inQuote: Boolean): Single<String>

    /**
     * Unlike getBenderMinOrderVolume, this answer is parsed into ApiResponse<MinOrderVolume>
     * rather than read as a string.
     */
    @GET("instruments/{id}/min-order-volume/trade-coin")
    fun getBenderMinOrderVolumeInTradeCoin(
        @Path("id") instrumentId: Int,
        @Query("in_trade_coin") inTradeCoin: Boolean
    ): Single<ApiResponse<MinOrderVolume>>

    @GET("robot-accesses/{id}/wallet")
    fun getWalletAddress(@Path("id") accessId: Int, @Query("currency") currencyTicker: String): Single<String>

    @POST("robots/grid")
    fun createBenderBotGrid(@Body body: GridCreateBody): Single<BenderRobotResponse>

    @POST("robots/dca")
    fun createBenderBotDca(@Body body: DcaCreateBody): Single<BenderRobotResponse>

    @POST("robots/futures")
    fun createBenderBotFutures(@Body body: FuturesCreateBody): Single<BenderRobotResponse>

    /**
     * The query carries both the instrument id and the strategy name, and the answer is the
     * suggested name as plain text.
     */
    @GET("robots/name")
    fun generateBenderName(@Query("instrument_id") instrumentId: Int, @Query("strategy") strategyName: String): Single<String>

    /**
     * This call takes Long ids, unlike the other instrument calls, which take Int ids.
     */
    @GET("tradingview/timeframes")
    fun getTimeFrameContainer(@Query("instrument_id") instrumentId: Long, @Query("access_id") accessId: Long): Single<TradingViewModel>

    /**
     * The answer is a bare list of robot accesses. StartBotPresenter filters it by
     * FUTURES_EXCHANGES ids.
     */
    @GET("robot-accesses")
    fun getAvailableAccessesWithProcessing(): Single<List<AvailableAccessModel>>
}
