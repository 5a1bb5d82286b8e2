/*
 * Declares the analytics, dashboard and cabinet balance reads as Retrofit GET calls, each a Single
 * resolved against base_url. Some answers come wrapped in ApiResponse and others as the bare
 * model; HTTP failures reach subscribers as ApiException through ApiFactory's adapter.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.AccessBalanceDynamicsResponse
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.BalanceDynamicsNewResponse
import com.draritec.data.model.BalanceDynamicsResponse
import com.draritec.data.model.DateFrame
import com.draritec.data.model.TotalProfitResponse
import com.draritec.data.model.TotalProfitWithDateResponse
import com.draritec.data.model.TotalTradeVolumesResponse
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.dasboardmodel.Dashboard
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AnalyticsService {

    @GET("analytics/trade-volumes")
    fun getTotalTradeVolumes(): Single<ApiResponse<TotalTradeVolumesResponse>>

    @GET("analytics/profit")
    fun getTotalProfit(): Single<ApiResponse<TotalProfitResponse>>

    /**
     * frame is added to the query string as frame=..., converted to text by Retrofit.
     */
    @GET("analytics/balance-dynamics")
    fun getBalanceDynamics(@Query("frame") frame: DateFrame): Single<ApiResponse<List<BalanceDynamicsResponse>>>

    @GET("analytics/profit-dynamics")
    fun getTotalProfitDynamics(): Single<List<TotalProfitWithDateResponse>>?

    @GET("analytics/balance-dynamics/new")
    fun getBalanceDynamicsNew(): Single<BalanceDynamicsNewResponse>

    @GET("dashboard")
    fun getDashboard(): Single<Dashboard>

    /**
     * The pair title goes in the query as pair=...; the reply is a list of strings.
     */
    @GET("analytics/exchange-rates")
    fun getExchangeRates(@Query("pair") pairTitle: String): Single<List<String>>

    @GET("cabinet/balance")
    fun getCabinetBalance(): Single<Balance>

    @GET("analytics/balance-dynamics/accesses")
    fun getBalanceDynamicsByAccesses(@Query("frame") frame: DateFrame): Single<ApiResponse<List<AccessBalanceDynamicsResponse>>>
}
