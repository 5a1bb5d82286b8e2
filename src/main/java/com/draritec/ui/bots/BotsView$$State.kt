/*
 * Records each BotsView call made by a presenter as a command object, so that views attaching
 * later can be brought to the same screen state. Each BotsView method builds the matching inner
 * command, registers it with mViewCommands, forwards the call to every attached view and then
 * signals completion. The strategy class each command passes to ViewCommand decides what stays
 * queued: AddToEndStrategy for all but openBot, and OneExecutionStateStrategy for openBot.
 */
package com.draritec.ui.bots

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.marketplace.FiltersObject
import com.draritec.ui.marketplace.filters.top.FilterViewModel

class `BotsView$$State` : MvpViewState<BotsView>(), BotsView {

    /**
     * Every method below follows these steps in this order. Because beforeApply lets the strategy
     * store the command first, the command is kept even when no view is attached. With no view,
     * the method returns before afterApply, leaving the command pending for the next view that
     * attaches.
     */
    override fun setupBotsList(list: List<RecyclerViewModel>) {
        val command = SetupBotsListCommand(list)
        mViewCommands.beforeApply(command)
        // mViews is checked for null as well because it is a field of the Java base class
        // MvpViewState.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setupBotsList(list)
        }
        // afterApply runs only after every attached view has handled the call. Under
        // AddToEndStrategy it leaves the queue unchanged; for openBot it drops the command.
        mViewCommands.afterApply(command)
    }

    override fun setupBotsListFromFilter(list: List<RecyclerViewModel>) {
        val command = SetupBotsListFromFilterCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setupBotsListFromFilter(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Filter lists and bot lists are separate commands, so both stay queued and a new view
     * receives each one in the order it was called.
     */
    override fun setupFiltersList(list: List<RecyclerViewModel>) {
        val command = SetupFiltersListCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setupFiltersList(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If no view is attached, the early return skips afterApply, so the pending OpenBotCommand is
     * delivered to the next view that attaches and is dropped after that.
     */
    override fun openBot(bot: BotViewModel) {
        val command = OpenBotCommand(bot)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.openBot(bot)
        }
        mViewCommands.afterApply(command)
    }

    override fun setupBottomSheetFilters(filtersBottom: List<FilterViewModel>, title: String) {
        val command = SetupBottomSheetFiltersCommand(filtersBottom, title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setupBottomSheetFilters(filtersBottom, title)
        }
        mViewCommands.afterApply(command)
    }

    override fun showFiltersScreen(filterState: FiltersObject, exchanges: List<BaseItem>, onlyExchange: Boolean) {
        val command = ShowFiltersScreenCommand(filterState, exchanges, onlyExchange)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showFiltersScreen(filterState, exchanges, onlyExchange)
        }
        mViewCommands.afterApply(command)
    }

    override fun showFilterList(list: List<RecyclerViewModel>) {
        val command = ShowFilterListCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showFilterList(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends on every call, and no strategy used here removes these commands.
     * Three showLoading/hideLoading pairs therefore leave six commands, which a new view replays
     * one after another.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This has its own command, separate from showLoading, so a replay repeats whichever loading
     * variant was actually called.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingWoHideContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload uses ShowError1Command because two nested classes cannot share the name
     * ShowErrorCommand; both carry the tag showError.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A dialog error is also queued under AddToEndStrategy, so it is shown again to each view that
     * attaches later.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDialogError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command keeps its arguments and, in apply, repeats the call on whatever view the view
     * state passes it, either at once or during a later replay. The first constructor argument is
     * the command's tag, and the second is its strategy class.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<BotsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<BotsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showContent()
        }
    }

    inner class ShowError1Command(val error: Int) : ViewCommand<BotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<BotsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<BotsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<BotsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<BotsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showLoading()
        }
    }

    inner class ShowFilterListCommand(val list: List<RecyclerViewModel>) : ViewCommand<BotsView>("showFilterList", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showFilterList(list)
        }
    }

    /**
     * onlyExchange is stored as received; its false default comes from the BotsView declaration,
     * which this override inherits.
     */
    inner class ShowFiltersScreenCommand(val filterState: FiltersObject, val exchanges: List<BaseItem>, val onlyExchange: Boolean) : ViewCommand<BotsView>("showFiltersScreen", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.showFiltersScreen(filterState, exchanges, onlyExchange)
        }
    }

    inner class SetupBottomSheetFiltersCommand(val filtersBottom: List<FilterViewModel>, val title: String) : ViewCommand<BotsView>("setupBottomSheetFilters", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.setupBottomSheetFilters(filtersBottom, title)
        }
    }

    /**
     * Under OneExecutionStateStrategy this command is applied once and not queued, so a view that
     * re-attaches does not receive openBot again.
     */
    inner class OpenBotCommand(val bot: BotViewModel) : ViewCommand<BotsView>("openBot", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.openBot(bot)
        }
    }

    inner class SetupFiltersListCommand(val list: List<RecyclerViewModel>) : ViewCommand<BotsView>("setupFiltersList", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.setupFiltersList(list)
        }
    }

    inner class SetupBotsListFromFilterCommand(val list: List<RecyclerViewModel>) : ViewCommand<BotsView>("setupBotsListFromFilter", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.setupBotsListFromFilter(list)
        }
    }

    /**
     * Separate from SetupBotsListFromFilterCommand, so a full list and a filtered list can both
     * sit in the queue and replay in call order.
     */
    inner class SetupBotsListCommand(val list: List<RecyclerViewModel>) : ViewCommand<BotsView>("setupBotsList", AddToEndStrategy::class.java) {
        override fun apply(view: BotsView) {
            view.setupBotsList(list)
        }
    }
}
