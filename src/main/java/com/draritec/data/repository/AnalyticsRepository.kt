/*
 * Declares the analytics and account-summary reads the app performs, each returned as an RxJava
 * Single that emits one value or an error. Only getDailyProfitDynamics and getBalanceDynamics take
 * a DateFrame, and getExchangeRates is keyed by a pair title; the remaining reads take no
 * arguments. AnalyticsRepositoryImpl implements every method through the remote AnalyticsService.
 */
package com.draritec.data.repository

import com.draritec.data.model.BalanceDynamicsNewResponse
import com.draritec.data.model.BalanceDynamicsResponse
import com.draritec.data.model.DateFrame
import com.draritec.data.model.TotalBalanceResponse
import com.draritec.data.model.TotalProfitResponse
import com.draritec.data.model.TotalProfitWithDateResponse
import com.draritec.data.model.TotalTradeVolumesResponse
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.dasboardmodel.Dashboard
import io.reactivex.Single

interface AnalyticsRepository {

    fun getTotalTradeVolumes(): Single<TotalTradeVolumesResponse>

    fun getTotalProfit(): Single<TotalProfitResponse>

    fun getTotalBalance(): Single<TotalBalanceResponse>

    fun getTodayProfit(): Single<Double>

    fun getDailyProfitDynamics(dateFrame: DateFrame): Single<List<TotalProfitWithDateResponse>>

    fun getBalanceDynamics(dateFrame: DateFrame): Single<List<BalanceDynamicsResponse>>

    fun getBalanceDynamicsNew(): Single<BalanceDynamicsNewResponse>

    fun getDashboard(): Single<Dashboard>
    fun getExchangeRates(pairTitle:String): Single<List<String>>

    fun getCabinetBalance(): Single<Balance>

}
