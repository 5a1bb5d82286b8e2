/*
 * Drives the bots list screen: it loads the user's bots, keeps a row of filter chips in step with
 * a FiltersObject state, and filters and sorts the loaded bots on the device. onRefresh fetches
 * the bots into gettedList, then fetches marketplace filters once, and updateFilters rebuilds
 * their exchange_id options from the bots' accesses. Chip taps go through onClickFilter,
 * bottom-sheet picks through onClickBottomFilter, and the full filter screen reports back through
 * the static listener set on first attach. Each path changes filterState, re-syncs filtersList and
 * then has onFilterList recompute the visible list from gettedList.
 */
package com.draritec.ui.bots

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.MarketplaceRepositoryProvider
import com.draritec.serverDateFormat
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.marketplace.FilterButtons
import com.draritec.ui.marketplace.FiltersObject
import com.draritec.ui.marketplace.Market
import com.draritec.ui.marketplace.SortBy
import com.draritec.ui.marketplace.StrategyTypes
import com.draritec.ui.marketplace.Template
import com.draritec.ui.marketplace.filters.top.FilterViewModel
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class BotsPresenter : BasePresenter<BotsView>() {
    companion object {
        /**
         * Static hook that other screens use to push filter changes into the live presenter; it is
         * set on first attach and cleared on destroy.
         */
        var listener: UpdateListener? = null
    }

    /**
     * Callbacks for the filter screens: onUpdate hands over a whole new filter state, and
     * onSelectInstrument a single instrument value, where an empty string clears it.
     */
    interface UpdateListener {
        fun onUpdate(filter: FiltersObject)

        fun onSelectInstrument(value: String)
    }

    /**
     * Returns the same private updateListener object; inside the class the bare name listener
     * resolves to this property, so the companion field is always written as
     * BotsPresenter.listener.
     */
    val listener: UpdateListener
        get() = updateListener

    /**
     * Marketplace filter options, stored only on the first successful refresh; later refreshes
     * leave them, and their exchange_id, as they were.
     */
    private var filters: MarketplaceFilterModel? = null

    /**
     * Counts onFilterList calls; the filtered list reaches the view only from the second call on,
     * so the call made during onRefresh's setTopFilters, before any bots have loaded, is skipped.
     */
    var loadingCounter = 0

    /**
     * onRefresh sends currentStrategy, which starts as this full list and is never reassigned
     * here, and setupBot always sends this list.
     */
    private var allStrategies = listOf("Santa1", "Santa1s", "Santa2", "Santa2s", "Santa2F", "Santa2Fs")
    private var gridStrategies = listOf("Santa1", "Santa1s")
    private var dcaStrategies = listOf("Santa2", "Santa2s")
    private var futuresStrategies = listOf("Santa2F", "Santa2Fs")
    private var currentStrategy = allStrategies
    private var originalList = listOf<BotViewModel>()

    /**
     * Builds the default chips before onRefresh, because onRefresh calls setTopFilters, which
     * looks chips up by type and casts them without null checks.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        initFilters()
        onRefresh()
        BotsPresenter.listener = updateListener
    }

    override fun onDestroy() {
        // Identity check, so destroying this presenter doesn't clear a listener registered by
        // another instance.
        if (BotsPresenter.listener === updateListener)
            BotsPresenter.listener = null
        super.onDestroy()
    }

    private val updateListener: (UpdateListener) = object : UpdateListener {
        override fun onUpdate(filter: FiltersObject) {
            // Takes the caller's FiltersObject itself, not a copy, so later changes such as
            // instrument updates are made on that same object.
            filterState = filter
            setTopFilters()
            onFilterList()
        }

        override fun onSelectInstrument(value: String) {
            // An empty value clears the instrument; the chip at index 1 is removed only if it is
            // the INSTRUMENT chip, which is the slot setTopFilters inserts it into.
            if (value == "" && (filtersList.getOrNull(1) as? FilterViewModel)?.filterButtonType == FilterButtons.INSTRUMENT)
                filtersList.removeAt(1)
            filterState.instrument = value
            setTopFilters()
            onFilterList()
        }
    }

    var filtersList = mutableListOf<RecyclerViewModel>()
    /**
     * Baseline for no active filters: every reset uses a copy of it, and the Clear chip and the
     * ALL chip's active flag follow whether filterState differs from it.
     */
    private val defaultFilterState = FiltersObject()
    private var filterState = defaultFilterState.copy()

    /**
     * A single shared Clear chip, so removing and re-adding it reuses the same object.
     */
    var clearAllItem: FilterViewModel =
        FilterViewModel(FilterButtons.CLEAR, "Clear all")

    /**
     * Resets filterState to the defaults before loading, so the unfiltered list that is shown next
     * matches the chip state.
     */
    fun onRefresh() {
        filterState = defaultFilterState.copy()
        setTopFilters()
        disposable += BotsRepositoryProvider.instance.getBotList(currentStrategy, null, 0, 1000000)
            .addSchedulers()
            .flatMap { resp ->
                viewState.showContent()
                // Active bots first, each group ordered by id
                val sorted = resp.sortedBy { it.id }.sortedByDescending { it.status == BenderBotStatus.ACTIVE }
                // Kept as the unfiltered source for onFilterList and updateFilters. For ids 1
                // (paused), 2 and 3 (active) the order is 2, 3, 1, because sortedByDescending is
                // stable.
                gettedList = sorted
                viewState.setupBotsList(sorted)
                // Chains the marketplace filters request, so subscribe receives the filters, not
                // the bots; showContent has already run once the bots arrived.
                return@flatMap MarketplaceRepositoryProvider.instance.getFilters()
                    .addSchedulers()
            }
            .doOnSubscribe { viewState.showLoadingWoHideContent() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe({
                // Only the first result is kept; on later refreshes the filters reply is ignored
                // and updateFilters is not rerun.
                if (filters == null) {
                    filters = it
                    updateFilters()
                }
            }, ::handleError)
    }

    var gettedList = listOf<BotViewModel>()
    /**
     * Replaces the server's exchange_id options with one item per distinct access on the loaded
     * bots, using the access id as a string value and its name as the label.
     */
    fun updateFilters() {
        val instruments = mutableListOf<BaseItem>()

        for (bot in gettedList){
            if (bot.access != null) {
                instruments += BaseItem(value = bot.access?.id.toString(), label = bot.access?.name)
            }
        }

        // Sorting is on the string value, so ids order as text, with "10" before "9".
        filters?.exchange_id = instruments.distinctBy { it.value }.sortedBy { it.value }
    }

    /**
     * Handles taps on the top chip row; ALL and EXCHANGE open the full filter screen only once the
     * marketplace filters have loaded, and EXCHANGE also passes true.
     */
    fun onClickFilter(filter: FilterViewModel) {
        when (filter.filterButtonType) {
            FilterButtons.ALL -> {
                filters?.exchange_id?.let {
                    viewState.showFiltersScreen(
                        filterState,
                        it
                    )
                }
            }
            FilterButtons.STRATEGY ->
                viewState.setupBottomSheetFilters(
                    strategyList,
                    "Strategy"
                )
            FilterButtons.TEMPLATE ->
                viewState.setupBottomSheetFilters(
                    templateList,
                    "Template"
                )
            FilterButtons.EXCHANGE -> {
                filters?.exchange_id?.let {
                    viewState.showFiltersScreen(
                        filterState,
                        it,
                        true
                    )
                }
            }
            FilterButtons.SORT ->
                viewState.setupBottomSheetFilters(
                    sortList,
                    "Sort"
                )
            // initFilters drops the Clear and INSTRUMENT chips and emits the row itself, then the
            // state is reset and the list refiltered; setTopFilters is not called here.
            FilterButtons.CLEAR -> {
                initFilters()
                filterState = defaultFilterState.copy()
                onFilterList()
            }
            FilterButtons.INSTRUMENT -> {
                // Assumes the INSTRUMENT chip sits at index 1, where setTopFilters inserts it;
                // setTopFilters then finds no chip left to remove.
                filtersList.removeAt(1)
                filterState.instrument = ""
                setTopFilters()
            }
            else -> {}
        }
    }

    /**
     * Rewrites chip titles and active flags from filterState, adds or removes the INSTRUMENT and
     * Clear chips, emits the row and refilters. Each lookup casts the found chip, so the STRATEGY,
     * TEMPLATE, EXCHANGE and SORT chips must be in filtersList.
     */
    fun setTopFilters() {
        when (filterState.strategy) {
            StrategyTypes.SHORT, StrategyTypes.LONG -> {
                val strategyBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel
                strategyBtn.title = filterState.strategy.humanizedTitle
                strategyBtn.active = true
            }
            StrategyTypes.ALL -> {
                val strategyBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel
                strategyBtn.title = "Strategy"
                strategyBtn.active = false
            }
        }

        // FUTURES falls through to else, leaving the Template chip's title and active flag
        // unchanged.
        when (filterState.template) {
            Template.GRID, Template.DCA -> {
                val templateBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel
                templateBtn.title = filterState.template.humanizedTitle
                templateBtn.active = true

            }
            Template.ALL -> {
                val templateBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel
                templateBtn.title = "Template"
                templateBtn.active = false
            }
            else -> {}
        }

        if (filterState.exchanges.isEmpty()) {
            val exchangeBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.EXCHANGE } as FilterViewModel
            exchangeBtn.title = "Access"
            exchangeBtn.active = false
        } else if (filterState.exchanges.isNotEmpty()) {
            val exchangeBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.EXCHANGE } as FilterViewModel
            // The title shows the count of selected accesses, so two selected ids give "Accesses:
            // 2".
            exchangeBtn.title = "Accesses: ${filterState.exchanges.size}"
            exchangeBtn.active = true
        }

        when (filterState.sortBy) {
            SortBy.COPIED, SortBy.AGE, SortBy.LAST_ACTIVE, SortBy.NAME -> {
                val sortBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel
                sortBtn.title = filterState.sortBy.humanizedTitle
                sortBtn.active = true
            }
            SortBy.PROFITABLILTY -> {
                val sortBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel
                sortBtn.title = "Sort"
                sortBtn.active = false
            }
        }

        // The INSTRUMENT chip is placed at index 1, just after the ALL chip, or retitled in place
        // if it already exists; the removals elsewhere rely on that index.
        if (filterState.instrument.isNotEmpty()) {
            val instrumentBtn = filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.INSTRUMENT }
            if (instrumentBtn == null)
                filtersList.add(1,FilterViewModel(FilterButtons.INSTRUMENT, filterState.instrument))
            else
                (instrumentBtn as FilterViewModel).title = filterState.instrument
        } else if (filterState.instrument.isEmpty()){
            val instrumentBtn = filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.INSTRUMENT }
            if (instrumentBtn != null)
                filtersList.remove(instrumentBtn)
        }

        // Any difference from the defaults adds a single Clear all chip and marks the first chip
        // (ALL) active. Matching the defaults drops the Clear chip again.
        if (defaultFilterState != filterState) {
            val clrBtn = filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR }
            if (clrBtn == null)
                filtersList.add(clearAllItem)
            (filtersList.first() as FilterViewModel).active = true
        } else {
            filtersList.removeAll { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR }
            (filtersList.first() as FilterViewModel).active = false
        }

        // The emit comes after every add and remove above, because emitFilterList recomputes the
        // last-item flag from the final list order.
        emitFilterList(filtersList)
        onFilterList()
    }

    /**
     * Rebuilds the row in place as ALL, STRATEGY, TEMPLATE, EXCHANGE, SORT; index 0 must stay the
     * ALL chip, since its active flag marks any non-default filter.
     */
    fun initFilters() {
        filtersList.clear()
        filtersList.add(FilterViewModel(FilterButtons.ALL))
        filtersList.add(FilterViewModel(FilterButtons.STRATEGY, "Strategy"))
        filtersList.add(FilterViewModel(FilterButtons.TEMPLATE, "Template"))
        filtersList.add(FilterViewModel(FilterButtons.EXCHANGE, "Access"))
        filtersList.add(FilterViewModel(FilterButtons.SORT, "Sort"))

        emitFilterList(filtersList)
    }

    fun emitFilterList(list: List<RecyclerViewModel>) {
        // Flags are reset on every chip before marking the last one. With 6 chips only index 5
        // ends up with lastItem.
        list.forEachIndexed { i, it ->
            (it as FilterViewModel).lastItem = false
            it.firstItem = false
            if (i == (list.size - 1)) {
                it.lastItem = true
            }
        }
        viewState.showFilterList(list)
    }

    /**
     * Applies a pick from a bottom sheet: the picked item's title holds an enum constant name,
     * parsed with valueOf, so a title that is not a constant name throws IllegalArgumentException.
     * Only the matching chip and the Clear chip are updated here; the INSTRUMENT chip is not
     * touched.
     */
    fun onClickBottomFilter(filter: FilterViewModel) {
        when (filter.filterButtonType) {
            FilterButtons.STRATEGY -> {
                filter.title?.let { title ->
                    filterState.strategy = StrategyTypes.valueOf(title)
                    // The comparison is against the default, so picking the default value restores
                    // the plain "Strategy" title and an inactive chip.
                    if (filterState.strategy != defaultFilterState.strategy) {
                        val strategyBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel
                        strategyBtn.title = filterState.strategy.humanizedTitle
                        strategyBtn.active = true
                    } else {
                        val strategyBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel
                        strategyBtn.title = "Strategy"
                        strategyBtn.active = false
                    }
                }
            }
            FilterButtons.TEMPLATE -> {
                filter.title?.let { title ->
                    filterState.template = Template.valueOf(title)
                    if (filterState.template != defaultFilterState.template) {
                        val templateBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel
                        templateBtn.title = filterState.template.humanizedTitle
                        templateBtn.active = true
                    } else {
                        val templateBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel
                        templateBtn.title = "Template"
                        templateBtn.active = false
                    }
                }
            }
            FilterButtons.SORT -> {
                filter.title?.let { title ->
                    filterState.sortBy = SortBy.valueOf(title)
                    if (filterState.sortBy != defaultFilterState.sortBy) {
                        val sortBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel
                        sortBtn.title = filterState.sortBy.humanizedTitle
                        sortBtn.active = true
                    } else {
                        val sortBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel
                        sortBtn.title = "Sort"
                        sortBtn.active = false
                    }
                }
            }
            FilterButtons.MARKET -> {
                filter.title?.let { title ->
                    filterState.market = Market.valueOf(title)
                    if (filterState.market != defaultFilterState.market) {
                        val marketBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel
                        marketBtn.title = filterState.market.humanizedTitle
                        marketBtn.active = true
                    } else {
                        val marketBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel
                        marketBtn.title = "Market"
                        marketBtn.active = false
                    }
                }
            }
            FilterButtons.RANGE -> {
                filter.title?.let { title ->
                    filterState.range = MarketplaceRange.valueOf(title)
                    if (filterState.range != defaultFilterState.range) {
                        val rangeBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel
                        rangeBtn.title = filterState.range.humanizedTitle
                        rangeBtn.active = true
                    } else {
                        val rangeBtn = filtersList.find { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel
                        rangeBtn.title = "Range"
                        rangeBtn.active = false
                    }
                }
            }
            else -> {}
        }

        if (defaultFilterState != filterState) {
            val clrBtn = filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR }
            if (clrBtn == null)
                filtersList.add(clearAllItem)
            (filtersList.first() as FilterViewModel).active = true
        } else {
            filtersList.removeAll { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR }
            (filtersList.first() as FilterViewModel).active = false
        }

        emitFilterList(filtersList)
        onFilterList()
    }

    /**
     * Bottom-sheet options; the second argument is the enum name that onClickBottomFilter passes
     * to valueOf.
     */
    var strategyList = mutableListOf(
        FilterViewModel(FilterButtons.STRATEGY, StrategyTypes.ALL.name, StrategyTypes.ALL.humanizedTitle),
        FilterViewModel(FilterButtons.STRATEGY, StrategyTypes.SHORT.name, StrategyTypes.SHORT.humanizedTitle),
        FilterViewModel(FilterButtons.STRATEGY, StrategyTypes.LONG.name, StrategyTypes.LONG.humanizedTitle)
    )

    /**
     * Offers FUTURES, which onFilterList filters on even though setTopFilters gives it no chip
     * label.
     */
    var templateList = mutableListOf(
        FilterViewModel(FilterButtons.TEMPLATE, Template.ALL.name, Template.ALL.humanizedTitle),
        FilterViewModel(FilterButtons.TEMPLATE, Template.DCA.name, Template.DCA.humanizedTitle),
        FilterViewModel(FilterButtons.TEMPLATE, Template.GRID.name, Template.GRID.humanizedTitle),
        FilterViewModel(FilterButtons.TEMPLATE, Template.FUTURES.name, Template.FUTURES.humanizedTitle)
    )

    /**
     * COPIED, which setTopFilters handles, is not offered here; LAST_ACTIVE and NAME use literal
     * labels.
     */
    var sortList = mutableListOf(
        FilterViewModel(FilterButtons.SORT, SortBy.PROFITABLILTY.name, SortBy.PROFITABLILTY.humanizedTitle),
        FilterViewModel(FilterButtons.SORT, SortBy.LAST_ACTIVE.name, "Last active"),
        FilterViewModel(FilterButtons.SORT, SortBy.NAME.name, "Name"),
        FilterViewModel(FilterButtons.SORT, SortBy.AGE.name, SortBy.AGE.humanizedTitle)
    )

    /**
     * Fetches the bots again with every strategy and opens the one whose id equals bot_id; if none
     * matches, nothing opens.
     */
    fun setupBot(bot: BenderRobotResponse) {
        disposable += BotsRepositoryProvider.instance.getBotList(allStrategies, null, 0, 1000000)
            .addSchedulers()
            .subscribe({ resp ->
                viewState.showContent()
                val element = resp?.firstOrNull { it.id == bot.bot_id }
                if (element != null) {
                    viewState.openBot(element)
                }
            }, ::handleError)
    }

    fun onFilterList() {
        // Works on a copy, so the filters and sorts below never change gettedList.
        var newList: List<BotViewModel> = ArrayList<BotViewModel>().apply { addAll(gettedList) }
        when (filterState.strategy) {
            // SHORT keeps the three names ending in s, and LONG keeps the other three; ALL still
            // drops any bot whose strategy_name is none of the six.
            StrategyTypes.SHORT -> {
                newList =
                    newList.filter { it.strategy_name == "Santa1s" || it.strategy_name == "Santa2s" || it.strategy_name == "Santa2Fs" }
            }
            StrategyTypes.LONG -> {
                newList =
                    newList.filter { it.strategy_name == "Santa1" || it.strategy_name == "Santa2" || it.strategy_name == "Santa2F" }
            }
            StrategyTypes.ALL -> {

                newList =
                    newList.filter { it.strategy_name == "Santa1s" || it.strategy_name == "Santa2s" || it.strategy_name == "Santa2Fs"
                            || it.strategy_name == "Santa1" || it.strategy_name == "Santa2" || it.strategy_name == "Santa2F"
                    }
            }
        }

        // Template narrows by strategy family, and both filters apply, so SHORT with GRID leaves
        // only "Santa1s".
        when (filterState.template) {
            Template.GRID -> newList = newList.filter {
                it.strategy_name == "Santa1" || it.strategy_name == "Santa1s"
            }
            Template.DCA -> newList = newList.filter {
                it.strategy_name == "Santa2" || it.strategy_name == "Santa2s"
            }
            Template.FUTURES -> newList = newList.filter {
                it.strategy_name == "Santa2F" || it.strategy_name == "Santa2Fs"
            }

            Template.ALL -> {
                newList =
                    newList.filter { it.strategy_name == "Santa1s" || it.strategy_name == "Santa2s" || it.strategy_name == "Santa2Fs"
                            || it.strategy_name == "Santa1" || it.strategy_name == "Santa2" || it.strategy_name == "Santa2F" }

            }
        }

        // Local helper; parse throws on a malformed date, and bots with a null date sort first
        // because sortedBy puts null keys first.
        fun String.stringToTimestamp() = serverDateFormat.parse(this).time

        when (filterState.sortBy) {
            // Ascending then reversed, so the highest profit comes first and nulls come last: 5,
            // null, -2 becomes 5, -2, null.
            SortBy.PROFITABLILTY -> newList =
                newList.sortedBy { it.realPnl?.value }.reversed()
            // AGE orders by id, highest first, while LAST_ACTIVE below runs oldest activity first.
            SortBy.AGE -> newList = newList.sortedBy { it.id }.reversed()
            SortBy.LAST_ACTIVE -> newList = newList.sortedBy { it.last_activity_at?.stringToTimestamp() }
            SortBy.NAME -> newList = newList.sortedBy { it.name }
            else -> {}
        }

        // Keeps a bot when its access_id equals any selected id, in sorted order; toInt throws
        // NumberFormatException on a non-numeric id, and a bot is added once per matching id.
        if (filterState.exchanges.isNotEmpty()) {
            var newList1 = listOf<BotViewModel>()
            newList.forEach { bot ->
                filterState.exchanges.forEach { instrument ->
                    val intID: Int = instrument.toInt()
                    if(bot.access_id == intID)
                        newList1 = newList1 + bot
                }
            }
            newList = newList1
        }

        // The first call leaves loadingCounter at 1 and shows nothing; every later call pushes the
        // filtered list.
        loadingCounter++
        if (loadingCounter > 1) {
            viewState.setupBotsListFromFilter(newList)
        }
    }
}
