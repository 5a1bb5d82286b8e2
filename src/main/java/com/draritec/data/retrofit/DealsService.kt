/*
 * Declares the deal endpoints for Retrofit. Each method stands for one HTTP call, and its answer
 * is parsed into the given type and delivered by an RxJava Single that emits once or fails. No
 * request is sent until the Single is subscribed. Every path id is filled from the Long argument.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.ApiMessageResponse
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.DealFullResponse
import com.draritec.data.model.DealsResponse
import com.draritec.data.model.TPProgressResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DealsService {

    @GET("deals/{id}")
    fun getDealById(@Path("id") id: Long): Single<ApiResponse<DealFullResponse>>

    /**
     * The four POST actions below and this one send no body, and their answers are typed only as
     * far as the ApiResponse envelope.
     */
    @POST("deals/{id}/cancel")
    fun cancelDeal(@Path("id") id: Long): Single<ApiResponse<Any>>

    @POST("deals/{id}/renew")
    fun renewDeal(@Path("id") id: Long): Single<ApiResponse<Any>>

    @POST("deals/{id}/freeze")
    fun freezeDeal(@Path("id") id: Long): Single<ApiResponse<Any>>

    @POST("deals/{id}/unfreeze")
    fun unfreezeDeal(@Path("id") id: Long): Single<ApiResponse<Any>>

    @POST("deals/{id}/reset")
    fun resetDeal(@Path("id") id: Long): Single<ApiResponse<Any>>

    /**
     * Unlike the other deal calls, the answer comes in ApiMessageResponse rather than ApiResponse.
     */
    @GET("deals/{id}/tp-progress")
    fun getTakeProfitProgress(@Path("id") dealId: Long): Single<ApiMessageResponse<TPProgressResponse>>

    /** from and to are "yyyy-MM-dd"; null leaves that bound open. */
    @GET("deals")
    fun getDeals(
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("limit") limit: Int,
        @Query("start") start: Int,
        @Query("bot_id") botId: Long?
    ): Single<ApiResponse<DealsResponse>>
}
