/*
 * Defines the marketplace data operations, each returning an RxJava Single so callers decide where
 * requests run and handle errors in the chain. Listing, filtering, bot start and per-bot detail
 * reads all go through this one contract.
 */
package com.draritec.data.repository

import com.draritec.data.model.ApiResponse
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceListModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.StartBotBody
import com.draritec.data.model.marketplace.StartBotModel
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.ui.marketplace.FiltersObject

import io.reactivex.Single

    interface MarketplaceRepository {
    /**
     * page selects the results page and filters narrows the listing with a UI-side FiltersObject.
     */
    fun getMarkets(page: Int, filters: FiltersObject): Single<MarketplaceListModel>
    fun getEditorPick(): Single<MarketplaceListModel>
    fun getInstruments(): Single<List<String>>
    fun getFilters(): Single<MarketplaceFilterModel>
    /**
     * This is the only operation that keeps the ApiResponse wrapper around its model.
     */
    fun startBot(startBotBody: StartBotBody): Single<ApiResponse<StartBotModel>>
    fun getBotSettings(id: Int): Single<BotSettingsModel>
    /**
     * range chooses the period over which profitability is reported for bot id.
     */
    fun getBotProfitability(id: Int, range: MarketplaceRange): Single<MarketplaceItemViewModel>

}
