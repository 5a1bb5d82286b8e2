/*
 * Implements the marketplace repository by fetching a MarketplaceService from ApiFactory on every
 * call and returning that service's RxJava Single. getMarkets flattens a FiltersObject into
 * separate request parameters, and the other methods forward an id, a range query or a request
 * body unchanged. No state is kept between calls, so the methods can be called in any order. The
 * identity maps change nothing, and getFilters, startBot and getBotProfitability return the
 * service result directly.
 */
package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.model.ApiResponse
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceListModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.StartBotBody
import com.draritec.data.model.marketplace.StartBotModel
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.data.retrofit.MarketplaceService
import com.draritec.ui.marketplace.FiltersObject

import io.reactivex.Single

class MarketplaceRepositoryImpl : MarketplaceRepository {
    override fun getMarkets(
        page: Int,
        filters: FiltersObject
    ): Single<MarketplaceListModel> {
        // Each filter group supplies its query value. An empty instrument is sent as null rather
        // than "", so "" becomes null while "X" is passed as "X".
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .getMarkets(
                strategies = filters.strategy.query,
                templates = filters.template.query,
                markets = filters.market.query,
                range_ = filters.range.query,
                orderType = filters.sortDirection.query,
                sort = filters.sortBy.query,
                page = page,
                exchanges = filters.exchanges,
                instrument = if (filters.instrument == "") null else filters.instrument
            )
            .map {
                it
            }
    }

    override fun getEditorPick(): Single<MarketplaceListModel> {
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .getEditorPick()
            .map {
                it
            }
    }

    override fun getBotSettings(id: Int): Single<BotSettingsModel> {
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .getBotSettings(id = id)
            .map { it }
    }

    override fun getInstruments(): Single<List<String>> {
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .getInstruments()
            .map {
                it
            }
    }

    override fun getFilters(): Single<MarketplaceFilterModel> {
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .getFilters()
    }

    /**
     * The ApiResponse envelope is kept, so callers unwrap StartBotModel themselves.
     */
    override fun startBot(startBotBody: StartBotBody): Single<ApiResponse<StartBotModel>> {
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .startBot(body = startBotBody)
    }

    override fun getBotProfitability(
        id: Int,
        range: MarketplaceRange
    ): Single<MarketplaceItemViewModel> {
        // Only the range's query value goes to the service, not the MarketplaceRange itself.
        return ApiFactory.getRetrofitService<MarketplaceService>()
            .getBotProfitability(id = id, range = range.query)
    }
}
