package com.draritec.ui.bots

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.base.BaseView
import com.draritec.ui.marketplace.FiltersObject
import com.draritec.ui.marketplace.filters.top.FilterViewModel

/**
 * Every command except openBot uses AddToEndStrategy. Each such call is queued in the view state and replayed, in call
 * order, to any view that attaches later. openBot is delivered once and not replayed.
 */
interface BotsView : BaseView {
    @StateStrategyType(AddToEndStrategy::class)
    fun setupBotsList(list: List<RecyclerViewModel>)

    @StateStrategyType(AddToEndStrategy::class)
    fun setupBotsListFromFilter(list: List<RecyclerViewModel>)

    @StateStrategyType(AddToEndStrategy::class)
    fun setupFiltersList(list: List<RecyclerViewModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openBot(bot: BotViewModel)

    @StateStrategyType(AddToEndStrategy::class)
    fun setupBottomSheetFilters(filtersBottom: List<FilterViewModel>, title: String)

    /**
     * onlyExchange defaults to false, and the state class stores whatever value the caller passed.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showFiltersScreen(filterState: FiltersObject, exchanges: List<BaseItem>, onlyExchange : Boolean = false)

    @StateStrategyType(AddToEndStrategy::class)
    fun showFilterList(list: List<RecyclerViewModel>)
}
