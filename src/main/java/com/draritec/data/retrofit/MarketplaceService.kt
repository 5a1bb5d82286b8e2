/*
 * Declares the Retrofit calls for the marketplace of bots: listing with filters, the editors'
 * pick, the filter and instrument lists, one bot's settings and profitability, and starting a bot.
 * Each call returns a Single that sends its request when subscribed. The listing, filter and
 * settings answers are bare models, while startBot's answer comes in ApiResponse.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.ApiResponse
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceListModel
import com.draritec.data.model.marketplace.StartBotBody
import com.draritec.data.model.marketplace.StartBotModel
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketplaceService {

    /**
     * Retrofit drops each nullable query whose value is null, whereas range, sort and page are
     * always sent. The exchanges list becomes one exchanges parameter per element, so [3, 16]
     * sends exchanges=3&exchanges=16, and an empty list sends none.
     */
    @GET("marketplace")
    fun getMarkets(
        @Query("strategies") strategies: String?,
        @Query("templates") templates: String?,
        @Query("markets") markets: String?,
        @Query("range") range_: String,
        @Query("order_type") orderType: String?,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("exchanges") exchanges: List<Int>,
        @Query("instrument") instrument: String?
    ): Single<MarketplaceListModel>

    @GET("marketplace/editors-pick")
    fun getEditorPick(): Single<MarketplaceListModel>

    @GET("marketplace/{id}/settings")
    fun getBotSettings(@Path("id") id: Int): Single<BotSettingsModel>

    @GET("marketplace/instruments")
    fun getInstruments(): Single<List<String>>

    @GET("marketplace/filters")
    fun getFilters(): Single<MarketplaceFilterModel>

    @POST("marketplace/start")
    fun startBot(@Body body: StartBotBody): Single<ApiResponse<StartBotModel>>

    /**
     * The range is passed as a query string here as well, and the answer is a single item model
     * rather than a list.
     */
    @GET("marketplace/{id}/profitability")
    fun getBotProfitability(@Path("id") id: Int, @Query("range") range: String): Single<MarketplaceItemViewModel>
}
