/*
 * Records and forwards MarketplaceBotDetailsView calls, so the presenter can issue them whether or
 * not a view is attached. Each override wraps its arguments in an inner ViewCommand and passes it
 * to mViewCommands.beforeApply. It then calls the same method on every view in mViews and finishes
 * with afterApply. Each command's apply repeats that one call on a single view, which lets the
 * state bring a later-attached view up to date. All commands here use AddToEndStrategy, so the
 * queue keeps every call in the order it was made.
 */
package com.draritec.ui.marketplace.details

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.ChartDataModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel

import kotlin.Pair

/**
 * Implementing the same interface as the view lets the presenter call this state exactly as it
 * would call a real view.
 */
class `MarketplaceBotDetailsView$$State` : MvpViewState<MarketplaceBotDetailsView>(),
    MarketplaceBotDetailsView {

    /**
     * The command is queued before the emptiness check, so a call made while no view is attached
     * is still replayed when one attaches. In that case afterApply is skipped.
     */
    override fun setupPair(pair: String, base_url: String?, quote_url: String?) {
        val command = SetupPairCommand(pair, base_url, quote_url)
        mViewCommands.beforeApply(command)

        // A null or empty mViews means no view is attached, so returning here leaves the command
        // only in the queue.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupPair(pair, base_url, quote_url)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Captures the three arguments at call time. base_url and quote_url may be null and are passed
     * through unchanged on replay.
     */
    inner class SetupPairCommand(
        val pair: String,
        val base_url: String?,
        val quote_url: String?,
    ) : ViewCommand<MarketplaceBotDetailsView>("setupPair", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupPair(pair, base_url, quote_url)
        }
    }

    /**
     * drawable is forwarded as a raw Int; nothing here checks that it refers to a real resource.
     */
    override fun setupStrategy(type: String, strategy: String, drawable: Int) {
        val command = SetupStrategyCommand(type, strategy, drawable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupStrategy(type, strategy, drawable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The tag string matches the method name. Under AddToEndStrategy the tag only labels the
     * command and does not merge or replace earlier ones.
     */
    inner class SetupStrategyCommand(
        val type: String,
        val strategy: String,
        val drawable: Int
    ) : ViewCommand<MarketplaceBotDetailsView>("setupStrategy", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupStrategy(type, strategy, drawable)
        }
    }

    /**
     * Every call appends a new command, even when value equals the last one.
     */
    override fun setupMarket(value: String) {
        val command = SetupMarketCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupMarket(value)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetupMarketCommand(
        val value: String
    ) : ViewCommand<MarketplaceBotDetailsView>("setupMarket", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupMarket(value)
        }
    }

    /**
     * Same record-then-forward flow as setupMarket, with its own command type.
     */
    override fun setupAge(value: String) {
        val command = SetupAgeCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupAge(value)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetupAgeCommand(
        val value: String
    ) : ViewCommand<MarketplaceBotDetailsView>("setupAge", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupAge(value)
        }
    }

    /**
     * Each call adds its own command. After setupCopied(1), setupCopied(2) and setupCopied(3), a
     * newly attached view replays all three in order and ends with 3 applied.
     */
    override fun setupCopied(value: Int) {
        val command = SetupCopiedCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupCopied(value)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetupCopiedCommand(
        val value: Int
    ) : ViewCommand<MarketplaceBotDetailsView>("setupCopied", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupCopied(value)
        }
    }

    /**
     * The command holds the same Pair and list references, not copies, so a replay passes whatever
     * the list contains at replay time.
     */
    override fun initAdvancedSettings(pair: Pair<Boolean, List<RecyclerViewModel>>) {
        val command = InitAdvancedSettingsCommand(pair)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initAdvancedSettings(pair)
        }

        mViewCommands.afterApply(command)
    }

    inner class InitAdvancedSettingsCommand(
        val pair: Pair<Boolean, List<RecyclerViewModel>>
    ) : ViewCommand<MarketplaceBotDetailsView>(
        "initAdvancedSettings",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.initAdvancedSettings(pair)
        }

    }

    /**
     * A null profit is queued and forwarded like any other value, so the view must handle null on
     * both live calls and replays.
     */
    override fun setupProfit(profit: Double?) {
        val command = SetupProfitCommand(profit)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupProfit(profit)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetupProfitCommand(
        val profit: Double?
    ) : ViewCommand<MarketplaceBotDetailsView>("setupProfit", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupProfit(profit)
        }
    }

    /**
     * This navigation call is queued like the display calls. A view attaching after it replays
     * openNextScreen together with the rest of the queue.
     */
    override fun openNextScreen(
        havePayFeatures: Boolean,
        marketplaceItem: MarketplaceItemViewModel,
        availableAccess: List<AvailableAccessModel>,
        balance: Balance,
        botSettings: BotSettingsModel
    ) {
        // All five arguments are bundled into the command before any view is touched, so live
        // calls and replays receive identical references.
        val command = OpenNextScreenCommand(
            havePayFeatures,
            marketplaceItem,
            availableAccess,
            balance,
            botSettings
        )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openNextScreen(havePayFeatures, marketplaceItem, availableAccess, balance, botSettings)
        }

        mViewCommands.afterApply(command)
    }

    inner class OpenNextScreenCommand(
        val havePayFeatures: Boolean,
        val marketplaceItem: MarketplaceItemViewModel,
        val availableAccess: List<AvailableAccessModel>,
        val balance: Balance,
        val botSettings: BotSettingsModel,
    ) : ViewCommand<MarketplaceBotDetailsView>("openNextScreen", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.openNextScreen(
                havePayFeatures,
                marketplaceItem,
                availableAccess,
                balance,
                botSettings
            )
        }
    }

    /**
     * Same record-then-forward flow as the other String setters.
     */
    override fun initFeaturesString(value: String) {
        val command = InitFeaturesStringCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initFeaturesString(value)
        }

        mViewCommands.afterApply(command)
    }

    inner class InitFeaturesStringCommand(
        val value: String
    ) : ViewCommand<MarketplaceBotDetailsView>("initFeaturesString", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.initFeaturesString(value)
        }
    }

    /**
     * An empty list is queued and forwarded as is. The list is held by reference, as in
     * initAdvancedSettings.
     */
    override fun showChartData(chartData: List<ChartDataModel>) {
        val command = ShowChartDataCommand(chartData)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChartData(chartData)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowChartDataCommand(
        val chartData: List<ChartDataModel>
    ) : ViewCommand<MarketplaceBotDetailsView>("showChartData", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showChartData(chartData)
        }
    }

    /**
     * Chart loading on and off are separate commands that replay in the order issued. For example,
     * showChartLoading followed by hideChartLoading leaves a reattached view with the indicator
     * hidden.
     */
    override fun showChartLoading() {
        val command = ShowChartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChartLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowChartLoadingCommand : ViewCommand<MarketplaceBotDetailsView>(
        "showChartLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showChartLoading()
        }
    }

    /**
     * Paired with showChartLoading; neither command removes the other from the queue.
     */
    override fun hideChartLoading() {
        val command = HideChartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideChartLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideChartLoadingCommand : ViewCommand<MarketplaceBotDetailsView>(
        "hideChartLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.hideChartLoading()
        }
    }

    /**
     * A null date is recorded and forwarded unchanged.
     */
    override fun setupProfitabilityDate(date: String?) {
        val command = SetupProfitabilityDateCommand(date)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setupProfitabilityDate(date)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetupProfitabilityDateCommand(
        val date: String?
    ) : ViewCommand<MarketplaceBotDetailsView>(
        "setupProfitabilityDate",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.setupProfitabilityDate(date)
        }
    }

    /**
     * Declared through BaseView rather than MarketplaceBotDetailsView itself, yet queued the same
     * way as the screen-specific calls.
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

    inner class ShowLoadingCommand : ViewCommand<MarketplaceBotDetailsView>(
        "showLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showLoading()
        }
    }

    /**
     * Has its own command and tag, separate from showLoading.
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

    inner class ShowLoadingWoHideContentCommand : ViewCommand<MarketplaceBotDetailsView>(
        "showLoadingWoHideContent",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * Each show/hide pair stays in the queue, so a replay passes through the loading state before
     * reaching the final one.
     */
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

    inner class HideLoadingCommand : ViewCommand<MarketplaceBotDetailsView>(
        "hideLoading",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.hideLoading()
        }
    }

    /**
     * String overload of showError.
     */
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

    inner class ShowErrorCommand(
        val error: String
    ) : ViewCommand<MarketplaceBotDetailsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showError(error)
        }
    }

    /**
     * The Int overload uses ShowError1Command but carries the same "showError" tag as the String
     * overload, so both share one tag in the queue.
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

    inner class ShowError1Command(
        val error: Int
    ) : ViewCommand<MarketplaceBotDetailsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showError(error)
        }
    }

    /**
     * Replayed in its queued position relative to the loading and error commands.
     */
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

    inner class ShowContentCommand : ViewCommand<MarketplaceBotDetailsView>(
        "showContent", AddToEndStrategy::class.java
    ) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showContent()
        }
    }

    /**
     * Forwarded and queued like showError, under its own tag.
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

    inner class ShowDialogErrorCommand(
        val error: String
    ) : ViewCommand<MarketplaceBotDetailsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: MarketplaceBotDetailsView) {
            view.showDialogError(error)
        }
    }
}
