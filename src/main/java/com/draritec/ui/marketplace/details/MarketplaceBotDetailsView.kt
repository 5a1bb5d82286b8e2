/*
 * Declares the calls a presenter makes on the bot details screen beyond those inherited from
 * BaseView. They cover pair, strategy and market details, advanced settings, profit and chart
 * display, and moving to the next screen. MarketplaceBotDetailsView$$State implements every one of
 * them.
 */
package com.draritec.ui.marketplace.details

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.ChartDataModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.ui.base.BaseView

import kotlin.Pair

interface MarketplaceBotDetailsView : BaseView {
    /**
     * pair is required, while base_url and quote_url may be null.
     */
    fun setupPair(pair: String, base_url: String?, quote_url: String?)
    fun setupStrategy(type: String, strategy: String, drawable: Int)
    fun setupMarket(value: String)
    fun setupAge(value: String)
    fun setupCopied(value: Int)
    fun initAdvancedSettings(pair: Pair<Boolean, List<RecyclerViewModel>>)
    fun setupProfit(profit: Double?)
    /**
     * Everything the next screen receives is passed in this one call.
     */
    fun openNextScreen(
        havePayFeatures: Boolean,
        marketplaceItem: MarketplaceItemViewModel,
        availableAccess: List<AvailableAccessModel>,
        balance: Balance,
        botSettings: BotSettingsModel
    )

    fun initFeaturesString(value: String)
    fun showChartData(chartData: List<ChartDataModel>)
    fun showChartLoading()
    fun hideChartLoading()
    /**
     * date may be null.
     */
    fun setupProfitabilityDate(date: String?)
}
