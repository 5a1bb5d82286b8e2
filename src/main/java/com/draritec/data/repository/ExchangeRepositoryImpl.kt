/*
 * Gives the app's exchange operations by forwarding each call to a Retrofit service from
 * ApiFactory and returning RxJava Singles. Each method looks up ExchangeService anew and calls one
 * endpoint. It either returns that endpoint's Single as is or maps the response wrapper down to
 * its payload. getAccessPointsWithBalance is the only method that joins two requests: it zips the
 * access list with daily balance dynamics from AnalyticsService to build one AccessPoint per
 * access. The class holds no fields, so calls share no state and may come in any order.
 */
package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.model.AccessBalanceDynamicsResponse
import com.draritec.data.model.AccessPoint
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.AccessResponseNew
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.AvailableExchange
import com.draritec.data.model.BalanceResponse
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.CreateAccessBody
import com.draritec.data.model.DateFrame
import com.draritec.data.model.DcaCreateBody
import com.draritec.data.model.FuturesCreateBody
import com.draritec.data.model.GridCreateBody
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.model.RegisterOnExchangeResponse
import com.draritec.data.model.TotalBalanceResponse
import com.draritec.data.model.TradingViewModel
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.data.retrofit.AnalyticsService
import com.draritec.data.retrofit.ExchangeService

import io.reactivex.Single

import java.math.BigDecimal

class ExchangeRepositoryImpl : ExchangeRepository {
    /**
     * Unwraps data.balances from the response. If data is null, the mapper yields null, which
     * RxJava 2 turns into an error on the returned Single.
     */
    override fun getBalances(accessId: Long): Single<List<BalanceResponse>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getBalances(accessId).map { it.data?.balances }
    }

    override fun createAccess(
        exchangeId: Int,
        apiKey: String,
        secretKey: String,
        title: String,
        passphrase: String?,
    ): Single<AccessResponseNew> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        // The identity map passes the create response through without unwrapping it, unlike
        // getAccessList.
        return service.createAccess(CreateAccessBody(exchangeId, apiKey, secretKey, title, passphrase)).map { it }
    }

    override fun getAccessList(): Single<List<AccessResponse>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getAccessList().map { it.data }
    }

    /**
     * The exchange is passed as a name string here, while createAccess takes a numeric exchangeId.
     */
    override fun updateAccess(accessId: Long, exchange: String, apiKey: String, secretKey: String, title: String, passphrase: String?): Single<AccessResponse> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        // Keeps only the first access in data. An empty list makes first() throw
        // NoSuchElementException, which fails the Single.
        return service.updateAccess(accessId, exchange, apiKey, secretKey, title, passphrase).map { it.data?.first() }
    }

    override fun getInstrumentsForExchange(exchange: String): Single<List<InstrumentResponse>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getInstrumentsForExchange(exchange).map { it.data?.instruments }
    }

    override fun getPairsForExchange(
        accessId: Long,
        strategy: Boolean
    ): Single<List<PairResponse>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        // toMutableList builds a new list from the endpoint's list; the declared return type still
        // exposes it as read-only.
        return service.getListOfPairs(accessId, strategy).map { it.toMutableList() }
    }

    override fun getBenderHitPairs(accessId: Long): Single<List<PairResponse>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getListOfPairsForHit(accessId).map { it.toMutableList() }
    }

    /**
     * Fetches both sources in parallel and keeps every access, including ones with no balance
     * history.
     */
    override fun getAccessPointsWithBalance(): Single<List<AccessPoint>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        val analyticsService =
            ApiFactory.getRetrofitService(AnalyticsService::class) as AnalyticsService
        val accessesObservable =
            service.getAccessList().map { it.data } // get all user accesses to exchanges
        val balancesObservable =
            analyticsService.getBalanceDynamicsByAccesses(DateFrame.DAY) // get balance dynamics for each access
        // zipWith emits only after both Singles succeed. If either request fails, the combined
        // Single fails and no points are built.
        return accessesObservable.zipWith(
            balancesObservable
        ) { accesses: List<AccessResponse>, balances: ApiResponse<List<AccessBalanceDynamicsResponse>> ->
            val points = mutableListOf<AccessPoint>()
            // Points follow the order of the access list, one per access.
            for (accessResponse in accesses) {
                // Matches dynamics to the access by accessId == access_id and takes the balance of
                // the last entry. For example, access 7 with dynamics [a, b] gets b's balance. An
                // unmatched access, empty dynamics or a null balance falls back to zero USDT and
                // zero BTC.
                val balance =
                    balances.data?.find { it?.accessId == accessResponse.access_id }?.balanceDynamics?.lastOrNull()?.balance
                        ?: TotalBalanceResponse(BigDecimal.ZERO, BigDecimal.ZERO)
                // The full AccessResponse is kept alongside the flattened fields, so callers can
                // still reach data that AccessPoint does not copy.
                val point = AccessPoint(
                    accessResponse.access_id,
                    accessResponse.title,
                    balance.USDT,
                    balance.BTC,
                    accessResponse.exchange,
                    accessResponse
                )
                points.add(point)
            }
            // The label returns the list from the zipper lambda, not from
            // getAccessPointsWithBalance.
            return@zipWith points
        }
    }

    override fun getAvailableExchanges(): Single<List<AvailableExchange>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getAvailableExchanges()
    }

    override fun registerOnExchange(exchangeId: Int): Single<RegisterOnExchangeResponse> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.registerOnExchange(exchangeId)
    }

    /**
     * Here the access id is an Int, while the other access methods take a Long.
     */
    override fun getBenderAccessBalances(accessId: Int): Single<List<BenderGetAccessBalance>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getBenderAccessBalance(accessId).map { it }
    }

    override fun getBenderInstrumentMarketInfo(instrumentId: Int): Single<BenderInstrumentMarketInfoResponse> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getBenderInstrumentMarketInfo(instrumentId)
    }

    /**
     * The price arrives as a raw String; callers parse it themselves.
     */
    override fun getBenderInstrumentMarketPrice(instrumentId: Int): Single<String> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getBenderInstrumentMarketPrice(instrumentId)
    }

    /**
     * inQuote selects the unit of the returned volume, which comes back as a raw String.
     */
    override fun getBenderMinimumOrderVolume(
        instrumentId: Int,
        inQuote: Boolean,
    ): Single<String> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getBenderMinOrderVolume(instrumentId, inQuote)
    }

    /**
     * Unlike getBenderMinimumOrderVolume, this keeps the ApiResponse wrapper so callers can read
     * MinOrderVolume and its metadata.
     */
    override fun getBenderMinOrderVolumeInTradeCoin(
        instrumentId: Int,
        inTradeCoin: Boolean,
    ): Single<ApiResponse<MinOrderVolume>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getBenderMinOrderVolumeInTradeCoin(instrumentId, inTradeCoin)
    }

    override fun getWalletAddress(accessId: Int, currencyTicker: String): Single<String> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getWalletAddress(accessId, currencyTicker)
    }

    /**
     * Grid, DCA and futures creation share one response type and differ only in the body type and
     * endpoint.
     */
    override fun createBenderRobotGrid(
        gridCreateBody: GridCreateBody,
    ): Single<BenderRobotResponse> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.createBenderBotGrid(gridCreateBody).map { it }
    }

    override fun createBenderRobotDca(
        dcaCreateBody: DcaCreateBody,
    ): Single<BenderRobotResponse> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.createBenderBotDca(dcaCreateBody).map { it }
    }

    override fun createBenderRobotFutures(
        futuresCreateBody: FuturesCreateBody,
    ): Single<BenderRobotResponse> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.createBenderBotFutures(futuresCreateBody).map { it }
    }

    /**
     * The name is produced by the endpoint from the instrument and strategy name; nothing is built
     * locally.
     */
    override fun generateBenderName(instrumentId: Int, strategyName: String): Single<String> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.generateBenderName(instrumentId, strategyName)
    }

    /**
     * Both ids are Long here, unlike the Int instrument ids in the Bender calls above.
     */
    override fun getTimeFrameContainer(
        instrumentId: Long,
        accessId: Long,
    ): Single<TradingViewModel> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getTimeFrameContainer(instrumentId, accessId)
    }

    override fun getAvailableAccessesWithProcessing(): Single<List<AvailableAccessModel>> {
        val service = ApiFactory.getRetrofitService(ExchangeService::class) as ExchangeService
        return service.getAvailableAccessesWithProcessing()
    }
}
