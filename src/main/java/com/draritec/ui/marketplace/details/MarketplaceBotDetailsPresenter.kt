/*
 * Presenter for a marketplace bot's details screen. On first attach it fills the static fields
 * straight from marketplaceItem and starts the profitability chart. In parallel it runs one
 * chained request sequence: current plan, plan list, bot settings, available accesses, then
 * cabinet balance. The chain collects tariff features, hands the bot settings to the view and
 * stores accesses and balance for later. onNextButton opens the next screen only once accesses,
 * balance and bot settings are all held, and otherwise fetches the first missing one. Chart
 * reloads for a new range replace any chart request still running.
 */
package com.draritec.ui.marketplace.details

import com.arellomobile.mvp.InjectViewState
import com.draritec.R
import com.draritec.addSchedulers
import com.draritec.asString
import com.draritec.data.model.PlanResponse
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.data.repository.AnalyticsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.repository.MarketplaceRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.getServerDateFormat
import com.draritec.getTimeAgoFull
import com.draritec.ui.base.BasePresenter
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.io.IOException
import java.text.ParseException
import java.util.Locale

@InjectViewState
class MarketplaceBotDetailsPresenter(var marketplaceItem: MarketplaceItemViewModel,
                                     var filters: MarketplaceFilterModel?) :
    BasePresenter<MarketplaceBotDetailsView>() {

    /**
     * Starts at 0.0 and is overwritten with each non-null profit from a profitability response.
     */
    var defaultProfit = 0.00
    /**
     * Forwarded as-is to openNextScreen.
     */
    var havePayFeatures = false

    private var plan: PlanResponse? = null
    /**
     * Lower-cased extra-field and TA-indicator names of the current tariff, added in the
     * first-attach chain before getItems reads them.
     */
    private val features = mutableListOf<String>()
    /**
     * Chart period; WEEK until setChart changes it.
     */
    private var range = MarketplaceRange.WEEK

    private var availableAccess: List<AvailableAccessModel>? = null
    private var balance: Balance? = null
    private var botSettings: BotSettingsModel? = null
    /**
     * Kept so getChart can drop the previous chart request from the composite before starting a
     * new one.
     */
    private var chartDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Each step starts only after the previous one emits. An error at any step skips the rest
        // and goes to handleError, leaving later fields null for onNextButton to fetch.
        // doAfterTerminate shows the content on success and on error alike.
        disposable +=
            ProfileRepositoryProvider.getInstance().getCurrentPlan()
                .addSchedulers()
                .flatMap { response ->
                    plan = response
                    ProfileRepositoryProvider.getInstance().getPlans()
                        .addSchedulers()
                }
                .flatMap {
                    // Collect the extra fields and TA indicators available in the current tariff
                    val currentPlan = it.find { it?.id == plan?.tariff?.id?.toInt() }
                    currentPlan?.functionalFeatures?.bender?.extraFields?.forEach {
                        features.add(it.toLowerCase(Locale.ROOT))
                    }
                    currentPlan?.functionalFeatures?.bender?.taIndicators?.forEach {
                        features.add(it.toLowerCase(Locale.ROOT))
                    }

                    // A null item id is sent as 0.
                    MarketplaceRepositoryProvider.getInstance().getBotSettings(marketplaceItem.id ?: 0)
                        .addSchedulers()
                }
                .flatMap {
                    this.botSettings = it
                    viewState.initFeaturesString(it.getFeaturesString())
                    viewState.initAdvancedSettings(it.getItems(features, filters))
                    ExchangeRepositoryProvider.getInstance().getAvailableAccessesWithProcessing()
                        .addSchedulers()
                }
                .flatMap {
                    this.availableAccess = it
                    AnalyticsRepositoryProvider.getInstance().getCabinetBalance()
                        .addSchedulers()
                }
                .doOnSubscribe {
                    viewState.showLoading()
                }
                .doAfterTerminate {
                    viewState.hideLoading()
                    viewState.showContent()
                }
                .subscribe(
                    { balance ->
                        this.balance = balance
                    },
                    {
                        handleError(it)
                    }
                )

        // These do not wait for the chain above; they use only marketplaceItem, and getChart runs
        // as a separate request.
        initPair()
        initStrategy()
        initMarket()
        initAge()
        initCopied()
        initProfit()
        getChart()
    }

    fun setChart(range: MarketplaceRange) {
        this.range = range
        getChart()
    }

    private fun getChart() {
        // Removing from the CompositeDisposable also disposes it, so a late response for the old
        // range cannot overwrite the new chart.
        chartDisposable?.let { disposable.remove(it) }
        disposable +=
            MarketplaceRepositoryProvider.getInstance().getBotProfitability(marketplaceItem.id ?: 0, range)
                .addSchedulers()
                .doOnSubscribe {
                    viewState.showChartLoading()
                }
                .doAfterTerminate {
                    viewState.hideChartLoading()
                }
                .subscribe(
                    {
                        // A null profit leaves the shown profit and defaultProfit unchanged; chart
                        // data is applied independently.
                        it.profit?.let {
                            defaultProfit = it
                            viewState.setupProfit(defaultProfit)
                            viewState.setupProfitabilityDate(null)
                        }
                        it.chartData?.let {
                            viewState.showChartData(it)
                        }
                    },
                    {
                        // Chart failures show a dialog instead of going through handleError.
                        showRequestError(it)
                    }
                )
                .also { chartDisposable = it }
    }

    private fun initProfit() {
        defaultProfit = defaultProfit
        // The list item's profit is shown until the chart response replaces it.
        viewState.setupProfit(marketplaceItem.profit)
        viewState.setupProfitabilityDate(null)
    }

    private fun initPair() {
        viewState.setupPair(
            marketplaceItem.instrument ?: "",
            marketplaceItem.base_coin_img,
            marketplaceItem.quote_coin_img
        )
    }

    private fun initStrategy() {
        // For example type "Spot" gives the prefix "Spot • ".
        val resText = "${marketplaceItem.type} \u2022 "
        marketplaceItem.strategy?.let {
            // Case-insensitive substring test, so "SHORT" or "short" gives the red Short badge; a
            // null or any other strategy falls through to Long.
            if (it.contains("Short", true)) {
                return viewState.setupStrategy(resText, "Short", R.drawable.bot_status_background_error_red)
            }
        }

        viewState.setupStrategy(resText, "Long", R.drawable.bot_status_background)
    }

    private fun initMarket() {
        viewState.setupMarket(marketplaceItem.market ?: "")
    }

    private fun initAge() {
        marketplaceItem.created_at?.let {
            // A date that fails to parse becomes null and ends in an empty age.
            val createdAt = try {
                getServerDateFormat().parse(marketplaceItem.created_at)
            } catch (e: ParseException) {
                null
            }
            createdAt?.let {
                // A null time-ago string is shown as empty.
                viewState.setupAge(it.getTimeAgoFull() ?: "")
                return
            }
        }

        viewState.setupAge("")
    }

    private fun initCopied() {
        viewState.setupCopied(marketplaceItem.copied ?: 0)
    }

    fun onNextButton() {
        // Checks run in this order and each tap fetches at most one missing value, storing it
        // without opening anything. With all three missing and every fetch succeeding, taps one to
        // three load accesses, balance and settings, and the fourth tap opens the screen.
        if (availableAccess == null) {
            getAvailableAccess()
            return
        }

        if (balance == null) {
            getBalances()
            return
        }

        if (botSettings == null) {
            getBotSettings()
            return
        }

        // The three checks above guarantee none of these is null here.
        viewState.openNextScreen(havePayFeatures, marketplaceItem, availableAccess!!, balance!!, botSettings!!)
    }

    private fun getAvailableAccess() {
        disposable += ExchangeRepositoryProvider.getInstance().getAvailableAccessesWithProcessing()
            .addSchedulers()
            .subscribe(
                {
                    availableAccess = it
                },
                {
                    showRequestError(it)
                }
            )
    }

    private fun getBalances() {
        disposable += AnalyticsRepositoryProvider.getInstance().getCabinetBalance()
            .addSchedulers()
            .subscribe(
                {
                    balance = it
                },
                {
                    showRequestError(it)
                }
            )
    }

    private fun getBotSettings() {
        disposable += MarketplaceRepositoryProvider.getInstance().getBotSettings(marketplaceItem.id ?: 0)
            .addSchedulers()
            .subscribe(
                {
                    this.botSettings = it
                },
                {
                    showRequestError(it)
                }
            )
    }

    /**
     * A failed side request keeps the screen as it is and says why in a dialog, so Next can be
     * tapped again.
     */
    private fun showRequestError(error: Throwable) {
        // An IOException maps to the network message; any other error maps to the generic one.
        viewState.showDialogError(
            asString(if (error is IOException) R.string.network_error else R.string.something_error)
        )
    }
}
