/*
 * Implements DealsRepository by fetching a DealsService from ApiFactory on every call and
 * forwarding the arguments to it. Cancel, renew, freeze, unfreeze and reset return the service's
 * ApiResponse envelope unchanged, while getDealById, getDeals and getTakeProfitProgress map the
 * response down to its payload. Only getDeals converts values before the request, turning its Date
 * bounds into day strings through the one formatter held by the instance.
 */
package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.DealFullResponse
import com.draritec.data.model.DealResponse
import com.draritec.data.retrofit.DealsService
import io.reactivex.Maybe
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DealsRepositoryImpl : DealsRepository {

    /**
     * Formats only the calendar day, so any time of day carried by from or to is dropped before
     * the request.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Maps the service response to its data field, so subscribers get the deal itself rather than
     * the wrapper.
     */
    override fun getDealById(id: Long): Single<DealFullResponse> {
        return ApiFactory.getRetrofitService(DealsService::class)
            .getDealById(id)
            .map { it.data }
    }

    override fun cancelDeal(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(DealsService::class).cancelDeal(id)
    }

    override fun renewDeal(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(DealsService::class).renewDeal(id)
    }

    override fun freezeDeal(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(DealsService::class).freezeDeal(id)
    }

    override fun unfreezeDeal(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(DealsService::class).unfreezeDeal(id)
    }

    override fun resetDeal(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(DealsService::class).resetDeal(id)
    }

    /**
     * Completes empty when the response has no message or no progress value.
     */
    override fun getTakeProfitProgress(dealId: Long): Maybe<Int> {
        // Maybe.fromCallable completes empty when the callable returns null, which is how a
        // missing message or tpProgress turns into an empty Maybe instead of an error.
        return ApiFactory.getRetrofitService(DealsService::class)
            .getTakeProfitProgress(dealId)
            .flatMapMaybe { Maybe.fromCallable<Int> { it.message?.tpProgress } }
    }

    override fun getDeals(
        from: Date?,
        to: Date?,
        limit: Int,
        start: Int,
        botId: Long?
    ): Single<List<DealResponse>> {
        // A null bound stays null and is passed on as null; a given Date becomes its yyyy-MM-dd
        // string.
        val fromStr = from?.let { dateFormat.format(it) }
        val toStr = to?.let { dateFormat.format(it) }

        // If data or deals is null the mapper returns null, which RxJava 2's map does not accept,
        // so the Single ends with an error instead of an empty list.
        return ApiFactory.getRetrofitService(DealsService::class)
            .getDeals(fromStr, toStr, limit, start, botId)
            .map { it.data?.deals }
    }
}
