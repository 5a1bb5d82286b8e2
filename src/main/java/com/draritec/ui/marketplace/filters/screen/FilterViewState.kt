/*
 * Records each FilterView call as a Moxy ViewCommand and forwards it to every attached view, so
 * that a view attaching later can have the recorded calls replayed. Each override builds a command
 * and hands it to mViewCommands.beforeApply. It then returns at once if no view is attached, or
 * otherwise calls the same method on each view in mViews and ends with afterApply. The inner
 * command classes keep the call's arguments and repeat the call in apply. Every command uses
 * AddToEndStrategy, so the queue keeps all calls in the order they were made and never replaces an
 * earlier one.
 */
package com.draritec.ui.marketplace.filters.screen

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.marketplace.SortBy
import com.draritec.ui.marketplace.StrategyTypes

/**
 * Implements FilterView itself, so a caller can treat this state like a view; the real views are
 * reached only through mViews.
 */
class `FilterView$$State` : MvpViewState<FilterView>(), FilterView {
    /**
     * beforeApply runs before the attachment check, so the command is queued even when no view is
     * attached. The early return then skips both delivery and afterApply. Example: with no view
     * attached, calls with lists A and B queue two commands, and a view that attaches afterwards
     * receives A and then B.
     */
    override fun showExchanges(list: List<BaseItem>) {
        val showExchangesCommand =
            ShowExchangesCommand(list)
        mViewCommands.beforeApply(showExchangesCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showExchanges(list)
        }
        mViewCommands.afterApply(showExchangesCommand)
    }

    /**
     * Follows the showExchanges steps: queue, return if no view is attached, deliver to each view,
     * then afterApply.
     */
    override fun showSort(sortBy: SortBy) {
        val showSortCommand =
            ShowSortCommand(sortBy)
        mViewCommands.beforeApply(showSortCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showSort(
                sortBy
            )
        }
        mViewCommands.afterApply(showSortCommand)
    }

    override fun showStrategy(strategyTypes: StrategyTypes) {
        val showStrategyCommand =
            ShowStrategyCommand(strategyTypes)
        mViewCommands.beforeApply(showStrategyCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showStrategy(
                strategyTypes
            )
        }
        mViewCommands.afterApply(showStrategyCommand)
    }

    override fun showProfitabilityRange(profitabilityRange: MarketplaceRange) {
        val showProfitabilityRangeCommand =
            ShowProfitabilityRangeCommand(profitabilityRange)
        mViewCommands.beforeApply(showProfitabilityRangeCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProfitabilityRange(
                profitabilityRange
            )
        }
        mViewCommands.afterApply(showProfitabilityRangeCommand)
    }

    /**
     * back is queued like any data call, so under AddToEndStrategy a view attaching later is told
     * to go back again when the queue is replayed.
     */
    override fun back() {
        val backCommand = BackCommand()
        mViewCommands.beforeApply(backCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.back()
        }
        mViewCommands.afterApply(backCommand)
    }

    override fun onlyExchange() {
        val onlyExchangeCommand = OnlyExchangeCommand()
        mViewCommands.beforeApply(onlyExchangeCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onlyExchange()
        }
        mViewCommands.afterApply(onlyExchangeCommand)
    }

    /**
     * The FiltersType value is queued with the other calls, so on replay a view gets it in the
     * order it was issued relative to the show calls around it.
     */
    override fun showDataByFiltersType(filtersType: FiltersType) {
        val showDataByFiltersTypeCommand =
            ShowDataByFiltersTypeCommand(filtersType)
        mViewCommands.beforeApply(showDataByFiltersTypeCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDataByFiltersType(
                filtersType
            )
        }
        mViewCommands.afterApply(showDataByFiltersTypeCommand)
    }

    /**
     * showLoading, showLoadingWoHideContent, hideLoading, both showError overloads, showContent
     * and showDialogError come from BaseView, which FilterView extends; they follow the same
     * queue-then-deliver steps.
     */
    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        mViewCommands.beforeApply(showLoadingCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(showLoadingCommand)
    }

    override fun showLoadingWoHideContent() {
        val showLoadingWoHideContentCommand =
            ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(showLoadingWoHideContentCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingWoHideContent()
        }
        mViewCommands.afterApply(showLoadingWoHideContentCommand)
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        mViewCommands.beforeApply(hideLoadingCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(hideLoadingCommand)
    }

    /**
     * The String overload is recorded as ShowErrorCommand, which keeps it apart from the Int
     * overload's command.
     */
    override fun showError(error: String) {
        val showErrorCommand = ShowErrorCommand(error)
        mViewCommands.beforeApply(showErrorCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(showErrorCommand)
    }

    /**
     * Wrapped in ShowError1Command because its argument type differs from the String overload's,
     * though both commands carry the tag "showError".
     */
    override fun showError(error: Int) {
        val showError1Command = ShowError1Command(error)
        mViewCommands.beforeApply(showError1Command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(showError1Command)
    }

    override fun showContent() {
        val showContentCommand = ShowContentCommand()
        mViewCommands.beforeApply(showContentCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(showContentCommand)
    }

    override fun showDialogError(error: String) {
        val showDialogErrorCommand =
            ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(showDialogErrorCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDialogError(error)
        }
        mViewCommands.afterApply(showDialogErrorCommand)
    }

    /**
     * Holds the list passed to showExchanges; apply re-sends it to the view it is given. apply
     * uses !!, so passing null throws a NullPointerException instead of doing nothing.
     */
    inner class ShowExchangesCommand(
        val exchanges: List<BaseItem>
    ) : ViewCommand<FilterView?>(
        "showExchanges", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showExchanges(exchanges)
        }

    }

    inner class ShowSortCommand(
        val sortBy: SortBy
    ) : ViewCommand<FilterView?>(
        "showSort", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showSort(sortBy)
        }

    }

    inner class ShowStrategyCommand(
        val strategyTypes: StrategyTypes
    ) : ViewCommand<FilterView?>(
        "showStrategy", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showStrategy(strategyTypes)
        }

    }

    /**
     * Keeps the range under the name range; apply passes it to showProfitabilityRange unchanged.
     */
    inner class ShowProfitabilityRangeCommand(
      val range: MarketplaceRange
    ) : ViewCommand<FilterView?>(
        "showProfitabilityRange", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showProfitabilityRange(range)
        }

    }

    /**
     * Has no arguments; each back call adds another BackCommand, and all of them stay queued under
     * AddToEndStrategy.
     */
    inner class BackCommand : ViewCommand<FilterView?>(
        "back", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.back()
        }

    }

    inner class OnlyExchangeCommand : ViewCommand<FilterView?>(
        "onlyExchange", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.onlyExchange()
        }

    }

    /**
     * Repeats showDataByFiltersType with the stored FiltersType on the view it is applied to.
     */
    inner class ShowDataByFiltersTypeCommand(
        val filtersType: FiltersType
    ) : ViewCommand<FilterView?>(
        "showDataByFiltersType", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showDataByFiltersType(
                filtersType
            )
        }

    }

    inner class ShowLoadingCommand :
        ViewCommand<FilterView?>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showLoading()
        }

    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<FilterView?>(
            "showLoadingWoHideContent", AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showLoadingWoHideContent()
        }

    }

    inner class HideLoadingCommand :
        ViewCommand<FilterView?>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.hideLoading()
        }

    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<FilterView?>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showError(error)
        }

    }

    /**
     * Shares the "showError" tag with ShowErrorCommand. With AddToEndStrategy the tag does not
     * make one replace the other, so both kinds are replayed in the order they were issued.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<FilterView?>(
            "showError", AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showError(error)
        }

    }

    inner class ShowContentCommand :
        ViewCommand<FilterView?>("showContent", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showContent()
        }

    }

    /**
     * Queued with AddToEndStrategy like the rest, so a dialog error is shown again to each view
     * that attaches after it was issued.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<FilterView?>(
            "showDialogError", AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FilterView?) {
            mvpView!!.showDialogError(error)
        }

    }
}
