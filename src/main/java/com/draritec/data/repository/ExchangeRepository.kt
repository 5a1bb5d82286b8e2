/*
 * Declares the exchange-side operations of the data layer: listing, creating and updating exchange
 * accesses, reading instruments, pairs, balances and market data, and creating robots from grid,
 * futures or DCA bodies. Every method returns an RxJava Single, so no work starts until a caller
 * subscribes, and each emits exactly one value or an error.
 */
package com.draritec.data.repository

import com.draritec.data.model.AccessPoint
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.AccessResponseNew
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.AvailableExchange
import com.draritec.data.model.BalanceResponse
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.DcaCreateBody
import com.draritec.data.model.FuturesCreateBody
import com.draritec.data.model.GridCreateBody
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.model.RegisterOnExchangeResponse
import com.draritec.data.model.TradingViewModel
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume
import com.draritec.data.model.pairmodel.PairResponse
import io.reactivex.Single

interface ExchangeRepository {
    fun getAccessList(): Single<List<AccessResponse>>
    fun getAvailableExchanges(): Single<List<AvailableExchange>>
    fun getAvailableAccessesWithProcessing(): Single<List<AvailableAccessModel>>
    fun getTimeFrameContainer(instrumentId: Long, accessId: Long): Single<TradingViewModel>
    fun registerOnExchange(exchangeId: Int): Single<RegisterOnExchangeResponse>
    /**
     * Takes the exchange as a numeric id and returns AccessResponseNew; passphrase is the only
     * credential that may be null.
     */
    fun createAccess(
        exchangeId: Int,
        apiKey: String,
        secretKey: String,
        title: String,
        passphrase: String?
    ): Single<AccessResponseNew>

    /**
     * Looks instruments up by an exchange name string, whereas getPairsForExchange below keys on
     * an access id plus a strategy flag.
     */
    fun getInstrumentsForExchange(exchange: String): Single<List<InstrumentResponse>>
    fun getPairsForExchange(
        accessId: Long,
        strategy: Boolean
    ): Single<List<PairResponse>>

    /**
     * Unlike createAccess, this names the exchange by string and returns AccessResponse rather
     * than AccessResponseNew.
     */
    fun updateAccess(
        accessId: Long,
        exchange: String,
        apiKey: String,
        secretKey: String,
        title: String,
        passphrase: String?
    ): Single<AccessResponse>

    fun getBalances(accessId: Long): Single<List<BalanceResponse>>

    /**
     * The three robot-creation calls share BenderRobotResponse as their result and differ only in
     * the body type they send.
     */
    fun createBenderRobotGrid(gridCreateBody: GridCreateBody): Single<BenderRobotResponse>

    fun createBenderRobotFutures(futuresCreateBody: FuturesCreateBody): Single<BenderRobotResponse>

    fun createBenderRobotDca(dcaCreateBody: DcaCreateBody): Single<BenderRobotResponse>

    fun getBenderHitPairs(accessId: Long): Single<List<PairResponse>>

    /**
     * accessId is an Int here and in getBenderAccessBalances, while the other access calls take
     * Long, so callers converting ids must keep them within Int range.
     */
    fun getWalletAddress(accessId: Int, currencyTicker: String): Single<String>

    fun generateBenderName(instrumentId: Int, strategyName: String): Single<String>

    /**
     * Emits the market price as a String, so any arithmetic on it needs the caller to parse it
     * first.
     */
    fun getBenderInstrumentMarketPrice(instrumentId: Int): Single<String>

    fun getBenderAccessBalances(accessId: Int): Single<List<BenderGetAccessBalance>>

    fun getBenderInstrumentMarketInfo(instrumentId: Int): Single<BenderInstrumentMarketInfoResponse>

    /**
     * Emits the minimum volume as a bare String, whereas getBenderMinOrderVolumeInTradeCoin
     * returns the whole ApiResponse envelope with a MinOrderVolume payload.
     */
    fun getBenderMinimumOrderVolume(instrumentId: Int, inQuote: Boolean): Single<String>

    fun getAccessPointsWithBalance(): Single<List<AccessPoint>>

    fun getBenderMinOrderVolumeInTradeCoin(
        instrumentId: Int,
        inTradeCoin: Boolean
    ): Single<ApiResponse<MinOrderVolume>>

}
