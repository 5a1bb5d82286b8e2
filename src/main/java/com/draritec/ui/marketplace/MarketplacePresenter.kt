/*
 * Runs the marketplace screen: it keeps a row of filter chips, a mutable filter state compared
 * against a default copy, and the bot list built from four chained repository calls. Chip taps,
 * bottom-sheet picks and updates from other screens all change filterState and filtersList in
 * place, then re-emit the chips and reload page 1 through onRefresh; loadMore appends further
 * pages. initFilters must run before any chip update, because those updates cast firstOrNull
 * results and throw if a chip is missing. The companion slot publishes this presenter's listener
 * so other screens can push filter changes back.
 */
package com.draritec.ui.marketplace

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceEditorsListViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceHeaderViewModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.repository.MarketplaceRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.marketplace.filters.top.FilterViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign

/**
 * Every viewState call goes through the MarketplaceView$$State object supplied by the provider
 * class below.
 */
@InjectViewState
class MarketplacePresenter : BasePresenter<MarketplaceView>() {

    /**
     * initFilters runs before onRefresh so the chip row exists before anything looks chips up. The
     * listener is published only after both have run.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        initFilters()
        onRefresh()
        // Published after the first load so other screens can push filter changes. This single
        // static slot keeps pointing at this presenter's listener until another replaces it or
        // this presenter is destroyed.
        Companion.listener = this.listener
    }

    override fun onDestroy() {
        // The identity check leaves the slot alone when a newer presenter has already replaced it
        // with its own listener.
        if (Companion.listener === this.listener) Companion.listener = null
        super.onDestroy()
    }

    /**
     * Set from the response of the first page and compared with the incremented page in loadMore.
     * With pageSize 3, pages 2 and 3 can still be requested, and page 4 is refused.
     */
    private var pageSize: Int = 0
    /**
     * Set on subscribe and cleared after termination, so only one extra page request runs at a
     * time.
     */
    private var isLoadingMore = false
    /**
     * Holds the current refresh chain so the next onRefresh can drop it from disposable before
     * starting another.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Rows for the whole screen. Each onRefresh replaces it; pages from loadMore go straight to
     * the view and are never added here.
     */
    private var onAttachList: MutableList<RecyclerViewModel> = mutableListOf()
    /**
     * Filled during the third step of a refresh. It reaches the screen only when filtersEqual is
     * true.
     */
    private var editorsPickList: MutableList<RecyclerViewModel> = mutableListOf()
    /**
     * 1-based. onRefresh resets it to 1; loadMore advances it and steps it back on failure.
     */
    var page = 1
    /**
     * Reference for every 'is anything filtered' check. The presenter changes only copies of it,
     * so it keeps its initial values.
     */
    private val defaultFilterState = FiltersObject()
    /**
     * Sent to getMarkets and to the filter screens. Chip picks change fields on this object
     * directly.
     */
    private var filterState = defaultFilterState.copy()
    /**
     * Snapshot taken when a refresh starts, so the layout of the rows follows the filters as they
     * were when the request went out.
     */
    private var filtersEqual = defaultFilterState == filterState
    /**
     * Refilled on every refresh and passed to the search screen. It stays empty until the first
     * instruments call succeeds.
     */
    private val instruments: MutableList<String> = mutableListOf()
    /**
     * Chip row in display order: ALL, then the instrument chip at index 1 when present, then the
     * group chips, then CLEAR last when any filter differs from the default.
     */
    var filtersList = mutableListOf<RecyclerViewModel>()
    /**
     * Keeps only the first getFilters result for the presenter's lifetime. Exchange labels and the
     * screens opened from chips and rows wait until it is non-null.
     */
    private var filters: MarketplaceFilterModel? = null

    /**
     * One shared instance, so the CLEAR lookup and removal always deal with the same object.
     */
    var clearAllItem = FilterViewModel(
        filterButtonType = FilterButtons.CLEAR,
        title = "Clear all"
    )

    /**
     * Options for the bottom sheet. Each title holds the enum constant's name, because
     * onClickBottomFilter turns it back with valueOf; a title that is not an exact constant name
     * throws there. The same holds for the lists below.
     */
    var strategyList: List<FilterViewModel> = mutableListOf(
        FilterViewModel(
            filterButtonType = FilterButtons.STRATEGY,
            title = StrategyTypes.ALL.name,
            humanizedTitle = StrategyTypes.ALL.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.STRATEGY,
            title = StrategyTypes.SHORT.name,
            humanizedTitle = StrategyTypes.SHORT.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.STRATEGY,
            title = StrategyTypes.LONG.name,
            humanizedTitle = StrategyTypes.LONG.humanizedTitle
        )
    )

    var templateList: List<FilterViewModel> = mutableListOf(
        FilterViewModel(
            filterButtonType = FilterButtons.TEMPLATE,
            title = Template.ALL.name,
            humanizedTitle = Template.ALL.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.TEMPLATE,
            title = Template.DCA.name,
            humanizedTitle = Template.DCA.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.TEMPLATE,
            title = Template.GRID.name,
            humanizedTitle = Template.GRID.humanizedTitle
        )
    )

    var marketList: List<FilterViewModel> = mutableListOf(
        FilterViewModel(
            filterButtonType = FilterButtons.MARKET,
            title = Market.ALL.name,
            humanizedTitle = Market.ALL.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.MARKET,
            title = Market.FUTURES.name,
            humanizedTitle = Market.FUTURES.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.MARKET,
            title = Market.SPOT.name,
            humanizedTitle = Market.SPOT.humanizedTitle
        )
    )

    /**
     * Listed from MONTH down to DAYS_ONE. setTopFilters shows WEEK, not the first entry, as the
     * plain chip.
     */
    var rangeList: List<FilterViewModel> = mutableListOf(
        FilterViewModel(
            filterButtonType = FilterButtons.RANGE,
            title = MarketplaceRange.MONTH.name,
            humanizedTitle = MarketplaceRange.MONTH.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.RANGE,
            title = MarketplaceRange.WEEK.name,
            humanizedTitle = MarketplaceRange.WEEK.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.RANGE,
            title = MarketplaceRange.DAYS_THREE.name,
            humanizedTitle = MarketplaceRange.DAYS_THREE.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.RANGE,
            title = MarketplaceRange.DAYS_ONE.name,
            humanizedTitle = MarketplaceRange.DAYS_ONE.humanizedTitle
        )
    )

    var sortList: List<FilterViewModel> = mutableListOf(
        FilterViewModel(
            filterButtonType = FilterButtons.SORT,
            title = SortBy.PROFITABLILTY.name,
            humanizedTitle = SortBy.PROFITABLILTY.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.SORT,
            title = SortBy.AGE.name,
            humanizedTitle = SortBy.AGE.humanizedTitle
        ),
        FilterViewModel(
            filterButtonType = FilterButtons.SORT,
            title = SortBy.COPIED.name,
            humanizedTitle = SortBy.COPIED.humanizedTitle
        )
    )

    /**
     * Both callbacks end in setTopFilters, which relabels every chip, re-emits the row and reloads
     * page 1.
     */
    val listener: UpdateListener = object : UpdateListener {
        override fun onUpdate(filter: FiltersObject) {
            // The passed object itself becomes filterState; later chip clicks mutate it in place.
            // setTopFilters also calls onRefresh.
            filterState = filter
            setTopFilters()
        }

        override fun onSelectInstrument(value: String) {
            // An empty value clears the instrument; setTopFilters then drops the instrument chip
            // and calls onRefresh.
            filterState.instrument = value
            setTopFilters()
        }
    }

    /**
     * Chains getFilters, getInstruments, getEditorPick and getMarkets for page 1, each starting
     * only after the previous one emits. A failure at any step skips the rest and goes to
     * handleError, so the list on screen is not replaced. The loading indicator spans the whole
     * chain.
     */
    fun onRefresh() {
        // Resetting the page and both row lists first makes every refresh rebuild the screen from
        // scratch rather than append.
        page = 1
        filtersEqual = defaultFilterState == filterState
        onAttachList = mutableListOf()
        editorsPickList = mutableListOf()

        refreshDisposable?.let { disposable.remove(it) }
        disposable += MarketplaceRepositoryProvider.instance.getFilters().addSchedulers()
            .flatMap {
                // Later refreshes fetch the filters again but keep the first result.
                if (filters == null) filters = it

                MarketplaceRepositoryProvider.instance.getInstruments().addSchedulers()
            }
            .flatMap {
                // Clearing before adding keeps repeated refreshes from piling up duplicate
                // instruments.
                instruments.clear()
                instruments.addAll(it)

                MarketplaceRepositoryProvider.instance.getEditorPick().addSchedulers()
            }
            .flatMap {
                // With no editor's picks, neither the header nor the list model is added, and
                // editorsPickList stays empty.
                if (!it.items.isNullOrEmpty()) {

                    this.editorsPickList.add(MarketplaceHeaderViewModel(MarketplaceHeader.EDITORS_PICK))

                    it.items.let { marketplaceList ->
                        marketplaceList?.forEachIndexed { index, marketplaceItemViewModel ->
                            marketplaceItemViewModel.exchangeName = this.filters?.exchange_id?.firstOrNull {
                                // Each item's exchange_id is matched against the option values
                                // converted to Int. With no match, or before filters exist,
                                // exchangeName stays null.
                                it.value?.toInt() == marketplaceItemViewModel.exchange_id
                            }?.label

                            // Only the first pick gets firstItem; every pick gets editorsPick.
                            if (index == 0) marketplaceItemViewModel.firstItem = true
                            marketplaceItemViewModel.editorsPick = true
                        }
                    }

                    this.editorsPickList.add(MarketplaceEditorsListViewModel(it.items))
                }

                // page is always 1 here because of the reset above.
                MarketplaceRepositoryProvider.instance.getMarkets(page, filterState).addSchedulers()
            }
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe({ response ->
                viewState.showContent()

                // A response without pageSize keeps the previous limit.
                response.pageSize?.let {
                    pageSize = it
                }

                // Same label lookup as for the editor's picks.
                response.items?.forEach { marketplaceItemViewModel ->
                    marketplaceItemViewModel.exchangeName = filters?.exchange_id?.firstOrNull {
                        it.value?.toInt() == marketplaceItemViewModel.exchange_id
                    }?.label
                }

                // With default filters, 20 items and a non-empty editor's pick, the rows are: 1
                // header, 3 items, 2 pick rows, 1 header, then all 20 items, 27 in total. The
                // first three items appear twice. With any filter set, only the 20 items are
                // shown.
                response.items?.let { list ->
                    if (filtersEqual) {
                        onAttachList.add(MarketplaceHeaderViewModel(MarketplaceHeader.TOP_PERFORMERS))
                        onAttachList.addAll(list.take(3))
                        onAttachList.addAll(editorsPickList)
                        onAttachList.add(MarketplaceHeaderViewModel(MarketplaceHeader.ALL_BOTS))
                    }

                    onAttachList.addAll(list)
                }

                // If the response has no items, this shows an empty list, because onAttachList was
                // reset at the start.
                viewState.showMarketplaceItemsList(onAttachList)
            }, {
                handleError(it)
            }).also { refreshDisposable = it }
    }

    /**
     * Passes the live list, which is empty if no refresh has finished yet.
     */
    fun onSearchClicked() {
        viewState.openSearchFilterScreen(instruments)
    }

    /**
     * Rebuilds all seven chips in a fixed order and so drops any instrument or CLEAR chip. It does
     * not touch filterState; the CLEAR branch resets that separately.
     */
    fun initFilters() {
        this.filtersList.clear()

        // The ALL chip must stay at index 0. Other methods set its active flag through first().
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.ALL
            )
        )
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.STRATEGY,
                title = "Strategy"
            )
        )
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.TEMPLATE,
                title = "Template"
            )
        )
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.MARKET,
                title = "Market"
            )
        )
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.RANGE,
                title = "Range"
            )
        )
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.EXCHANGE,
                title = "Exchange"
            )
        )
        this.filtersList.add(
            FilterViewModel(
                filterButtonType = FilterButtons.SORT,
                title = "Sort"
            )
        )

        emitFilterList(this.filtersList)
    }

    /**
     * With seven chips, only Sort gets lastItem. After CLEAR is appended, CLEAR gets it and Sort
     * loses it on this pass. The same list object is handed to the view.
     */
    fun emitFilterList(list: List<RecyclerViewModel>) {
        list.forEachIndexed { index, recyclerViewModel ->
            recyclerViewModel as FilterViewModel

            // lastItem is reset on every item first, so a chip that moved away from the end loses
            // it; only the instrument chip keeps firstItem. Any item that is not a FilterViewModel
            // fails the cast.
            recyclerViewModel.lastItem = false
            recyclerViewModel.firstItem = recyclerViewModel.filterButtonType == FilterButtons.INSTRUMENT

            if (index == list.size - 1) {
                recyclerViewModel.lastItem = true
            }
        }

        viewState.showFilterList(list)
    }

    /**
     * Handles a pick from a bottom sheet. The option's title sets one field of filterState, and
     * the matching chip shows the humanized title and turns active, or reverts to its group name
     * when the value equals the default. Unlike setTopFilters there is no try, so an unknown title
     * or a missing chip throws here.
     */
    fun onClickBottomFilter(filter: FilterViewModel) {
        when (filter.filterButtonType) {
            FilterButtons.STRATEGY -> {
                // A null title leaves the state unchanged, but the code below still re-emits the
                // chips and refreshes.
                filter.title?.let {
                    this.filterState.strategy = StrategyTypes.valueOf(it)

                    if (this.filterState.strategy != defaultFilterState.strategy) {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel).let {
                            it.title = this.filterState.strategy.humanizedTitle
                            it.active = true
                        }
                    } else {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel).let {
                            it.title = "Strategy"
                            it.active = false
                        }
                    }
                }
            }
            FilterButtons.TEMPLATE -> {
                filter.title?.let {
                    this.filterState.template = Template.valueOf(it)

                    if (this.filterState.template != defaultFilterState.template) {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel).let {
                            it.title = this.filterState.template.humanizedTitle
                            it.active = true
                        }
                    } else {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel).let {
                            it.title = "Template"
                            it.active = false
                        }
                    }
                }
            }
            FilterButtons.MARKET -> {
                filter.title?.let {
                    this.filterState.market = Market.valueOf(it)

                    if (this.filterState.market != defaultFilterState.market) {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel).let {
                            it.title = this.filterState.market.humanizedTitle
                            it.active = true
                        }
                    } else {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel).let {
                            it.title = "Market"
                            it.active = false
                        }
                    }
                }
            }
            FilterButtons.RANGE -> {
                filter.title?.let {
                    this.filterState.range = MarketplaceRange.valueOf(it)

                    if (this.filterState.range != defaultFilterState.range) {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel).let {
                            it.title = this.filterState.range.humanizedTitle
                            it.active = true
                        }
                    } else {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel).let {
                            it.title = "Range"
                            it.active = false
                        }
                    }
                }
            }
            FilterButtons.SORT -> {
                filter.title?.let {
                    this.filterState.sortBy = SortBy.valueOf(it)

                    if (this.filterState.sortBy != defaultFilterState.sortBy) {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel).let {
                            it.title = this.filterState.sortBy.humanizedTitle
                            it.active = true
                        }
                    } else {
                        (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel).let {
                            it.title = "Sort"
                            it.active = false
                        }
                    }
                }
            }
            else -> {}
        }

        // The Clear chip is appended once, at the end, and dropped when the state is back at the
        // defaults. The first chip (ALL) marks whether any filter is non-default.
        if (defaultFilterState != filterState) {
            if (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR } == null) {
                this.filtersList.add(this.clearAllItem)
            }

            (this.filtersList.first() as FilterViewModel).active = true
        } else {
            this.filtersList.removeAll { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR }
            (this.filtersList.first() as FilterViewModel).active = false
        }

        // Every pick reloads page 1, even when the value did not change.
        emitFilterList(this.filtersList)
        onRefresh()
    }

    /**
     * Group chips open a bottom sheet with their options. EXCHANGE and ALL open the filter screen
     * and do nothing until filters has loaded. INSTRUMENT removes the instrument filter, and CLEAR
     * resets everything.
     */
    fun onClickFilter(filter: FilterViewModel) {
        when (filter.filterButtonType) {
            FilterButtons.STRATEGY -> {
                viewState.setupBottomSheetFilters(this.strategyList, "Strategy")
            }
            FilterButtons.TEMPLATE -> {
                viewState.setupBottomSheetFilters(this.templateList, "Template")
            }
            FilterButtons.MARKET -> {
                viewState.setupBottomSheetFilters(this.marketList, "Market")
            }
            FilterButtons.RANGE -> {
                viewState.setupBottomSheetFilters(this.rangeList, "Range")
            }
            FilterButtons.EXCHANGE -> {
                filters?.exchange_id?.let {
                    // The only difference from the ALL branch is the trailing true argument.
                    viewState.showFiltersScreen(this.filterState, it, true)
                }
            }
            FilterButtons.SORT -> {
                viewState.setupBottomSheetFilters(this.sortList, "Sort")
            }
            FilterButtons.ALL -> {
                filters?.exchange_id?.let {
                    viewState.showFiltersScreen(this.filterState, it)
                }
            }
            FilterButtons.INSTRUMENT -> {
                // Relies on the instrument chip sitting at index 1, where setTopFilters inserts
                // it. Once it is gone, setTopFilters finds no instrument chip to remove.
                this.filtersList.removeAt(1)
                this.filterState.instrument = ""
                setTopFilters()
            }
            FilterButtons.CLEAR -> {
                // Rebuilding the chips emits a row with no CLEAR chip. The state is then reset to
                // a fresh copy, so later picks cannot change defaultFilterState.
                initFilters()
                this.filterState = defaultFilterState.copy()

                onRefresh()
            }
        }
    }

    /**
     * Taps are ignored until filters has loaded. Row types other than these two do nothing.
     */
    fun viewModelClick(viewModel: RecyclerViewModel) {
        when (viewModel) {
            is MarketplaceHeaderViewModel -> filters?.let { viewState.openMarketplaceList(viewModel.item, it) }
            is MarketplaceItemViewModel -> filters?.let { viewState.openMarketplaceBotItem(viewModel, it) }
        }
    }

    /**
     * isLoadingMore is checked first, so page is not advanced while a request is pending. The
     * request uses the current filterState.
     */
    fun loadMore() {
        if (!isLoadingMore && ++page <= this.pageSize) {
            disposable += MarketplaceRepositoryProvider.instance.getMarkets(page, filterState)
                .addSchedulers()
                .doOnSubscribe {
                    isLoadingMore = true
                    viewState.showProgressBottom()
                }
                .doAfterTerminate {
                    isLoadingMore = false
                    viewState.hideProgressBottom()
                }
                .subscribe({
                    // New rows go to the view as they arrive. onAttachList does not get them, so
                    // the next refresh shows page 1 only.
                    it.items?.let { list ->
                        val toAdd: MutableList<RecyclerViewModel> = mutableListOf()

                        list.forEach { marketplaceItemViewModel ->
                            marketplaceItemViewModel.exchangeName = this.filters?.exchange_id?.firstOrNull {
                                it.value?.toInt() == marketplaceItemViewModel.exchange_id
                            }?.label
                        }

                        toAdd.addAll(list)

                        viewState.addMarketplaceItems(toAdd)
                    }
                }, {
                    // a failed page is requested again on the next loadMore
                    page--
                })
        }
    }

    /**
     * Relabels every chip from filterState. It is used when the state arrives from elsewhere,
     * whereas a bottom-sheet pick updates a single chip. Any exception, such as a missing chip
     * failing its cast, is caught at the end, and then neither the emit nor the refresh happens.
     */
    fun setTopFilters() {
        try {
            // In each group the plain case shows the group name and is inactive; any other value
            // shows its humanized title and is active.
            when (filterState.strategy) {
                StrategyTypes.ALL -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel).let {
                        it.title = "Strategy"
                        it.active = false
                    }
                }
                StrategyTypes.SHORT -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel).let {
                        it.title = filterState.strategy.humanizedTitle
                        it.active = true
                    }
                }
                StrategyTypes.LONG -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.STRATEGY } as FilterViewModel).let {
                        it.title = filterState.strategy.humanizedTitle
                        it.active = true
                    }
                }
            }

            when (filterState.template) {
                Template.ALL -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel).let {
                        it.title = "Template"
                        it.active = false
                    }
                }
                Template.DCA -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel).let {
                        it.title = filterState.template.humanizedTitle
                        it.active = true
                    }
                }
                Template.GRID -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.TEMPLATE } as FilterViewModel).let {
                        it.title = filterState.template.humanizedTitle
                        it.active = true
                    }
                }
                else -> {}
            }

            when (filterState.market) {
                Market.ALL -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel).let {
                        it.title = "Market"
                        it.active = false
                    }
                }
                Market.SPOT -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel).let {
                        it.title = filterState.market.humanizedTitle
                        it.active = true
                    }
                }
                Market.FUTURES -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.MARKET } as FilterViewModel).let {
                        it.title = filterState.market.humanizedTitle
                        it.active = true
                    }
                }
            }

            // Here WEEK is the plain case, while MONTH and the day ranges mark the chip active.
            when (filterState.range) {
                MarketplaceRange.MONTH -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel).let {
                        it.title = filterState.range.humanizedTitle
                        it.active = true
                    }
                }
                MarketplaceRange.WEEK -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel).let {
                        it.title = "Range"
                        it.active = false
                    }
                }
                MarketplaceRange.DAYS_ONE -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel).let {
                        it.title = filterState.range.humanizedTitle
                        it.active = true
                    }
                }
                MarketplaceRange.DAYS_THREE -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.RANGE } as FilterViewModel).let {
                        it.title = filterState.range.humanizedTitle
                        it.active = true
                    }
                }
            }

            // The label carries the count, for example two selected exchanges give "Exchanges: 2".
            if (filterState.exchanges.isEmpty()) {
                (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.EXCHANGE } as FilterViewModel).let {
                    it.title = "Exchange"
                    it.active = false
                }
            } else if (filterState.exchanges.isNotEmpty()) {
                (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.EXCHANGE } as FilterViewModel).let {
                    it.title = "Exchanges: " + filterState.exchanges.size
                    it.active = true
                }
            }

            when (filterState.sortBy) {
                SortBy.PROFITABLILTY -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel).let {
                        it.title = "Sort"
                        it.active = false
                    }
                }
                SortBy.AGE -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel).let {
                        it.title = filterState.sortBy.humanizedTitle
                        it.active = true
                    }
                }
                SortBy.COPIED -> {
                    (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.SORT } as FilterViewModel).let {
                        it.title = filterState.sortBy.humanizedTitle
                        it.active = true
                    }
                }
                else -> {}
            }

            // A new instrument chip goes in at index 1, right after ALL, with firstItem set. An
            // existing one only gets the new title.
            if (filterState.instrument.isNotEmpty()) {
                this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.INSTRUMENT }.let {
                    if (it == null) {
                        this.filtersList.add(1, FilterViewModel(
                            filterButtonType = FilterButtons.INSTRUMENT,
                            title = filterState.instrument,
                            firstItem = true
                        ))
                    } else {
                        (it as FilterViewModel).title = this.filterState.instrument
                    }
                }
            } else {
                if (filterState.instrument.isEmpty()) {
                    this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.INSTRUMENT }.let {
                        if (it != null) this.filtersList.remove(it)
                    }
                }
            }

            // Same CLEAR and ALL bookkeeping as at the end of onClickBottomFilter.
            if (defaultFilterState != filterState) {
                if (this.filtersList.firstOrNull { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR } == null) {
                    this.filtersList.add(this.clearAllItem)
                }

                (this.filtersList.first() as FilterViewModel).active = true
            } else {
                this.filtersList.removeAll { (it as FilterViewModel).filterButtonType == FilterButtons.CLEAR }
                (this.filtersList.first() as FilterViewModel).active = false
            }

            emitFilterList(this.filtersList)
            onRefresh()
        } catch (exception: Exception) {
            // A caught exception is only printed. The chips may be partly relabelled, and the list
            // is not reloaded.
            exception.printStackTrace()
        }
    }


    /**
     * One slot shared by all instances. It is null before any presenter attaches and after the
     * publishing presenter is destroyed.
     */
    companion object {
        var listener: UpdateListener? = null
    }

    /**
     * Lets other screens hand back a whole filter state or a single instrument name; an empty name
     * clears it.
     */
    interface UpdateListener {
        fun onUpdate(filter: FiltersObject)
        fun onSelectInstrument(value: String)
    }
}
