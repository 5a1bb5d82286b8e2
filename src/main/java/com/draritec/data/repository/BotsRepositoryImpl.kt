package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.model.ActiveOrder
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.BotCreateResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.CreateEditBotBody
import com.draritec.data.model.CreateGridBotBody
import com.draritec.data.model.EditBenderRobotModel
import com.draritec.data.model.LeverageResponse
import com.draritec.data.model.MinValues
import com.draritec.data.model.MinimalAmountResponse
import com.draritec.data.model.OnOff
import com.draritec.data.model.StartBotResponse
import com.draritec.data.model.StatusModel
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.TradeHistory
import com.draritec.data.model.TradingViewLink
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.pairmodel.CommonTradeInfo
import com.draritec.data.retrofit.BotsService
import io.reactivex.Completable
import io.reactivex.Single
import java.math.BigDecimal
import java.util.Locale

/**
 * Keeps no fields or cached state. Every public method fetches the BotsService proxy from
 * ApiFactory.getRetrofitService on each call and returns the service's Rx stream, sometimes
 * reshaped by a map or flatMap.
 */
class BotsRepositoryImpl : BotsRepository {
    override fun getMinValues(
        pairId: Long,
        accessId: Long,
        strategy: StrategyResponse
    ): Single<BigDecimal?> {
        // The strategy is sent as a numeric code: LONG becomes 1 and SHORT becomes 2. The
        // response's data is cast to a nullable MinimalAmountResponse, so a null payload emits a
        // null volume. A payload of another type throws ClassCastException inside map, which
        // reaches subscribers as onError.
        return ApiFactory.getRetrofitService(BotsService::class).getMinimalAmount(
            pairId, accessId, when(strategy){
                // The when is used as an expression, so it must cover every StrategyResponse value
                // or this method stops compiling.
                StrategyResponse.LONG -> 1
                StrategyResponse.SHORT -> 2
            }
        ).map { (it.data as MinimalAmountResponse?)?.volume }
    }

    /**
     * Returns the raw ApiResponse unchanged, and the same holds for deactivateBot and forceStart.
     * Callers must check the response contents themselves, because only transport or parsing
     * failures turn into errors here.
     */
    override fun activateBot(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(BotsService::class).activateBot(id)
    }

    override fun deactivateBot(id: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(BotsService::class).deactivateBot(id)
    }

    override fun forceStart(botId: Long): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(BotsService::class).forceStart(botId)
    }

    override fun getAllBots(): Single<List<BotResponse>> {
        // The cast to List<BotResponse> is unchecked for its elements, which are verified only
        // when read. A null data field makes the cast throw, so the Single fails instead of
        // emitting an empty list.
        return ApiFactory.getRetrofitService(BotsService::class).getAllBots().map { it.data as List<BotResponse> }
    }

    override fun getBotById(id: Long): Single<BotResponse> {
        // A null data field or a payload of the wrong type makes the cast throw, and the Single
        // fails with that exception.
        return ApiFactory.getRetrofitService(BotsService::class).getBotById(id).map { it.data as BotResponse }
    }

    override fun createGridBot(body: CreateGridBotBody): Single<Any> {
        // The identity map changes nothing: the Single emits exactly what the service emits. The
        // same holds for every later method that maps with plain "it".
        return ApiFactory.getRetrofitService(BotsService::class).createGridBot(body).map {
            it
        }
    }

    /**
     * The strategy list and the nullable id, page and per_page values are passed to the service as
     * given. getFuturesRobotList, getGridRobotList and getBotList follow the same pattern.
     */
    override fun getDcaRobotList(
        strategy: List<String>,
        id: Int?,
        page: Int?,
        per_page: Int?
    ): Single<List<DcaRobotModel>> {
        return ApiFactory.getRetrofitService(BotsService::class).getDcaRobotList(
            strategy, id, page, per_page
        ).map {
            it
        }
    }

    override fun getFuturesRobotList(
        strategy: List<String>,
        id: Int?,
        page: Int?,
        per_page: Int?
    ): Single<List<FuturesRobotModel>> {
        return ApiFactory.getRetrofitService(BotsService::class).getFuturesRobotList(
            strategy, id, page, per_page
        ).map {
            it
        }
    }

    override fun getGridRobotList(
        strategy: List<String>,
        id: Int?,
        page: Int?,
        per_page: Int?
    ): Single<List<GridRobotModel>> {
        return ApiFactory.getRetrofitService(BotsService::class).getGridRobotList(
            strategy, id, page, per_page
        ).map {
            it
        }
    }

    /**
     * Forwards the Int bot id and emits the untyped service result.
     */
    override fun removeBenderBot(botId: Int): Single<Any> {
        return ApiFactory.getRetrofitService(BotsService::class).removeBenderBot(
            botId
        ).map {
            it
        }
    }

    /**
     * Takes a single Int, despite the plural name, and forwards it as is.
     */
    override fun getCommonTradesInfo(ids: Int): Single<List<CommonTradeInfo>> {
        return ApiFactory.getRetrofitService(BotsService::class).getCommonTradesInfo(
            ids
        ).map {
            it
        }
    }

    override fun getTrades(botId: Int): Single<List<TradeHistory>> {
        return ApiFactory.getRetrofitService(BotsService::class).getTrades(
            botId
        ).map {
            it
        }
    }

    override fun getActiveOrders(botId: Int): Single<List<ActiveOrder>> {
        return ApiFactory.getRetrofitService(BotsService::class).getActiveOrders(botId).map {
            it
        }
    }

    /**
     * startBot, stopBot and sellAndStopBot all forward the Int id and emit a StartBotResponse.
     */
    override fun startBot(id: Int): Single<StartBotResponse> {
        return ApiFactory.getRetrofitService(BotsService::class).startBot(id).map {
            it
        }
    }

    override fun stopBot(id: Int): Single<StartBotResponse> {
        return ApiFactory.getRetrofitService(BotsService::class).stopBot(id).map {
            it
        }
    }

    override fun sellAndStopBot(id: Int): Single<StartBotResponse> {
        return ApiFactory.getRetrofitService(BotsService::class).sellAndStopBot(id).map {
            it
        }
    }

    /**
     * editDca, editDcaF and editGrid share the EditBenderRobotModel body type and differ only in
     * which service call receives it.
     */
    override fun editDca(body: EditBenderRobotModel): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(BotsService::class).editDca(body).map {
            it
        }
    }

    override fun editDcaF(body: EditBenderRobotModel): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(BotsService::class).editDcaF(body).map {
            it
        }
    }

    override fun editGrid(body: EditBenderRobotModel): Single<ApiResponse<Any>> {
        return ApiFactory.getRetrofitService(BotsService::class).editGrid(body).map {
            it
        }
    }

    override fun createBot(
        pair: String,
        exchange: String,
        accessId: Long,
        strategy: StrategyResponse,
        title: String,
        takeProfit: BigDecimal,
        firstOrderVolume: BigDecimal,
        extraOrderVolume: BigDecimal,
        maxCountOfExtraOrders: Int,
        countOfRealtimeExtraOrders: Int,
        stepOfExtraOrders: BigDecimal,
        martingale: BigDecimal,
        dealsLimit: Int,
        dayFilter: Boolean,
        volumeFilter: Boolean,
        bolinger: Boolean,
        enteringAtMarketPrice: Boolean,
        buyCoinsForCommision: Boolean
    ): Single<Long> {

        // Both order types are fixed at "fixed". The strategy name is lowercased with the device's
        // default locale. Zero checks drive the optional settings. For example, martingale 1.5
        // sends martingale ON with scale 1.5, while 0.00 has signum 0 and sends OFF with a null
        // scale. Likewise dealsLimit 5 turns the cycle limit on with scale 5, and 0 turns it off
        // with a null scale.
        return ApiFactory.getRetrofitService(BotsService::class)
            .createBot(
                pair,
                exchange,
                accessId,
                CreateEditBotBody(
                    title = title,
                    takeProfit = takeProfit,
                    typeFirstOrder = "fixed",
                    volumeFirstOrder = firstOrderVolume,
                    typeInsuranceOrder = "fixed",
                    volumeInsuranceOrder = extraOrderVolume,
                    percentStep = stepOfExtraOrders,
                    strategy = strategy.toString()
                        .lowercase(Locale.getDefault()),
                    maxInsurance = maxCountOfExtraOrders,
                    countInsurance = countOfRealtimeExtraOrders,
                    martingale = OnOff.fromBoolean(martingale.signum() != 0),
                    martingaleScale = martingale.takeIf { it.signum() != 0 },
                    volumeFilter = OnOff.fromBoolean(volumeFilter),
                    buyCommission = OnOff.fromBoolean(buyCoinsForCommision),
                    enteringMarketPrice = OnOff.fromBoolean(enteringAtMarketPrice),
                    cycleLimit = OnOff.fromBoolean(dealsLimit != 0),
                    cycleLimitScale = dealsLimit.takeIf { it != 0 },
                    bollinger = OnOff.fromBoolean(bolinger)
                )
            )
            .flatMap { bot ->
                val id = (bot.data as BotCreateResponse?)?.id
                // Activation runs only when the create response carries a non-null id. Otherwise
                // the Single fails with IllegalStateException. If activation fails, the whole
                // Single fails even though the bot has already been created on the server.
                if (bot.data != null && id != null)
                    // The activation response body is discarded, and the emitted value is the id
                    // from the create response.
                    ApiFactory.getRetrofitService(BotsService::class)
                        .activateBot(id)
                        .map { (bot.data as BotCreateResponse).id }
                else Single.error(IllegalStateException("Create bot response has no id"))
            }
    }

    override fun editBot(
        botId: Long,
        pair: String,
        strategy: StrategyResponse,
        title: String,
        takeProfit: BigDecimal,
        firstOrderVolume: BigDecimal?,
        extraOrderVolume: BigDecimal?,
        maxCountOfExtraOrders: Int,
        countOfRealtimeExtraOrders: Int,
        stepOfExtraOrders: BigDecimal,
        martingale: BigDecimal,
        dealsLimit: Int,
        dayFilter: Boolean,
        volumeFilter: Boolean,
        bolinger: Boolean,
        enteringAtMarketPrice: Boolean,
        buyCoinsForCommision: Boolean
    ): Completable {
        // Unlike createBot, a null volume here sends a null order type as well, and the strategy
        // is sent through toString() without lowercasing. The service receives pair before botId.
        // The resulting Completable completes or errors according to the service call.
        return ApiFactory.getRetrofitService(BotsService::class).editBot(
            pair,
            botId,
            CreateEditBotBody(
                title = title,
                takeProfit = takeProfit,
                typeFirstOrder = if (firstOrderVolume == null) null else "fixed",
                volumeFirstOrder = firstOrderVolume,
                typeInsuranceOrder = if (extraOrderVolume == null) null else "fixed",
                volumeInsuranceOrder = extraOrderVolume,
                percentStep = stepOfExtraOrders,
                strategy = strategy.toString(),
                maxInsurance = maxCountOfExtraOrders,
                martingale = OnOff.fromBoolean(martingale.signum() != 0),
                martingaleScale = martingale.takeIf { it.signum() != 0 },
                volumeFilter = OnOff.fromBoolean(volumeFilter),
                buyCommission = OnOff.fromBoolean(buyCoinsForCommision),
                enteringMarketPrice = OnOff.fromBoolean(enteringAtMarketPrice),
                cycleLimit = OnOff.fromBoolean(dealsLimit != 0),
                cycleLimitScale = dealsLimit.takeIf { it != 0 },
                bollinger = OnOff.fromBoolean(bolinger),
                countInsurance = countOfRealtimeExtraOrders
            )
        )
    }

    override fun deleteBot(botId: Long): Completable {
        // ignoreElement drops the response payload, so the Completable completes on any successful
        // emission, whatever the body says.
        return ApiFactory.getRetrofitService(BotsService::class).deleteBot(botId).ignoreElement()
    }

    // The minimal volume is the fourth word of the first error message for each key
    private fun errorsToMinValues(errors: Map<String, Array<String>>?): MinValues{
        // These keys are looked up in the error map, and each one feeds a separate minimum.
        val firstKey = "volume_value_first_order"
        val insuranceKey = "volume_value_insurance_order"
        // The fallback "0.011" applies only when the map is null or the key is absent. An empty
        // message array, or a message with fewer than four space-separated words, throws an index
        // exception instead. For example, "The minimum is 0.02" splits into The, minimum, is,
        // 0.02, so index 3 yields "0.02".
        val first =
            errors?.get(firstKey)?.get(0)?.let { it.split(" ")[3] } ?: "0.011"
        // This applies the same rule to the insurance key. Whichever word is picked must parse as
        // a number, or BigDecimal throws NumberFormatException.
        val insurance = errors?.get(insuranceKey)?.get(0)?.split(" ")?.get(3) ?: "0.011"
        return MinValues(
            minFirstOrderVolume = BigDecimal(first),
            minExtraOrderVolume = BigDecimal(insurance)
        )
    }

    /**
     * This overload identifies the instrument by its numeric id, and the next one by its string
     * name. Both forward accessId first.
     */
    override fun getLeverage(accessId: Int, instrumentId: Int): Single<LeverageResponse> {
        return ApiFactory.getRetrofitService(BotsService::class).getLeverage(
            accessId, instrumentId
        ).map {
            it
        }
    }

    override fun getLeverage(accessId: Int, instrument: String): Single<LeverageResponse> {
        return ApiFactory.getRetrofitService(BotsService::class).getLeverage(
            accessId, instrument
        ).map {
            it
        }
    }

    /**
     * turnOffLastCycle and turnOnLastCycle forward the Int id and emit the service's StatusModel
     * unchanged.
     */
    override fun turnOffLastCycle(id: Int): Single<StatusModel> {
        return ApiFactory.getRetrofitService(BotsService::class).turnOffLastCycle(
            id
        ).map {
            it
        }
    }

    override fun turnOnLastCycle(id: Int): Single<StatusModel> {
        return ApiFactory.getRetrofitService(BotsService::class).turnOnLastCycle(
            id
        ).map {
            it
        }
    }

    override fun getBotList(
        strategy: List<String>,
        id: Int?,
        page: Int?,
        per_page: Int?
    ): Single<List<BotViewModel>> {
        return ApiFactory.getRetrofitService(BotsService::class).getBotList(
            strategy, id, page, per_page
        ).map {
            it
        }
    }

    /**
     * Forwards the instrument id and emits the TradingViewLink exactly as the service returns it.
     */
    override fun getTradingViewChartUrl(instrument_id: Int): Single<TradingViewLink> {
        return ApiFactory.getRetrofitService(BotsService::class).getTradingViewChartUrl(
            instrument_id
        ).map {
            it
        }
    }
}
