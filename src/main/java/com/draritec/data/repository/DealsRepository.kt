/*
 * Declares the deal operations of the data layer, each returning an RxJava Single or Maybe that
 * runs the request when subscribed and emits one result or an error.
 */
package com.draritec.data.repository

import com.draritec.data.model.ApiResponse
import com.draritec.data.model.DealFullResponse
import com.draritec.data.model.DealResponse
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

interface DealsRepository {
    fun getDealById(id: Long): Single<DealFullResponse>
    fun cancelDeal(id: Long): Single<ApiResponse<Any>>
    fun renewDeal(id: Long): Single<ApiResponse<Any>>
    fun freezeDeal(id: Long): Single<ApiResponse<Any>>
    fun unfreezeDeal(id: Long): Single<ApiResponse<Any>>
    fun resetDeal(id: Long): Single<ApiResponse<Any>>
    fun getTakeProfitProgress(dealId: Long): Maybe<Int>
    /**
     * Only from, to and botId have null defaults, so callers may omit them, while limit and start
     * must always be given.
     */
    fun getDeals(
        from: Date? = null,
        to: Date? = null,
        limit: Int,
        start: Int,
        botId: Long? = null
    ): Single<List<DealResponse>>
}
