/*
 * Records each call made to the bot-summary view as a command object and forwards the call to
 * every view attached at that moment, so a presenter can use this object whether or not a screen
 * exists. Every override follows the same order: build the command, pass it to
 * mViewCommands.beforeApply, return if no view is attached, call each attached view, then call
 * afterApply. Commands built with AddToEndStrategy stay queued and are replayed in call order to
 * views that attach later; OneExecutionStateStrategy commands are dropped by afterApply. A call
 * made with no view attached skips afterApply, so even a one-shot command waits for the next view.
 */
package com.draritec.ui.starttrading.summary

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.ActiveDealResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.StrategyResponse
import java.math.BigDecimal

/**
 * Extends MvpViewState, which holds the attached views in mViews and the command queue in
 * mViewCommands. The class implements BotSummaryView itself, including the BaseView methods
 * overridden near the end, so a presenter can hold it in place of a real view. Every method works
 * only on that inherited state and on its own arguments, and every command class is an inner class
 * that keeps a reference to this object.
 */
class `BotSummaryView$$State` : MvpViewState<BotSummaryView>(), BotSummaryView {
    /**
     * Worked case: with no view attached, setName("A") and then setName("B") leave two AddToEnd
     * entries in the queue. A view that attaches later receives setName("A") and then
     * setName("B"), so B is applied last.
     */
    override fun setName(botName: String) {
        val setNameCommand = SetNameCommand(botName)
        // Recording comes before the view check so that the call is kept even when no screen
        // exists. Moving it after the return would lose every call made while the view is
        // detached.
        mViewCommands.beforeApply(setNameCommand)

        // A null or empty mViews means there is nothing to update now. Returning here also skips
        // afterApply, which matters only for one-shot commands, because for them it is the step
        // that removes the entry.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view is called directly with the same argument. The command object is used
        // only for replay to views that attach later, not for this delivery.
        for (view in mViews) {
            view.setName(botName)
        }

        // Under AddToEndStrategy this step removes nothing, so the command stays in the queue for
        // later views.
        mViewCommands.afterApply(setNameCommand)
    }

    /**
     * Stores botName so that the queue can repeat the call. The tag string and strategy class
     * given to ViewCommand decide how the queue treats the entry; apply only repeats the view call
     * with the stored value.
     */
    inner class SetNameCommand(val botName: String)
            : ViewCommand<BotSummaryView>("setName", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setName(botName)
        }
    }

    /**
     * The id is a String and is forwarded as given. Nothing here parses or checks it, so an empty
     * id is recorded and replayed like any other value.
     */
    override fun setId(id: String) {
        val setIdCommand = SetIdCommand(id)
        mViewCommands.beforeApply(setIdCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setId(id)
        }

        mViewCommands.afterApply(setIdCommand)
    }

    /**
     * Each setId call creates a new instance. Replay applies every instance in the order the calls
     * were made, not just the newest one.
     */
    inner class SetIdCommand(val id: String)
            : ViewCommand<BotSummaryView>("setId", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setId(id)
        }
    }

    /**
     * Follows the same record-then-dispatch order as setName. The exchange text is kept for views
     * that attach after this call.
     */
    override fun setExchange(exchange: String) {
        val setExchangeCommand = SetExchangeCommand(exchange)
        mViewCommands.beforeApply(setExchangeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setExchange(exchange)
        }

        mViewCommands.afterApply(setExchangeCommand)
    }

    /**
     * Holds the exchange text and sends it unchanged to each view that the entry is replayed to.
     */
    inner class SetExchangeCommand(val exchange: String)
            : ViewCommand<BotSummaryView>("setExchange", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setExchange(exchange)
        }
    }

    /**
     * A trading pair set before any view exists is still delivered, because the entry that
     * beforeApply queued is applied when a view attaches.
     */
    override fun setTradingPair(tradingPair: String) {
        val setTradingPairCommand = SetTradingPairCommand(tradingPair)
        mViewCommands.beforeApply(setTradingPairCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTradingPair(tradingPair)
        }

        mViewCommands.afterApply(setTradingPairCommand)
    }

    /**
     * Captures tradingPair at call time. A later setTradingPair call leaves this instance
     * unchanged and adds another entry after it.
     */
    inner class SetTradingPairCommand(val tradingPair: String)
            : ViewCommand<BotSummaryView>("setTradingPair", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setTradingPair(tradingPair)
        }
    }

    /**
     * The strategy arrives here as display text, while showStrategyScreen takes a StrategyResponse
     * object. The two calls are recorded as separate commands with different strategies.
     */
    override fun setStrategy(strategy: String) {
        val setStrategyCommand = SetStrategyCommand(strategy)
        mViewCommands.beforeApply(setStrategyCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setStrategy(strategy)
        }

        mViewCommands.afterApply(setStrategyCommand)
    }

    /**
     * This command is replayed under AddToEndStrategy, unlike ShowStrategyScreenCommand, which is
     * one-shot and dropped after delivery.
     */
    inner class SetStrategyCommand(val strategy: String)
            : ViewCommand<BotSummaryView>("setStrategy", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setStrategy(strategy)
        }
    }

    /**
     * The take-profit value is a String here, so it is shown exactly as the caller formatted it.
     * The BigDecimal form goes only to showTakeProfitScreen.
     */
    override fun setTakeProfitValue(value: String) {
        val setTakeProfitValueCommand = SetTakeProfitValueCommand(value)
        mViewCommands.beforeApply(setTakeProfitValueCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTakeProfitValue(value)
        }

        mViewCommands.afterApply(setTakeProfitValueCommand)
    }

    inner class SetTakeProfitValueCommand(val value: String)
            : ViewCommand<BotSummaryView>("setTakeProfitValue", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setTakeProfitValue(value)
        }
    }

    /**
     * The queue keeps this volume text together with any showFirstOrderPercentValue or
     * disableFirstOrderEdit call, in the order the calls were made. A reattached view receives
     * them in that same order.
     */
    override fun setFirstOrderVolume(volume: String) {
        val setFirstOrderVolumeCommand = SetFirstOrderVolumeCommand(volume)
        mViewCommands.beforeApply(setFirstOrderVolumeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setFirstOrderVolume(volume)
        }

        mViewCommands.afterApply(setFirstOrderVolumeCommand)
    }

    inner class SetFirstOrderVolumeCommand(val volume: String)
            : ViewCommand<BotSummaryView>("setFirstOrderVolume", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setFirstOrderVolume(volume)
        }
    }

    /**
     * Extra-order counterpart of setFirstOrderVolume. A later hideExtraOrderField call does not
     * remove this entry, so both are replayed in call order.
     */
    override fun setExtraOrderVolume(volume: String) {
        val setExtraOrderVolumeCommand = SetExtraOrderVolumeCommand(volume)
        mViewCommands.beforeApply(setExtraOrderVolumeCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setExtraOrderVolume(volume)
        }

        mViewCommands.afterApply(setExtraOrderVolumeCommand)
    }

    inner class SetExtraOrderVolumeCommand(val volume: String)
            : ViewCommand<BotSummaryView>("setExtraOrderVolume", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setExtraOrderVolume(volume)
        }
    }

    /**
     * The maximum count travels as a String here but as an Int in showMaxCountOfExtraOrdersScreen.
     * Converting one form to the other is left to the caller.
     */
    override fun setMaxCountOfExtraOrders(count: String) {
        val setMaxCountOfExtraOrdersCommand = SetMaxCountOfExtraOrdersCommand(count)
        mViewCommands.beforeApply(setMaxCountOfExtraOrdersCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMaxCountOfExtraOrders(count)
        }

        mViewCommands.afterApply(setMaxCountOfExtraOrdersCommand)
    }

    inner class SetMaxCountOfExtraOrdersCommand(val count: String)
            : ViewCommand<BotSummaryView>("setMaxCountOfExtraOrders", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setMaxCountOfExtraOrders(count)
        }
    }

    /**
     * When mViews is empty the method stops right after recording, so this count reaches a view
     * only through a later replay.
     */
    override fun setCountOfRealtimeExtraOrders(count: String) {
        val setCountOfRealtimeExtraOrdersCommand = SetCountOfRealtimeExtraOrdersCommand(count)
        mViewCommands.beforeApply(setCountOfRealtimeExtraOrdersCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setCountOfRealtimeExtraOrders(count)
        }

        mViewCommands.afterApply(setCountOfRealtimeExtraOrdersCommand)
    }

    inner class SetCountOfRealtimeExtraOrdersCommand(val count: String)
            : ViewCommand<BotSummaryView>("setCountOfRealtimeExtraOrders", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setCountOfRealtimeExtraOrders(count)
        }
    }

    /**
     * Step text for extra orders. Like every set... method in this class, it is recorded with
     * AddToEndStrategy.
     */
    override fun setStepOfExtraOrder(step: String) {
        val setStepOfExtraOrderCommand = SetStepOfExtraOrderCommand(step)
        mViewCommands.beforeApply(setStepOfExtraOrderCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setStepOfExtraOrder(step)
        }

        mViewCommands.afterApply(setStepOfExtraOrderCommand)
    }

    inner class SetStepOfExtraOrderCommand(val step: String)
            : ViewCommand<BotSummaryView>("setStepOfExtraOrder", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setStepOfExtraOrder(step)
        }
    }

    /**
     * The Boolean setters pass only an on/off flag. The matching screen call,
     * showMartingaleScreen, carries the BigDecimal value instead.
     */
    override fun setMartingale(value: Boolean) {
        val setMartingaleCommand = SetMartingaleCommand(value)
        mViewCommands.beforeApply(setMartingaleCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMartingale(value)
        }

        mViewCommands.afterApply(setMartingaleCommand)
    }

    /**
     * Stores the flag for replay. Replaying true and then false applies false last.
     */
    inner class SetMartingaleCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setMartingale", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setMartingale(value)
        }
    }

    /**
     * setDealsLimit takes a Boolean, while showDealsLimitScreen takes an Int limit. The two are
     * independent commands with different strategies.
     */
    override fun setDealsLimit(value: Boolean) {
        val setDealsLimitCommand = SetDealsLimitCommand(value)
        mViewCommands.beforeApply(setDealsLimitCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setDealsLimit(value)
        }

        mViewCommands.afterApply(setDealsLimitCommand)
    }

    inner class SetDealsLimitCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setDealsLimit", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setDealsLimit(value)
        }
    }

    /**
     * Every call is kept, so toggling the day filter three times queues three entries, and a new
     * view applies them one after another.
     */
    override fun setDayFilter(value: Boolean) {
        val setDayFilterCommand = SetDayFilterCommand(value)
        mViewCommands.beforeApply(setDayFilterCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setDayFilter(value)
        }

        mViewCommands.afterApply(setDayFilterCommand)
    }

    inner class SetDayFilterCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setDayFilter", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setDayFilter(value)
        }
    }

    /**
     * mViews is read again on each call, so a view that attaches between two calls receives the
     * earlier one by replay and the later one directly.
     */
    override fun setVolumeFilter(value: Boolean) {
        val setVolumeFilterCommand = SetVolumeFilterCommand(value)
        mViewCommands.beforeApply(setVolumeFilterCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setVolumeFilter(value)
        }

        mViewCommands.afterApply(setVolumeFilterCommand)
    }

    inner class SetVolumeFilterCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setVolumeFilter", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setVolumeFilter(value)
        }
    }

    /**
     * If a view method throws during the loop, afterApply is not reached. Under AddToEndStrategy
     * that leaves the queue exactly as beforeApply made it.
     */
    override fun setBolinger(value: Boolean) {
        val setBolingerCommand = SetBolingerCommand(value)
        mViewCommands.beforeApply(setBolingerCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setBolinger(value)
        }

        mViewCommands.afterApply(setBolingerCommand)
    }

    inner class SetBolingerCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setBolinger", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setBolinger(value)
        }
    }

    /**
     * The flag is delivered to every attached view, in the iteration order of mViews.
     */
    override fun setEnteringAtMarketPrice(value: Boolean) {
        val setEnteringAtMarketPriceCommand = SetEnteringAtMarketPriceCommand(value)
        mViewCommands.beforeApply(setEnteringAtMarketPriceCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setEnteringAtMarketPrice(value)
        }

        mViewCommands.afterApply(setEnteringAtMarketPriceCommand)
    }

    inner class SetEnteringAtMarketPriceCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setEnteringAtMarketPrice", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setEnteringAtMarketPrice(value)
        }
    }

    /**
     * Last of the Boolean setters. Like the others, it keeps its value for views that attach
     * later.
     */
    override fun setBuyCoinsForCommision(value: Boolean) {
        val setBuyCoinsForCommisionCommand = SetBuyCoinsForCommisionCommand(value)
        mViewCommands.beforeApply(setBuyCoinsForCommisionCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setBuyCoinsForCommision(value)
        }

        mViewCommands.afterApply(setBuyCoinsForCommisionCommand)
    }

    inner class SetBuyCoinsForCommisionCommand(val value: Boolean)
            : ViewCommand<BotSummaryView>("setBuyCoinsForCommision", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.setBuyCoinsForCommision(value)
        }
    }

    /**
     * Takes no argument, so its command carries no data and replay simply repeats the call.
     * Calling it twice queues two identical entries.
     */
    override fun showFirstOrderPercentValue() {
        val showFirstOrderPercentValueCommand = ShowFirstOrderPercentValueCommand()
        mViewCommands.beforeApply(showFirstOrderPercentValueCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showFirstOrderPercentValue()
        }

        mViewCommands.afterApply(showFirstOrderPercentValueCommand)
    }

    inner class ShowFirstOrderPercentValueCommand
            : ViewCommand<BotSummaryView>("showFirstOrderPercentValue", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showFirstOrderPercentValue()
        }
    }

    /**
     * Extra-order counterpart of showFirstOrderPercentValue. It is queued with AddToEndStrategy,
     * so it is kept for views that attach later.
     */
    override fun showExtraOrderPercentValue() {
        val showExtraOrderPercentValueCommand = ShowExtraOrderPercentValueCommand()
        mViewCommands.beforeApply(showExtraOrderPercentValueCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showExtraOrderPercentValue()
        }

        mViewCommands.afterApply(showExtraOrderPercentValueCommand)
    }

    inner class ShowExtraOrderPercentValueCommand
            : ViewCommand<BotSummaryView>("showExtraOrderPercentValue", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showExtraOrderPercentValue()
        }
    }

    /**
     * Because disableEdit is queued and replayed, a view that attaches later is also put into the
     * non-editable state. That happens after any earlier calls in the queue have been applied.
     */
    override fun disableEdit() {
        val disableEditCommand = DisableEditCommand()
        mViewCommands.beforeApply(disableEditCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.disableEdit()
        }

        mViewCommands.afterApply(disableEditCommand)
    }

    inner class DisableEditCommand
            : ViewCommand<BotSummaryView>("disableEdit", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.disableEdit()
        }
    }

    /**
     * The three mode switches are all AddToEnd. After showCreationState and then showEditState, a
     * reattached view replays both and has the edit-state call applied last.
     */
    override fun showCreationState() {
        val showCreationStateCommand = ShowCreationStateCommand()
        mViewCommands.beforeApply(showCreationStateCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCreationState()
        }

        mViewCommands.afterApply(showCreationStateCommand)
    }

    inner class ShowCreationStateCommand
            : ViewCommand<BotSummaryView>("showCreationState", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCreationState()
        }
    }

    /**
     * The position of this entry in the queue, relative to the other two mode switches, decides
     * which mode call a reattached view receives last.
     */
    override fun showViewState() {
        val showViewStateCommand = ShowViewStateCommand()
        mViewCommands.beforeApply(showViewStateCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showViewState()
        }

        mViewCommands.afterApply(showViewStateCommand)
    }

    inner class ShowViewStateCommand
            : ViewCommand<BotSummaryView>("showViewState", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showViewState()
        }
    }

    /**
     * Called after showViewState, this entry is replayed after it, so the edit-state call is the
     * one applied last.
     */
    override fun showEditState() {
        val showEditStateCommand = ShowEditStateCommand()
        mViewCommands.beforeApply(showEditStateCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEditState()
        }

        mViewCommands.afterApply(showEditStateCommand)
    }

    inner class ShowEditStateCommand
            : ViewCommand<BotSummaryView>("showEditState", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showEditState()
        }
    }

    /**
     * Carries the enabled flag. Unlike the notification calls below, it is replayed, so a new view
     * receives the latest status along with the earlier ones.
     */
    override fun showBotStatus(enabled: Boolean) {
        val showBotStatusCommand = ShowBotStatusCommand(enabled)
        mViewCommands.beforeApply(showBotStatusCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBotStatus(enabled)
        }

        mViewCommands.afterApply(showBotStatusCommand)
    }

    inner class ShowBotStatusCommand(val enabled: Boolean)
            : ViewCommand<BotSummaryView>("showBotStatus", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showBotStatus(enabled)
        }
    }

    /**
     * One-shot: afterApply removes the command once the attached views have been called. A view
     * that attaches afterwards does not receive the notice again.
     */
    override fun showEnabledNotification() {
        val showEnabledNotificationCommand = ShowEnabledNotificationCommand()
        mViewCommands.beforeApply(showEnabledNotificationCommand)

        // With no view attached, this return skips afterApply, so the notification stays queued.
        // The next view to attach receives it, and the queue then drops it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEnabledNotification()
        }

        mViewCommands.afterApply(showEnabledNotificationCommand)
    }

    /**
     * Built with OneExecutionStateStrategy, which matches the annotation on the interface method.
     * The strategy passed here is the one the queue acts on.
     */
    inner class ShowEnabledNotificationCommand
            : ViewCommand<BotSummaryView>("showEnabledNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showEnabledNotification()
        }
    }

    /**
     * Calling the enabled and then the disabled notification while no view is attached queues
     * both. The next view receives both, in that order.
     */
    override fun showDisabledNotification() {
        val showDisabledNotificationCommand = ShowDisabledNotificationCommand()
        mViewCommands.beforeApply(showDisabledNotificationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDisabledNotification()
        }

        mViewCommands.afterApply(showDisabledNotificationCommand)
    }

    inner class ShowDisabledNotificationCommand
            : ViewCommand<BotSummaryView>("showDisabledNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDisabledNotification()
        }
    }

    /**
     * The cancel notice is handled the same one-shot way as the other two notifications.
     */
    override fun showCanceledNotification() {
        val showCanceledNotificationCommand = ShowCanceledNotificationCommand()
        mViewCommands.beforeApply(showCanceledNotificationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCanceledNotification()
        }

        mViewCommands.afterApply(showCanceledNotificationCommand)
    }

    inner class ShowCanceledNotificationCommand
            : ViewCommand<BotSummaryView>("showCanceledNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCanceledNotification()
        }
    }

    /**
     * Keeps a reference to the ActiveDealResponse rather than a copy. Replay passes whatever state
     * that object holds at replay time.
     */
    override fun showActiveDeal(activeDeal: ActiveDealResponse) {
        val showActiveDealCommand = ShowActiveDealCommand(activeDeal)
        mViewCommands.beforeApply(showActiveDealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showActiveDeal(activeDeal)
        }

        mViewCommands.afterApply(showActiveDealCommand)
    }

    inner class ShowActiveDealCommand(val activeDeal: ActiveDealResponse)
            : ViewCommand<BotSummaryView>("showActiveDeal", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showActiveDeal(activeDeal)
        }
    }

    /**
     * showNoActiveDeal does not remove an earlier showActiveDeal entry. Both stay in the queue,
     * and replay applies them in call order, so the later one is applied last.
     */
    override fun showNoActiveDeal() {
        val showNoActiveDealCommand = ShowNoActiveDealCommand()
        mViewCommands.beforeApply(showNoActiveDealCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoActiveDeal()
        }

        mViewCommands.afterApply(showNoActiveDealCommand)
    }

    inner class ShowNoActiveDealCommand
            : ViewCommand<BotSummaryView>("showNoActiveDeal", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showNoActiveDeal()
        }
    }

    /**
     * Limits only the first-order field and is queued the same way as disableEdit.
     */
    override fun disableFirstOrderEdit() {
        val disableFirstOrderEditCommand = DisableFirstOrderEditCommand()
        mViewCommands.beforeApply(disableFirstOrderEditCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.disableFirstOrderEdit()
        }

        mViewCommands.afterApply(disableFirstOrderEditCommand)
    }

    inner class DisableFirstOrderEditCommand
            : ViewCommand<BotSummaryView>("disableFirstOrderEdit", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.disableFirstOrderEdit()
        }
    }

    /**
     * Extra-order counterpart of disableFirstOrderEdit, also kept for later views.
     */
    override fun disableExtraOrderEdit() {
        val disableExtraOrderEditCommand = DisableExtraOrderEditCommand()
        mViewCommands.beforeApply(disableExtraOrderEditCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.disableExtraOrderEdit()
        }

        mViewCommands.afterApply(disableExtraOrderEditCommand)
    }

    inner class DisableExtraOrderEditCommand
            : ViewCommand<BotSummaryView>("disableExtraOrderEdit", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.disableExtraOrderEdit()
        }
    }

    /**
     * showCalculator and hideCalculator are separate AddToEnd commands. A show followed by a hide
     * replays as show then hide, so hide is applied last to a new view.
     */
    override fun showCalculator() {
        val showCalculatorCommand = ShowCalculatorCommand()
        mViewCommands.beforeApply(showCalculatorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculator()
        }

        mViewCommands.afterApply(showCalculatorCommand)
    }

    inner class ShowCalculatorCommand
            : ViewCommand<BotSummaryView>("showCalculator", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculator()
        }
    }

    override fun hideCalculator() {
        val hideCalculatorCommand = HideCalculatorCommand()
        mViewCommands.beforeApply(hideCalculatorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideCalculator()
        }

        mViewCommands.afterApply(hideCalculatorCommand)
    }

    inner class HideCalculatorCommand
            : ViewCommand<BotSummaryView>("hideCalculator", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.hideCalculator()
        }
    }

    /**
     * The three calculator status calls are separate commands. After several balance checks the
     * queue holds every status sent, and replay applies the newest one last.
     */
    override fun showCalculatorNotEnoughCoinsToStartStatus() {
        val showCalculatorNotEnoughCoinsToStartStatusCommand = ShowCalculatorNotEnoughCoinsToStartStatusCommand()
        mViewCommands.beforeApply(showCalculatorNotEnoughCoinsToStartStatusCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorNotEnoughCoinsToStartStatus()
        }

        mViewCommands.afterApply(showCalculatorNotEnoughCoinsToStartStatusCommand)
    }

    inner class ShowCalculatorNotEnoughCoinsToStartStatusCommand
            : ViewCommand<BotSummaryView>("showCalculatorNotEnoughCoinsToStartStatus", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorNotEnoughCoinsToStartStatus()
        }
    }

    /**
     * A second status variant. Nothing in this class clears an earlier status entry when this one
     * is added.
     */
    override fun showCalculatorNotEnoughCoinsForExtraStatus() {
        val showCalculatorNotEnoughCoinsForExtraStatusCommand = ShowCalculatorNotEnoughCoinsForExtraStatusCommand()
        mViewCommands.beforeApply(showCalculatorNotEnoughCoinsForExtraStatusCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorNotEnoughCoinsForExtraStatus()
        }

        mViewCommands.afterApply(showCalculatorNotEnoughCoinsForExtraStatusCommand)
    }

    inner class ShowCalculatorNotEnoughCoinsForExtraStatusCommand
            : ViewCommand<BotSummaryView>("showCalculatorNotEnoughCoinsForExtraStatus", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorNotEnoughCoinsForExtraStatus()
        }
    }

    /**
     * The third status variant, recorded and replayed the same way as the other two.
     */
    override fun showCalculatorEnoughCoins() {
        val showCalculatorEnoughCoinsCommand = ShowCalculatorEnoughCoinsCommand()
        mViewCommands.beforeApply(showCalculatorEnoughCoinsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorEnoughCoins()
        }

        mViewCommands.afterApply(showCalculatorEnoughCoinsCommand)
    }

    inner class ShowCalculatorEnoughCoinsCommand
            : ViewCommand<BotSummaryView>("showCalculatorEnoughCoins", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorEnoughCoins()
        }
    }

    /**
     * The needed sum arrives as display text, and no arithmetic is done in this class.
     */
    override fun showCalculatorNeededSum(sum: String) {
        val showCalculatorNeededSumCommand = ShowCalculatorNeededSumCommand(sum)
        mViewCommands.beforeApply(showCalculatorNeededSumCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorNeededSum(sum)
        }

        mViewCommands.afterApply(showCalculatorNeededSumCommand)
    }

    inner class ShowCalculatorNeededSumCommand(val sum: String)
            : ViewCommand<BotSummaryView>("showCalculatorNeededSum", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorNeededSum(sum)
        }
    }

    /**
     * The balance text is replayed together with the needed sum, in whatever order the two calls
     * were made.
     */
    override fun showCalculatorYourBalance(sum: String) {
        val showCalculatorYourBalanceCommand = ShowCalculatorYourBalanceCommand(sum)
        mViewCommands.beforeApply(showCalculatorYourBalanceCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorYourBalance(sum)
        }

        mViewCommands.afterApply(showCalculatorYourBalanceCommand)
    }

    inner class ShowCalculatorYourBalanceCommand(val sum: String)
            : ViewCommand<BotSummaryView>("showCalculatorYourBalance", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorYourBalance(sum)
        }
    }

    /**
     * The calculator error uses AddToEnd, unlike the notifications, so a view that attaches later
     * still receives it through replay.
     */
    override fun showCalculatorError(error: String) {
        val showCalculatorErrorCommand = ShowCalculatorErrorCommand(error)
        mViewCommands.beforeApply(showCalculatorErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorError(error)
        }

        mViewCommands.afterApply(showCalculatorErrorCommand)
    }

    inner class ShowCalculatorErrorCommand(val error: String)
            : ViewCommand<BotSummaryView>("showCalculatorError", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorError(error)
        }
    }

    /**
     * Loading and hide-loading are kept as a pair in the queue. Replay runs both in order, so a
     * finished load ends with hideCalculatorLoading applied last on a new view.
     */
    override fun showCalculatorLoading() {
        val showCalculatorLoadingCommand = ShowCalculatorLoadingCommand()
        mViewCommands.beforeApply(showCalculatorLoadingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCalculatorLoading()
        }

        mViewCommands.afterApply(showCalculatorLoadingCommand)
    }

    inner class ShowCalculatorLoadingCommand
            : ViewCommand<BotSummaryView>("showCalculatorLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCalculatorLoading()
        }
    }

    override fun hideCalculatorLoading() {
        val hideCalculatorLoadingCommand = HideCalculatorLoadingCommand()
        mViewCommands.beforeApply(hideCalculatorLoadingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideCalculatorLoading()
        }

        mViewCommands.afterApply(hideCalculatorLoadingCommand)
    }

    inner class HideCalculatorLoadingCommand
            : ViewCommand<BotSummaryView>("hideCalculatorLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.hideCalculatorLoading()
        }
    }

    /**
     * Hiding the extra-order field is queued for replay. No method in this class shows the field
     * again.
     */
    override fun hideExtraOrderField() {
        val hideExtraOrderFieldCommand = HideExtraOrderFieldCommand()
        mViewCommands.beforeApply(hideExtraOrderFieldCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideExtraOrderField()
        }

        mViewCommands.afterApply(hideExtraOrderFieldCommand)
    }

    inner class HideExtraOrderFieldCommand
            : ViewCommand<BotSummaryView>("hideExtraOrderField", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.hideExtraOrderField()
        }
    }

    /**
     * Opening the name screen is one-shot. Once afterApply has run, a reattached view is not sent
     * to this screen a second time.
     */
    override fun showNameScreen(botName: String) {
        val showNameScreenCommand = ShowNameScreenCommand(botName)
        mViewCommands.beforeApply(showNameScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNameScreen(botName)
        }

        mViewCommands.afterApply(showNameScreenCommand)
    }

    /**
     * Carries botName for the single delivery that a one-shot command gets.
     */
    inner class ShowNameScreenCommand(val botName: String)
            : ViewCommand<BotSummaryView>("showNameScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showNameScreen(botName)
        }
    }

    /**
     * Passes the exchange name to the trading-pair screen, with the same one-shot handling as the
     * other screen calls.
     */
    override fun showTradingPairScreen(exchangeName: String) {
        val showTradingPairScreenCommand = ShowTradingPairScreenCommand(exchangeName)
        mViewCommands.beforeApply(showTradingPairScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTradingPairScreen(exchangeName)
        }

        mViewCommands.afterApply(showTradingPairScreenCommand)
    }

    inner class ShowTradingPairScreenCommand(val exchangeName: String)
            : ViewCommand<BotSummaryView>("showTradingPairScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showTradingPairScreen(exchangeName)
        }
    }

    /**
     * The StrategyResponse is held by reference in the command until it is applied or dropped.
     */
    override fun showStrategyScreen(strategy: StrategyResponse) {
        val showStrategyScreenCommand = ShowStrategyScreenCommand(strategy)
        mViewCommands.beforeApply(showStrategyScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStrategyScreen(strategy)
        }

        mViewCommands.afterApply(showStrategyScreenCommand)
    }

    inner class ShowStrategyScreenCommand(val strategy: StrategyResponse)
            : ViewCommand<BotSummaryView>("showStrategyScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showStrategyScreen(strategy)
        }
    }

    /**
     * Passes the BigDecimal value as given. setTakeProfitValue separately records the String form
     * used in the summary.
     */
    override fun showTakeProfitScreen(takeProfitValue: BigDecimal) {
        val showTakeProfitScreenCommand = ShowTakeProfitScreenCommand(takeProfitValue)
        mViewCommands.beforeApply(showTakeProfitScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTakeProfitScreen(takeProfitValue)
        }

        mViewCommands.afterApply(showTakeProfitScreenCommand)
    }

    inner class ShowTakeProfitScreenCommand(val takeProfitValue: BigDecimal)
            : ViewCommand<BotSummaryView>("showTakeProfitScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showTakeProfitScreen(takeProfitValue)
        }
    }

    /**
     * Takes six arguments. minValue is nullable and is passed on as null without a check, so the
     * receiving view must handle a missing minimum.
     */
    override fun showFirstOrderScreen(firstOrderVolume: BigDecimal, pair: String, exchange: String,
                             minValue: BigDecimal?, currency: String, strategy: StrategyResponse) {
        // The argument order here must match the constructor: firstOrderVolume, pair, exchange,
        // minValue, currency, strategy. pair, exchange and currency are all String, so a swap
        // among them would still compile.
        val showFirstOrderScreenCommand = ShowFirstOrderScreenCommand(firstOrderVolume, pair, exchange, minValue,
                currency, strategy)
        mViewCommands.beforeApply(showFirstOrderScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showFirstOrderScreen(firstOrderVolume, pair, exchange, minValue, currency, strategy)
        }

        mViewCommands.afterApply(showFirstOrderScreenCommand)
    }

    /**
     * All six values are stored as read-only properties and replayed to the view in the same
     * order.
     */
    inner class ShowFirstOrderScreenCommand(val firstOrderVolume: BigDecimal, val pair: String,
                                            val exchange: String, val minValue: BigDecimal?,
                                            val currency: String, val strategy: StrategyResponse)
            : ViewCommand<BotSummaryView>("showFirstOrderScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showFirstOrderScreen(firstOrderVolume, pair, exchange, minValue, currency, strategy)
        }
    }

    /**
     * Takes seven arguments: the extra-order volume comes first and the first-order volume fifth.
     * Both are BigDecimal, so swapping them would still compile.
     */
    override fun showExtraOrderScreen(extraOrderVolume: BigDecimal, pair: String, exchange: String,
                             minValue: BigDecimal?, firstOrderVolume: BigDecimal,
                             currency: String, strategy: StrategyResponse) {
        // The order here matches the constructor below: extraOrderVolume, pair, exchange,
        // minValue, firstOrderVolume, currency, strategy.
        val showExtraOrderScreenCommand = ShowExtraOrderScreenCommand(extraOrderVolume, pair, exchange, minValue,
                firstOrderVolume, currency, strategy)
        mViewCommands.beforeApply(showExtraOrderScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showExtraOrderScreen(extraOrderVolume, pair, exchange, minValue, firstOrderVolume, currency, strategy)
        }

        mViewCommands.afterApply(showExtraOrderScreenCommand)
    }

    /**
     * Holds the seven values. minValue may be null here, just as in the call.
     */
    inner class ShowExtraOrderScreenCommand(val extraOrderVolume: BigDecimal, val pair: String,
                                            val exchange: String, val minValue: BigDecimal?,
                                            val firstOrderVolume: BigDecimal, val currency: String,
                                            val strategy: StrategyResponse)
            : ViewCommand<BotSummaryView>("showExtraOrderScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showExtraOrderScreen(extraOrderVolume, pair, exchange, minValue, firstOrderVolume, currency, strategy)
        }
    }

    /**
     * An Int count goes to the screen, and no range check is done on it here.
     */
    override fun showMaxCountOfExtraOrdersScreen(maxCountOfExtraOrders: Int) {
        val showMaxCountOfExtraOrdersScreenCommand = ShowMaxCountOfExtraOrdersScreenCommand(maxCountOfExtraOrders)
        mViewCommands.beforeApply(showMaxCountOfExtraOrdersScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMaxCountOfExtraOrdersScreen(maxCountOfExtraOrders)
        }

        mViewCommands.afterApply(showMaxCountOfExtraOrdersScreenCommand)
    }

    inner class ShowMaxCountOfExtraOrdersScreenCommand(val maxCountOfExtraOrders: Int)
            : ViewCommand<BotSummaryView>("showMaxCountOfExtraOrdersScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showMaxCountOfExtraOrdersScreen(maxCountOfExtraOrders)
        }
    }

    /**
     * If two such calls happen while no view is attached, both stay queued and the next view
     * receives both before they are dropped.
     */
    override fun showCountOfRealtimeExtraOrdersScreen(countOfRealtimeExtraOrders: Int) {
        val showCountOfRealtimeExtraOrdersScreenCommand = ShowCountOfRealtimeExtraOrdersScreenCommand(countOfRealtimeExtraOrders)
        mViewCommands.beforeApply(showCountOfRealtimeExtraOrdersScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCountOfRealtimeExtraOrdersScreen(countOfRealtimeExtraOrders)
        }

        mViewCommands.afterApply(showCountOfRealtimeExtraOrdersScreenCommand)
    }

    inner class ShowCountOfRealtimeExtraOrdersScreenCommand(val countOfRealtimeExtraOrders: Int)
            : ViewCommand<BotSummaryView>("showCountOfRealtimeExtraOrdersScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showCountOfRealtimeExtraOrdersScreen(countOfRealtimeExtraOrders)
        }
    }

    /**
     * The BigDecimal step is passed without any rounding or change of scale.
     */
    override fun showStepOfExtraOrderScreen(stepOfExtraOrder: BigDecimal) {
        val showStepOfExtraOrderScreenCommand = ShowStepOfExtraOrderScreenCommand(stepOfExtraOrder)
        mViewCommands.beforeApply(showStepOfExtraOrderScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStepOfExtraOrderScreen(stepOfExtraOrder)
        }

        mViewCommands.afterApply(showStepOfExtraOrderScreenCommand)
    }

    inner class ShowStepOfExtraOrderScreenCommand(val stepOfExtraOrder: BigDecimal)
            : ViewCommand<BotSummaryView>("showStepOfExtraOrderScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showStepOfExtraOrderScreen(stepOfExtraOrder)
        }
    }

    /**
     * The martingale value goes to its screen as a BigDecimal, while setMartingale sends only the
     * on/off state.
     */
    override fun showMartingaleScreen(martingale: BigDecimal) {
        val showMartingaleScreenCommand = ShowMartingaleScreenCommand(martingale)
        mViewCommands.beforeApply(showMartingaleScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMartingaleScreen(martingale)
        }

        mViewCommands.afterApply(showMartingaleScreenCommand)
    }

    inner class ShowMartingaleScreenCommand(val martingale: BigDecimal)
            : ViewCommand<BotSummaryView>("showMartingaleScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showMartingaleScreen(martingale)
        }
    }

    /**
     * The Int limit is forwarded unchanged to the deals-limit screen.
     */
    override fun showDealsLimitScreen(dealsLimit: Int) {
        val showDealsLimitScreenCommand = ShowDealsLimitScreenCommand(dealsLimit)
        mViewCommands.beforeApply(showDealsLimitScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDealsLimitScreen(dealsLimit)
        }

        mViewCommands.afterApply(showDealsLimitScreenCommand)
    }

    inner class ShowDealsLimitScreenCommand(val dealsLimit: Int)
            : ViewCommand<BotSummaryView>("showDealsLimitScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDealsLimitScreen(dealsLimit)
        }
    }

    /**
     * The filter and option screens from here to showBuyCoinsForCommisionScreen each take one
     * Boolean and share the same one-shot handling.
     */
    override fun showDayFilterScreen(dayFilter: Boolean) {
        val showDayFilterScreenCommand = ShowDayFilterScreenCommand(dayFilter)
        mViewCommands.beforeApply(showDayFilterScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDayFilterScreen(dayFilter)
        }

        mViewCommands.afterApply(showDayFilterScreenCommand)
    }

    inner class ShowDayFilterScreenCommand(val dayFilter: Boolean)
            : ViewCommand<BotSummaryView>("showDayFilterScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDayFilterScreen(dayFilter)
        }
    }

    override fun showVolumeFilterScreen(volumeFilter: Boolean) {
        val showVolumeFilterScreenCommand = ShowVolumeFilterScreenCommand(volumeFilter)
        mViewCommands.beforeApply(showVolumeFilterScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showVolumeFilterScreen(volumeFilter)
        }

        mViewCommands.afterApply(showVolumeFilterScreenCommand)
    }

    inner class ShowVolumeFilterScreenCommand(val volumeFilter: Boolean)
            : ViewCommand<BotSummaryView>("showVolumeFilterScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showVolumeFilterScreen(volumeFilter)
        }
    }

    /**
     * Sends the current Bolinger flag to its screen, delivered once.
     */
    override fun showBolingerScreen(bolinger: Boolean) {
        val showBolingerScreenCommand = ShowBolingerScreenCommand(bolinger)
        mViewCommands.beforeApply(showBolingerScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBolingerScreen(bolinger)
        }

        mViewCommands.afterApply(showBolingerScreenCommand)
    }

    inner class ShowBolingerScreenCommand(val bolinger: Boolean)
            : ViewCommand<BotSummaryView>("showBolingerScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showBolingerScreen(bolinger)
        }
    }

    /**
     * Sends the market-price entry flag to its screen, delivered once.
     */
    override fun showEnteringAtMarketPriceScreen(enteringAtMarketPrice: Boolean) {
        val showEnteringAtMarketPriceScreenCommand = ShowEnteringAtMarketPriceScreenCommand(enteringAtMarketPrice)
        mViewCommands.beforeApply(showEnteringAtMarketPriceScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEnteringAtMarketPriceScreen(enteringAtMarketPrice)
        }

        mViewCommands.afterApply(showEnteringAtMarketPriceScreenCommand)
    }

    inner class ShowEnteringAtMarketPriceScreenCommand(val enteringAtMarketPrice: Boolean)
            : ViewCommand<BotSummaryView>("showEnteringAtMarketPriceScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showEnteringAtMarketPriceScreen(enteringAtMarketPrice)
        }
    }

    /**
     * The last option screen. Its flag is recorded only until afterApply removes it.
     */
    override fun showBuyCoinsForCommisionScreen(buyCoinsForCommision: Boolean) {
        val showBuyCoinsForCommisionScreenCommand = ShowBuyCoinsForCommisionScreenCommand(buyCoinsForCommision)
        mViewCommands.beforeApply(showBuyCoinsForCommisionScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBuyCoinsForCommisionScreen(buyCoinsForCommision)
        }

        mViewCommands.afterApply(showBuyCoinsForCommisionScreenCommand)
    }

    inner class ShowBuyCoinsForCommisionScreenCommand(val buyCoinsForCommision: Boolean)
            : ViewCommand<BotSummaryView>("showBuyCoinsForCommisionScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showBuyCoinsForCommisionScreen(buyCoinsForCommision)
        }
    }

    /**
     * The BotResponse is held by reference until it is applied. Because the command is one-shot,
     * the bot screen opens only once for each queued call.
     */
    override fun showBotScreen(bot: BotResponse) {
        val showBotScreenCommand = ShowBotScreenCommand(bot)
        mViewCommands.beforeApply(showBotScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBotScreen(bot)
        }

        mViewCommands.afterApply(showBotScreenCommand)
    }

    inner class ShowBotScreenCommand(val bot: BotResponse)
            : ViewCommand<BotSummaryView>("showBotScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showBotScreen(bot)
        }
    }

    /**
     * dealId is passed as given, and nothing here checks its value.
     */
    override fun showDealScreen(dealId: Long) {
        val showDealScreenCommand = ShowDealScreenCommand(dealId)
        mViewCommands.beforeApply(showDealScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDealScreen(dealId)
        }

        mViewCommands.afterApply(showDealScreenCommand)
    }

    inner class ShowDealScreenCommand(val dealId: Long)
            : ViewCommand<BotSummaryView>("showDealScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDealScreen(dealId)
        }
    }

    /**
     * The delete prompt is one-shot, so a view that attaches after it has been delivered does not
     * receive it again.
     */
    override fun showDeleteConfirmation() {
        val showDeleteConfirmationCommand = ShowDeleteConfirmationCommand()
        mViewCommands.beforeApply(showDeleteConfirmationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeleteConfirmation()
        }

        mViewCommands.afterApply(showDeleteConfirmationCommand)
    }

    inner class ShowDeleteConfirmationCommand
            : ViewCommand<BotSummaryView>("showDeleteConfirmation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDeleteConfirmation()
        }
    }

    /**
     * goBack is one-shot because replaying it to a recreated view would navigate away again.
     * Removing the entry in afterApply prevents that second delivery.
     */
    override fun goBack() {
        val goBackCommand = GoBackCommand()
        mViewCommands.beforeApply(goBackCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goBack()
        }

        mViewCommands.afterApply(goBackCommand)
    }

    inner class GoBackCommand
            : ViewCommand<BotSummaryView>("goBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.goBack()
        }
    }

    /**
     * Overload taking an Int title and message. It is recorded with AddToEndStrategy, so, unlike
     * the notifications, it is repeated to views that attach later.
     */
    override fun showDetailedError(title: Int, message: Int) {
        val showDetailedErrorCommand = ShowDetailedErrorCommand(title, message)
        mViewCommands.beforeApply(showDetailedErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDetailedError(title, message)
        }

        mViewCommands.afterApply(showDetailedErrorCommand)
    }

    /**
     * Shares the tag "showDetailedError" with ShowDetailedError1Command. The two differ by class
     * and by argument types.
     */
    inner class ShowDetailedErrorCommand(val title: Int, val message: Int)
            : ViewCommand<BotSummaryView>("showDetailedError", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDetailedError(title, message)
        }
    }

    /**
     * The String overload needs its own command class, named with a 1 suffix, because its stored
     * fields differ from the Int version.
     */
    override fun showDetailedError(title: String, message: String) {
        val showDetailedError1Command = ShowDetailedError1Command(title, message)
        mViewCommands.beforeApply(showDetailedError1Command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDetailedError(title, message)
        }

        mViewCommands.afterApply(showDetailedError1Command)
    }

    inner class ShowDetailedError1Command(val title: String, val message: String)
            : ViewCommand<BotSummaryView>("showDetailedError", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDetailedError(title, message)
        }
    }

    /**
     * Queued with AddToEndStrategy, so the call is applied again on each reattach. Repeated calls
     * are each replayed.
     */
    override fun addAlphaToDeleteField() {
        val addAlphaToDeleteFieldCommand = AddAlphaToDeleteFieldCommand()
        mViewCommands.beforeApply(addAlphaToDeleteFieldCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addAlphaToDeleteField()
        }

        mViewCommands.afterApply(addAlphaToDeleteFieldCommand)
    }

    inner class AddAlphaToDeleteFieldCommand
            : ViewCommand<BotSummaryView>("addAlphaToDeleteField", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.addAlphaToDeleteField()
        }
    }

    /**
     * From here on, the methods implement BaseView. The state class handles them the same way as
     * the bot-summary methods.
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

    inner class ShowLoadingCommand
            : ViewCommand<BotSummaryView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showLoading()
        }
    }

    /**
     * This loading variant is recorded separately from showLoading, and hideLoading does not
     * remove either entry.
     */
    override fun showLoadingWoHideContent() {
        val showLoadingWoHideContentCommand = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(showLoadingWoHideContentCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(showLoadingWoHideContentCommand)
    }

    inner class ShowLoadingWoHideContentCommand
            : ViewCommand<BotSummaryView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showLoadingWoHideContent()
        }
    }

    /**
     * hideLoading joins the queue after any loading call, so when it was the latest of them,
     * replay applies it last.
     */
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

    inner class HideLoadingCommand
            : ViewCommand<BotSummaryView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.hideLoading()
        }
    }

    /**
     * String overload of showError. Because it uses AddToEnd, the error stays queued and is
     * replayed to views that attach later.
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

    inner class ShowErrorCommand(val error: String)
            : ViewCommand<BotSummaryView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showError(error)
        }
    }

    /**
     * Int overload of showError. It uses ShowError1Command, which shares its tag with the String
     * version.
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

    inner class ShowError1Command(val error: Int)
            : ViewCommand<BotSummaryView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showError(error)
        }
    }

    /**
     * showContent is queued like the loading calls, and their relative order in the queue decides
     * which one replay applies last.
     */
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

    inner class ShowContentCommand
            : ViewCommand<BotSummaryView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showContent()
        }
    }

    /**
     * The dialog error also uses AddToEnd, so it is replayed to a newly attached view as well.
     */
    override fun showDialogError(error: String) {
        val showDialogErrorCommand = ShowDialogErrorCommand(error)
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
     * Holds the dialog error text for replay.
     */
    inner class ShowDialogErrorCommand(val error: String)
            : ViewCommand<BotSummaryView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: BotSummaryView) {
            view.showDialogError(error)
        }
    }
}
