/*
 * Drives the start-bot screen, from the marketplace item and bot settings it is given to a single
 * start-bot request. On first attach it picks the access that matches the settings' exchange. It
 * then works out market and strategy, filters the accesses and asks the repositories for the
 * access balance, market price, minimum order volume and, on futures, the allowed leverage. Later
 * changes to order volume, leverage and access write mutable fields. Those changes recompute the
 * total, the approximate sum and the balance colour, and refill the shared startBotBody through
 * checkStartBotButton. onStartBotClick sends that body as it stands. Network errors in the loading
 * calls are ignored, so the dependent fields keep their defaults.
 */
package com.draritec.ui.marketplace.startBot

import android.os.Handler
import com.arellomobile.mvp.InjectViewState
import com.google.gson.Gson
import com.draritec.R
import com.draritec.addSchedulers
import com.draritec.asString
import com.draritec.data.exception.ApiException
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.StartBotBody
import com.draritec.data.model.marketplace.StartBotErrorModel
import com.draritec.data.model.marketplace.StartBotErrors
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.repository.MarketplaceRepositoryProvider
import com.draritec.formatAsCurrency
import com.draritec.toColor
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.marketplace.startBot.leverage.LeverageItemViewModel
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal

/**
 * The constructor values are mutable properties, and filterAvailable replaces availableAccesses
 * with a filtered copy.
 */
@InjectViewState
class StartBotPresenter(
    var havePayFeatures: Boolean,
    var marketplaceItem: MarketplaceItemViewModel,
    var availableAccesses: List<AvailableAccessModel>,
    var balance: Balance,
    var botSettings: BotSettingsModel
) : BasePresenter<StartBotView>() {
    /**
     * Set to true only after leverage buttons are built, so spot bots, or futures bots whose
     * leverage request failed, never send a leverage.
     */
    var addLeverageToBody = false
    /**
     * Written by calculateApprox and read by calculateBalanceColors, so calculateApprox must run
     * first, as calculateTotalOrderVolume does.
     */
    var approxSumValue = 0.0
    var balanceAmount = 0.0
    var hideBalanceLaunchStarted = false
    var inTradeCoin = false
    var marketPrice = 0.0
    var minOrderVolume = 0.0
    var orderVolume = 0.0
    var pickedAccess: AvailableAccessModel? = null
    /**
     * Used as the maximum leverage when the server gives no positive maxLeverage.
     */
    var defaultLeverage = 125
    var currentLeverage = 1
    var market = MARKET.Spot
    var strategy = STRATEGY.Long
    /**
     * Overwritten in onFirstViewAttach with pickedAccess?.id, which is null when no access
     * matches; a null accessId blocks the balance request and the start-bot body fill.
     */
    var accessId: Int? = 0
    /**
     * One mutable request body that checkStartBotButton fills in place and onStartBotClick sends
     * unchanged.
     */
    var startBotBody = StartBotBody()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        if (havePayFeatures) {
            viewState.showPayFeaturesAlert()
        }

        pickedAccess = availableAccesses.firstOrNull { it.exchange_id == botSettings.exchange?.exchange_id }
        // The access is chosen from the unfiltered list, before market is known. The balance
        // callback reads market and strategy when the response arrives, not when the request is
        // made.
        pickedAccess?.let { onSelectAccess(it) }
        accessId = pickedAccess?.id

        // The item's market is a string, compared with the enum constant's name.
        if (marketplaceItem.market == MARKET.Futures.name) {
            market = MARKET.Futures
            // Leverage is requested only for futures, and only when both an instrument and an
            // access id exist.
            marketplaceItem.instrument?.let { initialSymbol ->
                accessId?.let { getLeverageFromNet(it, initialSymbol) }
            }
            viewState.setTotalOrderTitle(asString(R.string.total_order_vol))
        } else {
            market = MARKET.Spot
            viewState.hideYourFunds()
            viewState.setTotalOrderTitle(asString(R.string.first_order_vol))
        }
        filterAvailable(market)

        if (marketplaceItem.strategy == STRATEGY.Short.name) {
            strategy = STRATEGY.Short
            viewState.setOrderVolumeSuggestion(asString(R.string.order_volume_suggestion_short))
        } else {
            strategy = STRATEGY.Long
            viewState.setOrderVolumeSuggestion(asString(R.string.order_volume_suggestion_long))
        }
        // Long bots measure minimum volume in the trade coin. This must be set before the next
        // line, which passes it to the request.
        inTradeCoin = (strategy == STRATEGY.Long)
        botSettings.instrument?.instrument_id?.let { getMarketPriceAndMinOrder(it) }

        botSettings.maxCountOfExtraOrders?.value?.let {
            viewState.showMaximumOfExtraOrders(it)
        }
        viewState.initBalanceSuggestion(asString(R.string.balance_suggestion_not_enough))
    }

    fun onAccessButtonClick() {
        viewState.openSelectAccessBottomSheet(pickedAccess, availableAccesses, balance)
    }

    /**
     * On success only the new bot's id is passed on to the bot screen.
     */
    fun onStartBotClick() {
        disposable += MarketplaceRepositoryProvider.instance.startBot(startBotBody).addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate {
                viewState.hideLoading()
                viewState.showContent()
            }
            .subscribe(
                {
                    it.data?.let { data ->
                        val botModel = BenderRobotResponse(data.id, null, null, null, null)
                        viewState.openBotScreen(botModel)
                    }
                }, {
                    if (it is ApiException) {
                        // Any parse failure gives null, so the generic handleError path is taken.
                        val errorModel: StartBotErrorModel? = try { Gson().fromJson(it.fullBody, StartBotErrorModel::class.java) } catch (e: Exception) { null }
                        if (errorModel == null) {
                            handleError(it)
                        } else if (errorModel.commonError != null) {
                            viewState.showError(errorModel.commonError!!)
                        } else {
                            // When the body has neither commonError nor errors, nothing is shown.
                            errorModel.errors?.let { error -> viewState.showError(getErrorStrings(error)) }
                        }
                    } else {
                        handleError(it)
                    }
                }
            )
    }

    /**
     * Returns the first message of the first non-null field, checked in the fixed order access_id,
     * id, leverage, volume. Other fields are ignored, and the result is empty when all four are
     * null.
     */
    fun getErrorStrings(errors: StartBotErrors): String {
        var string = ""
        if (errors.access_id != null) {
            string += errors.access_id.first()
        } else if (errors.id != null) {
            string += errors.id.first()
        } else if (errors.leverage != null) {
            string += errors.leverage.first()
        } else if (errors.volume != null) {
            string += errors.volume.first()
        }
        return string
    }

    /**
     * Spot keeps the accesses whose exchange is none of the four futures exchange ids, and Futures
     * keeps only those. The access sheet then shows the reduced list.
     */
    private fun filterAvailable(market: MARKET) {
        when (market) {
            MARKET.Spot -> {
                availableAccesses = availableAccesses.filter {
                    !(it.exchange_id == FUTURES_EXCHANGES.BINANCE_FUTURES.id ||
                        it.exchange_id == FUTURES_EXCHANGES.BYBIT_FUTURES.id ||
                        it.exchange_id == FUTURES_EXCHANGES.OKX_FUTURES.id ||
                        it.exchange_id == FUTURES_EXCHANGES.FTX_FUTURES.id)
                }
            }
            MARKET.Futures -> {
                availableAccesses = availableAccesses.filter {
                    (it.exchange_id == FUTURES_EXCHANGES.BINANCE_FUTURES.id ||
                            it.exchange_id == FUTURES_EXCHANGES.BYBIT_FUTURES.id ||
                            it.exchange_id == FUTURES_EXCHANGES.OKX_FUTURES.id ||
                            it.exchange_id == FUTURES_EXCHANGES.FTX_FUTURES.id)
                }
            }
        }
    }

    /**
     * Runs two independent requests. On failure, or an empty price, marketPrice and minOrderVolume
     * stay 0.0, and calculateTotalOrderVolume then shows 0 for short spot bots.
     */
    private fun getMarketPriceAndMinOrder(symbol: Int) {
        disposable += ExchangeRepositoryProvider.instance.getBenderInstrumentMarketPrice(symbol).addSchedulers()
            .subscribe(
                {
                    it?.let { price ->
                        marketPrice = price.toDouble()
                    }
                }, {

                }
            )

        // The min-notional value feeds minOrderVolume, while the whole MinOrderVolume object is
        // handed to the view.
        disposable += ExchangeRepositoryProvider.instance.getBenderMinOrderVolumeInTradeCoin(symbol, inTradeCoin).addSchedulers()
            .subscribe(
                {
                    (it.response as MinOrderVolume?)?.minNotional?.let { minNotional ->
                        minOrderVolume = minNotional.toDouble()
                    }

                    (it.response as MinOrderVolume?)?.let { minOrder ->
                        viewState.showMinOrderVolume(minOrder)
                    }
                }, {

                }
            )
    }

    private fun getLeverageFromNet(access_id: Int, symbol: String) {
        disposable += BotsRepositoryProvider.instance.getLeverage(
            access_id,
            symbol
        ).addSchedulers()
            .subscribe(
                {
                    // A zero or missing maxLeverage keeps defaultLeverage. The buttons are built
                    // on every successful response, even one with a null body.
                    it?.maxLeverage?.let { maxLeverage ->
                        if (maxLeverage > 0.0) {
                            defaultLeverage = maxLeverage.toInt()
                        }
                    }
                    getLeverage(defaultLeverage)
                }, {

                }
            )
    }

    /**
     * Builds the leverage buttons from 1 to maxLeverage. With 125, count is 5 and step 25, giving
     * 1, 25, 50, 75, 100, 125. With 120, count is 6 and step 20, giving seven values. Step is
     * never below 1.
     */
    private fun getLeverage(maxLeverage: Int) {
        val count = if (maxLeverage % 6 == 0) 6 else 5
        val step = maxOf(1, maxLeverage / count)
        val leverageList = mutableListOf<Int>()
        (0..maxLeverage).forEach { number ->
            if (number % step == 0) {
                // For 52: count is 5 and step is 10. Number 0 becomes 1 and number 50 (step ×
                // count) becomes 52, giving 1, 10, 20, 30, 40, 52.
                leverageList.add(if (number == 0) 1 else if (number == step * count) maxLeverage else number)
            }
        }
        val viewModels = leverageList.map { value ->
            LeverageItemViewModel(value, leverageList.size)
        }
        addLeverageToBody = true
        viewState.showLeverage()
        viewState.initLeverageButtons(viewModels, maxLeverage)
    }

    /**
     * Unlike the list variant below, this path also refills the request body and recomputes the
     * totals.
     */
    fun setCurrentLeverageValue(leverage: Int) {
        currentLeverage = leverage
        checkStartBotButton()
        viewState.setLeverageData(leverage)
        calculateTotalOrderVolume()
    }

    /**
     * Only the field and the view change here. startBotBody and the totals keep the old leverage
     * until something calls checkStartBotButton or calculateTotalOrderVolume.
     */
    fun setCurrentLeverageValueFromList(leverage: Int) {
        currentLeverage = leverage
        viewState.setLeverageDataFromList(leverage)
    }

    fun onBalanceSuggestionClicked() {
        // Taps during the 5-second wait are ignored. The no-argument Handler posts on the calling
        // thread's Looper.
        if (hideBalanceLaunchStarted) return
        hideBalanceLaunchStarted = true
        Handler().postDelayed({
            viewState.hideBalanceSuggestion()
            hideBalanceLaunchStarted = false

        }, 5000L)
    }

    fun onSelectAccess(availableAccessModel: AvailableAccessModel) {
        pickedAccess = availableAccessModel
        viewState.selectAccess(pickedAccess!!)
        accessId = pickedAccess?.id
        checkStartBotButton()

        accessId?.let { accessId ->
            disposable += ExchangeRepositoryProvider.instance.getBenderAccessBalances(accessId).addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate {
                    viewState.hideLoading()
                    viewState.showContent()
                }
                .subscribe(
                    { balances ->
                        val symbolId =
                            if (market == MARKET.Futures || strategy == STRATEGY.Long) {
                                botSettings.instrument?.quote_coin_id
                            } else {
                                botSettings.instrument?.base_coin_id
                            }

                        val symbolText =
                            if (market == MARKET.Futures || strategy == STRATEGY.Long) {
                                botSettings.instrument?.quote
                            } else {
                                botSettings.instrument?.base
                            } ?: ""

                        balances?.find { it.coin_id == symbolId }?.let {
                            viewState.setupBalance(it, symbolText)
                            balanceAmount = it.amount?.toDouble() ?: 0.0
                        } ?: let {
                            balanceAmount = 0.0
                            viewState.setupBalance(BenderGetAccessBalance(null, 0.0), symbolText)
                        }
                    },
                    {

                    }
                )
        }
    }

    fun setOrderVolumeFromController(string: String) {
        try {
            orderVolume = string.toDouble()
            checkStartBotButton()
            calculateTotalOrderVolume()
        } catch (exception: Exception) {

        }
    }

    /**
     * Long or futures: total = volume × leverage in the quote coin. Short spot converts to base
     * coin first: volume 100 at price 20000 with leverage 1 gives 0.005.
     */
    private fun calculateTotalOrderVolume() {
        var symbol: String
        val total =
            if (strategy == STRATEGY.Long || market == MARKET.Futures) {
                symbol = botSettings.instrument?.quote ?: ""

                orderVolume * currentLeverage
            } else {
                symbol = botSettings.instrument?.base ?: ""

                if (marketPrice > 0.0) (orderVolume / marketPrice) * currentLeverage else 0.0
            }
        // calculateApprox must come before calculateBalanceColors because it writes
        // approxSumValue.
        calculateApprox()
        calculateBalanceColors(orderVolume, total)

        // BigDecimal is built from the double's decimal text, so 0.005 formats as 0.005 and not
        // its binary expansion.
        viewState.showTotalOrderVolume("${formatAsCurrency(BigDecimal(total.toString()))} $symbol")
    }

    /**
     * Green when volume is not positive or the approximate sum fits the balance. Red "partial"
     * when only the first order fits. Red "not enough" otherwise. Balance 50, volume 10 and approx
     * 60 gives partial.
     */
    private fun calculateBalanceColors(orderVolume: Double, sum: Double) {
        var color = R.color.green
        toColor(R.color.green)
        var text = "You have enough coins for deal"

        when {
            orderVolume <= 0 -> {
            }
            approxSumValue <= balanceAmount -> {
            }
            orderVolume <= balanceAmount -> {
                color = R.color.red_bots
                text = "You have balance to partial order fulfillment only"
            }
            else -> {
                color = R.color.red_bots
                text = "You have not enough coins to start a deal"
            }
        }

        viewState.setupBalanceColor(color, text)
    }

    /**
     * Approximate need = (extra orders + 1) × order volume. With 5 extra orders and volume 10 this
     * is 60, in the coin from getApproxCurrency.
     */
    private fun calculateApprox() {
        val symbol = getApproxCurrency()
        val maxCountOfExtraOrders = botSettings.maxCountOfExtraOrders?.value?.toDouble() ?: 0.0
        val defaultOrderSize = when {
            orderVolume <= 0 -> 0.0
            orderVolume > 0 -> orderVolume
            else -> minOrderVolume
        }
        val safetyOrderSize = defaultOrderSize

        val value = (maxCountOfExtraOrders * defaultOrderSize) + safetyOrderSize

        approxSumValue = value

        viewState.showApproxSumNeeded("${formatAsCurrency(BigDecimal(value.toString()))} $symbol")
    }

    fun getApproxCurrency() =
        if (market == MARKET.Futures) {
            botSettings?.instrument?.quote
                .orEmpty()
        } else {
            if (strategy == STRATEGY.Long) {
                botSettings?.instrument?.quote
                    .orEmpty()
            } else {
                botSettings?.instrument?.base
                    .orEmpty()
            }
        }

    /**
     * Writes the id, plus the leverage once enabled. The access id and volume are filled only when
     * accessId is not null. The button is enabled only for a non-zero volume, and nothing here
     * disables it again.
     */
    fun checkStartBotButton() {
        startBotBody.id = marketplaceItem.id
        if (addLeverageToBody) startBotBody.leverage = currentLeverage
        accessId?.let { accessId ->
            startBotBody.access_id = accessId
            startBotBody.volume = BigDecimal(orderVolume.toString())
            // The return leaves checkStartBotButton entirely, after the volume has been stored.
            if (orderVolume == 0.0) return
            viewState.enableStartBot()
        }
    }
}
