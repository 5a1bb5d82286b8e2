/*
 * Implements the analytics reads by calling the remote AnalyticsService and reshaping its replies.
 * Some calls unwrap the data field of a response envelope, two reduce a series to its last entry,
 * and the rest pass the service's value through untouched. Errors from the network or from
 * reshaping reach subscribers as the Single's error.
 */
package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.model.BalanceDynamicsNewResponse
import com.draritec.data.model.BalanceDynamicsResponse
import com.draritec.data.model.DateFrame
import com.draritec.data.model.TotalBalanceResponse
import com.draritec.data.model.TotalProfitResponse
import com.draritec.data.model.TotalProfitWithDateResponse
import com.draritec.data.model.TotalTradeVolumesResponse
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.dasboardmodel.Dashboard
import com.draritec.data.retrofit.AnalyticsService
import io.reactivex.Single

/**
 * Every method fetches AnalyticsService from ApiFactory and casts it before calling; this class
 * keeps no fields, so nothing is cached between calls.
 */
class AnalyticsRepositoryImpl : AnalyticsRepository {

    /**
     * Emits only the data field of the service's response envelope, as getTotalProfit and
     * getBalanceDynamics also do.
     */
    override fun getTotalTradeVolumes(): Single<TotalTradeVolumesResponse> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getTotalTradeVolumes()
            .map { it.data }
    }

    override fun getTotalProfit(): Single<TotalProfitResponse> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getTotalProfit()
            .map { it.data }
    }

    /**
     * Derives the current total from the DAY balance series by taking its last entry, e.g.
     * balances 100, 120, 135 give 135. Null data or a null last balance fails the Single with
     * NoSuchElementException, and an empty list fails it the same way through last().
     */
    override fun getTotalBalance(): Single<TotalBalanceResponse> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getBalanceDynamics(DateFrame.DAY)
            .map { it.data?.last()?.balance ?: throw NoSuchElementException() }
    }

    /**
     * The !! throws NullPointerException from this call itself, not through the Single, if the
     * service returns null. An empty series fails the Single with NoSuchElementException from
     * last(); otherwise the final entry's value is emitted.
     */
    override fun getTodayProfit(): Single<Double> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getTotalProfitDynamics()!!
            .map { it.last().value }
    }

    /**
     * Emits the same profit series that getTodayProfit reduces, unchanged.
     */
    override fun getDailyProfitDynamics(dateFrame: DateFrame): Single<List<TotalProfitWithDateResponse>> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getTotalProfitDynamics()!!
            .map { it }
    }

    override fun getBalanceDynamics(dateFrame: DateFrame): Single<List<BalanceDynamicsResponse>> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getBalanceDynamics(dateFrame)
            .map { it.data }
    }

    /**
     * Here and in the methods below, map { it } is an identity step, so each returns exactly what
     * AnalyticsService emits.
     */
    override fun getBalanceDynamicsNew(): Single<BalanceDynamicsNewResponse> {
        return (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getBalanceDynamicsNew()
            .map{it}
    }

    override fun getDashboard(): Single<Dashboard> {
        return  (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getDashboard()
            .map { it }
    }

    override fun getExchangeRates(pairTitle: String): Single<List<String>> {
        return  (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getExchangeRates(pairTitle)
            .map { it }
    }

    override fun getCabinetBalance(): Single<Balance> {
        return  (ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService)
            .getCabinetBalance()
            .map { it }
    }
}
