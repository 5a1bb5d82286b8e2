/*
 * Holds the two strategy choices, short and long, and at most one selection among them. The first
 * attached view receives the list with next disabled. Each click checks only the clicked strategy,
 * republishes the list and enables next. Next then navigates with the checked strategy and the
 * access object.
 */
package com.draritec.ui.starttrading.selectstrategy

import com.arellomobile.mvp.InjectViewState
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.starttrading.selectstrategy.model.TradingStrategyItem

@InjectViewState
class SelectTradingStrategyPresenter(val access: AccessResponse) :
    BasePresenter<SelectTradingStrategyView>() {

    /**
     * Replaced on each click, never mutated in place, so every list sent to the adapter holds
     * fresh item objects for its diff.
     */
    private var list: List<TradingStrategyItem> = listOf(
        TradingStrategyItem(
            strategy = StrategyResponse.SHORT,
            titleRes = R.string.strategy_short_title,
            descriptionRes = R.string.strategy_short_description,
            imageRes = R.drawable.ic_strategy_short,
            checked = false
        ),
        TradingStrategyItem(
            strategy = StrategyResponse.LONG,
            titleRes = R.string.strategy_long_title,
            descriptionRes = R.string.strategy_long_description,
            imageRes = R.drawable.ic_strategy_long,
            checked = false
        )
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // toMutableList hands the view a separate list, so the adapter never holds the presenter's
        // own list.
        viewState.setList(list.toMutableList())
        viewState.disableNext()
    }

    fun onItemClick(item: TradingStrategyItem) {
        // Example: clicking LONG while SHORT is checked yields SHORT false and LONG true. Clicking
        // the already checked item leaves it checked.
        list = list.map { it.copy(checked = it.strategy == item.strategy) }

        viewState.setList(list.toMutableList())
        viewState.enableNext()
    }

    fun onNextClick() {
        var strategy: StrategyResponse? = null
        // If nothing is checked, strategy stays null and no navigation happens.
        list.forEach { if (it.checked == true) it.strategy?.let { strategy = it } }
        strategy?.let { viewState.showMainDetailsScreen(access, it) }
    }
}
