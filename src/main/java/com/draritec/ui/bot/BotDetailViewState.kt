/*
 * Records and forwards every call made on BotDetailView so the screen can be rebuilt when a view
 * is attached or recreated. Each override wraps its arguments in an inner command object and hands
 * it to mViewCommands.beforeApply, where the command's strategy files it in the replay queue. It
 * then calls the same method on every attached view and finishes with afterApply. Most commands
 * use AddToEndStrategy and stay queued, so a newly attached view receives the whole history in
 * call order. Notifications, detailed errors and screen navigation use OneExecutionStateStrategy
 * and are removed once delivered.
 */
package com.draritec.ui.bot

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.BotResponse
import com.draritec.data.model.DealResponse
import com.draritec.data.model.DealStatusResponse
import com.draritec.data.model.ExchangeResponse
import com.draritec.data.model.StrategyResponse
import java.math.BigDecimal

/**
 * mViews and mViewCommands come from MvpViewState: mViews holds the currently attached views and
 * mViewCommands holds the replay queue. Every override below follows the same four steps (build
 * command, beforeApply, deliver, afterApply), so a new method should copy that shape and add a
 * matching command class.
 */
class `BotDetailView$$State` : MvpViewState<BotDetailView>(), BotDetailView {

    override fun showEnabled(enabled: Boolean) {
        // The command is built before the view check so the call is recorded even while no view is
        // attached.
        val command = ShowEnabledCommand(enabled)
        // The strategy decides where the command goes in the queue. AddToEndStrategy appends it,
        // so two calls produce two queued entries that are both replayed.
        mViewCommands.beforeApply(command)

        // With no view attached the method stops here. The command stays in the queue and reaches
        // the next view that attaches, and afterApply is skipped for this call.
        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        // Live views get the method directly with the original arguments; the command object is
        // used only for later replay.
        for (view in mViews) {
            view.showEnabled(enabled)
        }

        // For AddToEndStrategy this step leaves the queue unchanged. It only has an effect for
        // strategies that act after delivery, such as removing a one-shot command.
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the argument so that replaying apply reproduces the original call exactly. The string
     * tag names the view method this command stands for.
     */
    inner class ShowEnabledCommand(val enabled: Boolean) : ViewCommand<BotDetailView>("showEnabled", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showEnabled(enabled)
        }
    }

    override fun showBotName(name: String) {
        val command = ShowBotNameCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showBotName(name)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The stored name is replayed as given, so a view attached later sees every name set so far,
     * ending with the latest.
     */
    inner class ShowBotNameCommand(val name: String) : ViewCommand<BotDetailView>("showBotName", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showBotName(name)
        }
    }

    override fun showStrategy(strategy: StrategyResponse) {
        val command = ShowStrategyCommand(strategy)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showStrategy(strategy)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The strategy object is held by reference in the queue and reaches replayed views as the same
     * instance.
     */
    inner class ShowStrategyCommand(val strategy: StrategyResponse) : ViewCommand<BotDetailView>("showStrategy", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showStrategy(strategy)
        }
    }

    override fun showPair(pair: String) {
        val command = ShowPairCommand(pair)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showPair(pair)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowPairCommand(val pair: String) : ViewCommand<BotDetailView>("showPair", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showPair(pair)
        }
    }

    /**
     * A null exchange is recorded and replayed as null, so the view must accept a null logo on
     * every attach.
     */
    override fun showExchangeLogo(exchangeEnum: ExchangeResponse?) {
        val command = ShowExchangeLogoCommand(exchangeEnum)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showExchangeLogo(exchangeEnum)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowExchangeLogoCommand(val exchangeEnum: ExchangeResponse?) : ViewCommand<BotDetailView>("showExchangeLogo", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showExchangeLogo(exchangeEnum)
        }
    }

    /**
     * Paired with hideDealProgress. Both are appended, so if the calls were show and then hide, a
     * view attaching later runs show and then hide and ends with the progress hidden. Only call
     * order decides the final state.
     */
    override fun showDealProgress() {
        val command = ShowDealProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showDealProgress()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowDealProgressCommand : ViewCommand<BotDetailView>("showDealProgress", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showDealProgress()
        }
    }

    override fun hideDealProgress() {
        val command = HideDealProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.hideDealProgress()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses the same append strategy as the show command so both calls keep their relative order in
     * the queue.
     */
    inner class HideDealProgressCommand : ViewCommand<BotDetailView>("hideDealProgress", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.hideDealProgress()
        }
    }

    override fun showBotAge(value: String) {
        val command = ShowBotAgeCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showBotAge(value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The age arrives already formatted as text; this class passes it through unchanged.
     */
    inner class ShowBotAgeCommand(val value: String) : ViewCommand<BotDetailView>("showBotAge", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showBotAge(value)
        }
    }

    /**
     * Value and ticker are captured together. For example, calls with 10 and then 12 both stay
     * queued, so a replayed view shows 10 briefly and then 12.
     */
    override fun showCurrentPrice(value: BigDecimal, ticker: String) {
        val command = ShowCurrentPriceCommand(value, ticker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showCurrentPrice(value, ticker)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCurrentPriceCommand(val value: BigDecimal, val ticker: String) : ViewCommand<BotDetailView>("showCurrentPrice", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showCurrentPrice(value, ticker)
        }
    }

    /**
     * Same capture and replay rule as the current price; each call adds another entry.
     */
    override fun showTakeProfitPrice(value: BigDecimal, ticker: String) {
        val command = ShowTakeProfitPriceCommand(value, ticker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showTakeProfitPrice(value, ticker)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowTakeProfitPriceCommand(val value: BigDecimal, val ticker: String) : ViewCommand<BotDetailView>("showTakeProfitPrice", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showTakeProfitPrice(value, ticker)
        }
    }

    override fun showInvestedVolume(value: BigDecimal, ticker: String) {
        val command = ShowInvestedVolumeCommand(value, ticker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showInvestedVolume(value, ticker)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the volume and its ticker so the replayed call matches the live one.
     */
    inner class ShowInvestedVolumeCommand(val value: BigDecimal, val ticker: String) : ViewCommand<BotDetailView>("showInvestedVolume", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showInvestedVolume(value, ticker)
        }
    }

    /**
     * Both counts are forwarded as given, with no check or conversion in this class.
     */
    override fun showExtraOrders(current: Int, max: Int) {
        val command = ShowExtraOrdersCommand(current, max)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showExtraOrders(current, max)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowExtraOrdersCommand(val current: Int, val max: Int) : ViewCommand<BotDetailView>("showExtraOrders", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showExtraOrders(current, max)
        }
    }

    /**
     * One-shot notification. After the loop, afterApply removes it from the queue, so it is shown
     * once. If no view is attached, the early return skips that removal and the notification waits
     * for the next attached view.
     */
    override fun showEnabledNotification() {
        val command = ShowEnabledNotificationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showEnabledNotification()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy here must match the annotation on the interface method, or replay
     * behaviour would differ from what the contract declares.
     */
    inner class ShowEnabledNotificationCommand : ViewCommand<BotDetailView>("showEnabledNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showEnabledNotification()
        }
    }

    override fun showDisabledNotification() {
        val command = ShowDisabledNotificationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showDisabledNotification()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowDisabledNotificationCommand : ViewCommand<BotDetailView>("showDisabledNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showDisabledNotification()
        }
    }

    /**
     * Follows the same one-shot path as the enabled and disabled notifications.
     */
    override fun showCanceledNotification() {
        val command = ShowCanceledNotificationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showCanceledNotification()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCanceledNotificationCommand : ViewCommand<BotDetailView>("showCanceledNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showCanceledNotification()
        }
    }

    /**
     * Title and message are kept together in one command so a delayed delivery shows the matching
     * pair.
     */
    override fun showDetailedError(title: Int, message: Int) {
        val command = ShowDetailedErrorCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showDetailedError(title, message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One-shot, so a detailed error is not shown again when the view is recreated.
     */
    inner class ShowDetailedErrorCommand(val title: Int, val message: Int) : ViewCommand<BotDetailView>("showDetailedError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showDetailedError(title, message)
        }
    }

    /**
     * A null deal status is stored and replayed like any other value.
     */
    override fun showTabBar(dealStatus: DealStatusResponse?) {
        val command = ShowTabBarCommand(dealStatus)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showTabBar(dealStatus)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowTabBarCommand(val dealStatus: DealStatusResponse?) : ViewCommand<BotDetailView>("showTabBar", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showTabBar(dealStatus)
        }
    }

    /**
     * Navigation is one-shot so a recreated view does not open the summary screen again. The bot
     * object travels inside the command until it is delivered.
     */
    override fun showBotSummaryScreen(bot: BotResponse) {
        val command = ShowBotSummaryScreenCommand(bot)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showBotSummaryScreen(bot)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowBotSummaryScreenCommand(val bot: BotResponse) : ViewCommand<BotDetailView>("showBotSummaryScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showBotSummaryScreen(bot)
        }
    }

    /**
     * Each call appends another command that carries its full list. Replay therefore redraws the
     * list once per earlier call, ending with the most recent list.
     */
    override fun showPreviousDeals(deals: List<DealResponse>, ticker: String, maximumCountInsuranceOrders: Int) {
        val command = ShowPreviousDealsCommand(deals, ticker, maximumCountInsuranceOrders)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showPreviousDeals(deals, ticker, maximumCountInsuranceOrders)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowPreviousDealsCommand(val deals: List<DealResponse>, val ticker: String, val maximumCountInsuranceOrders: Int) : ViewCommand<BotDetailView>("showPreviousDeals", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showPreviousDeals(deals, ticker, maximumCountInsuranceOrders)
        }
    }

    /**
     * Queued in order with showPreviousDeals and hidePreviousDeals, so the last of these calls
     * decides what a replayed view ends with.
     */
    override fun showPreviousDealsLoading() {
        val command = ShowPreviousDealsLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showPreviousDealsLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowPreviousDealsLoadingCommand : ViewCommand<BotDetailView>("showPreviousDealsLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showPreviousDealsLoading()
        }
    }

    /**
     * A hide queued after a show makes a view attaching later end up with the deals hidden.
     */
    override fun hidePreviousDeals() {
        val command = HidePreviousDealsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.hidePreviousDeals()
        }

        mViewCommands.afterApply(command)
    }

    inner class HidePreviousDealsCommand : ViewCommand<BotDetailView>("hidePreviousDeals", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.hidePreviousDeals()
        }
    }

    /**
     * One-shot navigation to a deal. The id is kept until a view receives it, and the command is
     * then removed.
     */
    override fun showDealScreen(dealId: Long) {
        val command = ShowDealScreenCommand(dealId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showDealScreen(dealId)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowDealScreenCommand(val dealId: Long) : ViewCommand<BotDetailView>("showDealScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showDealScreen(dealId)
        }
    }

    /**
     * deactivateForceStart, activateForceStart and hideForceStart are all appended, so the
     * force-start control on a replayed view matches whichever of the three was called last.
     */
    override fun deactivateForceStart() {
        val command = DeactivateForceStartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.deactivateForceStart()
        }

        mViewCommands.afterApply(command)
    }

    inner class DeactivateForceStartCommand : ViewCommand<BotDetailView>("deactivateForceStart", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.deactivateForceStart()
        }
    }

    override fun activateForceStart() {
        val command = ActivateForceStartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.activateForceStart()
        }

        mViewCommands.afterApply(command)
    }

    inner class ActivateForceStartCommand : ViewCommand<BotDetailView>("activateForceStart", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.activateForceStart()
        }
    }

    /**
     * Hiding is just another appended command, so a later activate or deactivate call is replayed
     * after it.
     */
    override fun hideForceStart() {
        val command = HideForceStartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.hideForceStart()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideForceStartCommand : ViewCommand<BotDetailView>("hideForceStart", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.hideForceStart()
        }
    }

    /**
     * From here on the overrides belong to the BaseView contract and follow the same
     * record-and-forward steps.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand : ViewCommand<BotDetailView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showLoading()
        }
    }

    /**
     * Uses its own command and tag so it stays separate from showLoading when replayed.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<BotDetailView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * Appended like showLoading, so a show followed by a hide replays as a hidden loader.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideLoadingCommand : ViewCommand<BotDetailView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.hideLoading()
        }
    }

    /**
     * Error text is kept in the queue and shown again to every view that attaches later.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<BotDetailView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showError(error)
        }
    }

    /**
     * This Int overload shares the name showError, so its command class needs the distinct name
     * ShowError1Command. The replayed call picks the Int overload because the stored field is an
     * Int.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The tag is "showError" for both overloads, so only the class and the field type tell the two
     * commands apart.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<BotDetailView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showError(error)
        }
    }

    /**
     * Appended like the loading commands, so its position relative to showLoading and hideLoading
     * decides the state a replayed view ends in.
     */
    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowContentCommand : ViewCommand<BotDetailView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showContent()
        }
    }

    /**
     * Dialog errors use the append strategy, so each one stays queued and is delivered again
     * whenever a view attaches.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return  // no views
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the message text so a replayed view receives the same dialog content as the live call.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<BotDetailView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: BotDetailView) {
            view.showDialogError(error)
        }
    }

}
