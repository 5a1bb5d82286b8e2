/*
 * Stands between a presenter and its BotSettingsView screens, recording every call as a command
 * object before passing it to whichever views are attached. Each public method builds one inner
 * command holding its arguments, passes it to mViewCommands.beforeApply, delivers the call to
 * every view in mViews, then calls afterApply. Every command uses Moxy's AddToEndStrategy, so each
 * one is appended to the queue and kept there. A view that attaches later is therefore given the
 * whole history again, in call order. The command classes exist so that replay can call the same
 * view method with the stored arguments.
 */
package com.draritec.ui.benderbot.botsettings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.StopLoss
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel

/**
 * Acts both as the view the presenter talks to and as the holder of view state. mViews and
 * mViewCommands come from MvpViewState, and every BotSettingsView method, including the BaseView
 * ones, is overridden here with the same queue-then-deliver sequence.
 */
class `BotSettingsView$$State` : MvpViewState<BotSettingsView>(), BotSettingsView {
    /**
     * Every method below follows this pattern. The command is queued first, so the call is
     * remembered even when no screen is attached and nothing is shown now.
     */
    override fun showName(name: String) {
        val command = ShowNameCommand(name)
        // Queueing happens before the attachment check. Moving it after the return would lose
        // calls made while the screen is detached, and those calls would never be replayed.
        mViewCommands.beforeApply(command)

        // With no attached view the method stops here and skips afterApply. The command is already
        // in the queue from beforeApply and will be applied when a view attaches.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        // Every attached view receives the same call, so two screens bound to one presenter show
        // the same name.
        for (view in mViews!!) {
            view.showName(name)
        }

        // This is the strategy's post-delivery hook. AddToEndStrategy leaves the command queued,
        // so it is applied again on the next attach.
        mViewCommands.afterApply(command)
    }

    /**
     * Each grid id is queued as an Int. Showing a second bot's id does not remove the first from
     * the queue, so replay shows both ids in turn.
     */
    override fun showGridBotId(botId: Int) {
        val command = ShowGridBotIdCommand(botId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showGridBotId(botId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Access text is forwarded as given, and an empty string is queued and replayed like any other
     * value.
     */
    override fun showAccess(access: String) {
        val command = ShowAccessCommand(access)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showAccess(access)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTradingPair(tradingPair: String) {
        val command = ShowTradingPairCommand(tradingPair)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showTradingPair(tradingPair)
        }

        mViewCommands.afterApply(command)
    }

    override fun showStrategy(strategy: String) {
        val command = ShowStrategyCommand(strategy)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showStrategy(strategy)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Repeated calls pile up rather than replace each other. For example, showTakeProfit(1.5) then
     * showTakeProfit(2.0) queues two commands, and a reattached view is given 1.5 and then 2.0,
     * ending on 2.0.
     */
    override fun showTakeProfit(takeProfit: Double) {
        val command = ShowTakeProfitCommand(takeProfit)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showTakeProfit(takeProfit)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The step is a Double and is stored without conversion, so replay gives the view the same
     * number the presenter sent.
     */
    override fun showExtraOrderStep(extraOrderStep: Double) {
        val command = ShowExtraOrderStepCommand(extraOrderStep)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showExtraOrderStep(extraOrderStep)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A count of 0 is queued and delivered like any other Int, and no range is checked here.
     */
    override fun showMaxCountOfExtraOrders(maxCount: Int) {
        val command = ShowMaxCountOfExtraOrdersCommand(maxCount)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showMaxCountOfExtraOrders(maxCount)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Amount and currency travel in one command. A replay of 10.0 therefore always comes with the
     * currency it was first sent with, never a value from a separate call.
     */
    override fun showOrderVolume(orderVolume: Double, currency: String) {
        val command = ShowOrderVolumeCommand(orderVolume, currency)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showOrderVolume(orderVolume, currency)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMartingale(martingale: Double) {
        val command = ShowMartingaleCommand(martingale)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showMartingale(martingale)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This takes an Int, unlike showMaxMinOrderPrice, which sends the price as text together with
     * a flag.
     */
    override fun showMaxOrderPrice(maxOrderPrice: Int) {
        val command = ShowMaxOrderPriceCommand(maxOrderPrice)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showMaxOrderPrice(maxOrderPrice)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * As with showOrderVolume, the extra-order amount and its currency are stored and replayed
     * together.
     */
    override fun showExtraOrderVolume(extraOrderVolume: Double, currency: String) {
        val command = ShowExtraOrderVolumeCommand(extraOrderVolume, currency)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showExtraOrderVolume(extraOrderVolume, currency)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The value arrives as a String and is passed through without parsing.
     */
    override fun showLastModified(lastModified: String) {
        val command = ShowLastModifiedCommand(lastModified)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLastModified(lastModified)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A removal notice with no arguments is still queued like any other call. A view attaching
     * after this point is given onBotRemoved again during replay.
     */
    override fun onBotRemoved() {
        val command = OnBotRemovedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onBotRemoved()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null stopLoss is stored as null in the command and passed on as null both now and on
     * replay. The ticker is forwarded either way.
     */
    override fun showStopLoss(stopLoss: StopLoss?, ticker: String) {
        val command = ShowStopLossCommand(stopLoss, ticker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showStopLoss(stopLoss,ticker)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Bollinger, MACD and RSI switches are separate commands. Each switch is replayed with its
     * own sequence of values, independent of the other two.
     */
    override fun showBollinger(isBollingerOn: Boolean) {
        val command = ShowBollingerCommand(isBollingerOn)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showBollinger(isBollingerOn)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMacd(isMacdOn: Boolean) {
        val command = ShowMacdCommand(isMacdOn)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showMacd(isMacdOn)
        }

        mViewCommands.afterApply(command)
    }

    override fun showRsi(isRsiOn: Boolean) {
        val command = ShowRsiCommand(isRsiOn)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showRsi(isRsiOn)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Leverage is queued as a Double even when the screen is detached, so a screen attached later
     * still receives it on replay.
     */
    override fun showLeverage(leverage: Double) {
        val command = ShowLeverageCommand(leverage)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLeverage(leverage)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is the first of three updateBot overloads, and Kotlin picks one by the argument's
     * static type. This one wraps a DcaRobotModel in UpdateBotCommand.
     */
    override fun updateBot(bot: DcaRobotModel) {
        val command = UpdateBotCommand(bot)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.updateBot(bot)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The grid model overload is recorded as UpdateBot1Command, so replay calls the GridRobotModel
     * version of updateBot.
     */
    override fun updateBot(bot: GridRobotModel) {
        val command = UpdateBot1Command(bot)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.updateBot(bot)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The futures model overload is recorded as UpdateBot2Command, and the type of that command's
     * field keeps replay on this overload.
     */
    override fun updateBot(bot: FuturesRobotModel) {
        val command = UpdateBot2Command(bot)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.updateBot(bot)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Hiding does not remove earlier showMartingale commands. After showMartingale(2.0) then
     * hideMartingale(), replay applies both, show first and then hide.
     */
    override fun hideMartingale() {
        val command = HideMartingaleCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.hideMartingale()
        }

        mViewCommands.afterApply(command)
    }

    override fun showTradingView(value: String) {
        val command = ShowTradingViewCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showTradingView(value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The percent is sent as text, not a number, so any formatting stays with the caller.
     */
    override fun showTralingTakeProfitPercent(value: String) {
        val command = ShowTralingTakeProfitPercentCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showTralingTakeProfitPercent(value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The flag and the text are queued together, so replay passes the same maxMin choice with its
     * value.
     */
    override fun showMaxMinOrderPrice(maxMin: Boolean, value: String) {
        val command = ShowMaxMinOrderPriceCommand(maxMin, value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showMaxMinOrderPrice(maxMin, value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is queued like the indicator switches. A later call with the opposite value is appended
     * to the queue, not merged with the earlier one.
     */
    override fun setWaitAllTaIndicators(value: Boolean) {
        val command = SetWaitAllTaIndicatorsCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.setWaitAllTaIndicators(value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The loading calls use the same queue. For example, showLoading, hideLoading, showLoading
     * leaves three commands, and a view attached afterwards is given all three in that order,
     * finishing with showLoading.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is queued separately from showLoading, and the two loading commands do not cancel each
     * other in the queue.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * hideLoading does not remove earlier showLoading commands from the queue; it is appended
     * after them.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This overloads showError(Int) below. The argument's static type decides which command class
     * is recorded, and replay calls the matching overload.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showContent is appended like the rest, so it does not clear queued loading or error
     * commands. Replay applies them all in call order.
     */
    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Dialog errors are replayed too, so a view attaching after this call is given the same dialog
     * error text again.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command class stores the arguments of one call and names it with a tag string and
     * AddToEndStrategy. Its apply repeats the call on a view during replay. As inner classes they
     * also hold a reference to this state object, although apply uses only their own fields.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<BotSettingsView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showDialogError(error)
        }
    }
    
    inner class ShowContentCommand : ViewCommand<BotSettingsView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showContent()
        }
    }
    
    /**
     * This shares the showError tag with ShowErrorCommand. Under AddToEndStrategy the tag does not
     * make either replace the other, and the Int field selects the Int overload on replay.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<BotSettingsView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showError(error)
        }
    }
    
    inner class ShowErrorCommand(val error: String) : ViewCommand<BotSettingsView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showError(error)
        }
    }
    
    inner class HideLoadingCommand : ViewCommand<BotSettingsView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.hideLoading()
        }
    }
    
    inner class ShowLoadingWoHideContentCommand : ViewCommand<BotSettingsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showLoadingWoHideContent()
        }
    }
    
    inner class ShowLoadingCommand : ViewCommand<BotSettingsView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showLoading()
        }
    }
    
    /**
     * The Boolean is replayed exactly as given, and each true or false call adds a separate
     * command.
     */
    inner class SetWaitAllTaIndicatorsCommand(val value: Boolean) : ViewCommand<BotSettingsView>("setWaitAllTaIndicators", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.setWaitAllTaIndicators(value)
        }
    }
    
    inner class ShowMaxMinOrderPriceCommand(val maxMin: Boolean, val value: String) : ViewCommand<BotSettingsView>("showMaxMinOrderPrice", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showMaxMinOrderPrice(maxMin, value)
        }
    }
    
    inner class ShowTralingTakeProfitPercentCommand(val value: String) : ViewCommand<BotSettingsView>("showTralingTakeProfitPercent", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showTralingTakeProfitPercent(value)
        }
    }
    
    /**
     * The string value is stored and reapplied unchanged on every replay.
     */
    inner class ShowTradingViewCommand(val value: String) : ViewCommand<BotSettingsView>("showTradingView", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showTradingView(value)
        }
    }
    
    inner class HideMartingaleCommand : ViewCommand<BotSettingsView>("hideMartingale", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.hideMartingale()
        }
    }
    
    /**
     * This is one of three commands tagged updateBot. The declared type of bot, here
     * FuturesRobotModel, is what routes apply to the right overload.
     */
    inner class UpdateBot2Command(val bot: FuturesRobotModel) : ViewCommand<BotSettingsView>("updateBot", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.updateBot(bot)
        }
    }
    
    inner class UpdateBot1Command(val bot: GridRobotModel) : ViewCommand<BotSettingsView>("updateBot", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.updateBot(bot)
        }
    }
    
    inner class UpdateBotCommand(val bot: DcaRobotModel) : ViewCommand<BotSettingsView>("updateBot", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.updateBot(bot)
        }
    }
    
    inner class ShowLeverageCommand(val leverage: Double) : ViewCommand<BotSettingsView>("showLeverage", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showLeverage(leverage)
        }
    }
    
    inner class ShowRsiCommand(val isRsiOn: Boolean) : ViewCommand<BotSettingsView>("showRsi", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showRsi(isRsiOn)
        }
    }
    
    inner class ShowMacdCommand(val isMacdOn: Boolean) : ViewCommand<BotSettingsView>("showMacd", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showMacd(isMacdOn)
        }
    }
    
    inner class ShowBollingerCommand(val isBollingerOn: Boolean) : ViewCommand<BotSettingsView>("showBollinger", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showBollinger(isBollingerOn)
        }
    }
    
    /**
     * stopLoss is nullable here to match showStopLoss, and apply passes a stored null through
     * unchanged.
     */
    inner class ShowStopLossCommand(val stopLoss: StopLoss?, val ticker: String) : ViewCommand<BotSettingsView>("showStopLoss", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showStopLoss(stopLoss,ticker)
        }
    }
    
    /**
     * This command has no fields, so replaying it simply repeats onBotRemoved on the view.
     */
    inner class OnBotRemovedCommand : ViewCommand<BotSettingsView>("onBotRemoved", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.onBotRemoved()
        }
    }
    
    inner class ShowLastModifiedCommand(val lastModified: String) : ViewCommand<BotSettingsView>("showLastModified", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showLastModified(lastModified)
        }
    }
    
    inner class ShowExtraOrderVolumeCommand(val extraOrderVolume: Double, val currency: String) : ViewCommand<BotSettingsView>("showExtraOrderVolume", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showExtraOrderVolume(extraOrderVolume, currency)
        }
    }
    
    inner class ShowMaxOrderPriceCommand(val maxOrderPrice: Int) : ViewCommand<BotSettingsView>("showMaxOrderPrice", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showMaxOrderPrice(maxOrderPrice)
        }
    }
    
    inner class ShowMartingaleCommand(val martingale: Double) : ViewCommand<BotSettingsView>("showMartingale", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showMartingale(martingale)
        }
    }
    
    /**
     * Amount and currency are held together so that apply reproduces the original pair.
     */
    inner class ShowOrderVolumeCommand(val orderVolume: Double, val currency: String) : ViewCommand<BotSettingsView>("showOrderVolume", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showOrderVolume(orderVolume, currency)
        }
    }
    
    inner class ShowMaxCountOfExtraOrdersCommand(val maxCount: Int) : ViewCommand<BotSettingsView>("showMaxCountOfExtraOrders", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showMaxCountOfExtraOrders(maxCount)
        }
    }
    
    inner class ShowExtraOrderStepCommand(val extraOrderStep: Double) : ViewCommand<BotSettingsView>("showExtraOrderStep", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showExtraOrderStep(extraOrderStep)
        }
    }
    
    inner class ShowTakeProfitCommand(val takeProfit: Double) : ViewCommand<BotSettingsView>("showTakeProfit", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showTakeProfit(takeProfit)
        }
    }
    
    inner class ShowStrategyCommand(val strategy: String) : ViewCommand<BotSettingsView>("showStrategy", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showStrategy(strategy)
        }
    }
    
    inner class ShowTradingPairCommand(val tradingPair: String) : ViewCommand<BotSettingsView>("showTradingPair", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showTradingPair(tradingPair)
        }
    }
    
    inner class ShowAccessCommand(val access: String) : ViewCommand<BotSettingsView>("showAccess", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showAccess(access)
        }
    }
    
    /**
     * The Int id is stored so that a replayed showGridBotId receives the value from the original
     * call.
     */
    inner class ShowGridBotIdCommand(val botId: Int) : ViewCommand<BotSettingsView>("showGridBotId", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showGridBotId(botId)
        }
    }
    
    /**
     * The stored name is passed back unchanged on each replay of showName.
     */
    inner class ShowNameCommand(val name: String) : ViewCommand<BotSettingsView>("showName", AddToEndStrategy::class.java) {

        override fun apply(view: BotSettingsView) {
            view.showName(name)
        }
    }
}
