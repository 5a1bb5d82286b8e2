/*
 * Records each call on the strategy screen as a command object and forwards it to each attached
 * view, so a view that attaches later receives the calls again. Each override builds a command
 * that holds its arguments and passes it to mViewCommands.beforeApply. It then calls the same
 * method on every view in mViews and finishes with afterApply. If no view is attached, the method
 * returns after beforeApply, and the command stays queued for the next attach. AddToEndStrategy
 * keeps each call in the history, while OneExecutionStateStrategy removes a navigation command
 * once it has run.
 */
package com.draritec.ui.starttrading.selectstrategynew

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.ui.starttrading.selectstrategynew.model.TradingStrategyItem

/**
 * Implements the view interface by recording commands, including the methods it gets through
 * BaseView. The command history and the set of attached views live in MvpViewState.
 */
class `SelectTradingStrategyView$$State` : MvpViewState<SelectTradingStrategyView>(), SelectTradingStrategyView {
    /**
     * A null list is queued and forwarded like any other value. If setList is called twice,
     * AddToEndStrategy keeps both commands, and a reattaching view receives them in order with the
     * later list last.
     */
    override fun setList(list: List<TradingStrategyItem>?) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)
        // This early return skips afterApply, so the command stays in the queue that beforeApply
        // added it to. It is delivered when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Every attached view gets the same call with the same arguments.
        for (view in mViews) {
            view.setList(list)
        }
        // afterApply lets the command's strategy update the history once delivery is done.
        // AddToEndStrategy leaves the command in place.
        mViewCommands.afterApply(command)
    }

    /**
     * All Next toggles are kept. A view that attaches after disableNext, enableNext, disableNext
     * replays all three in that order, with disableNext applied last.
     */
    override fun disableNext() {
        val command = DisableNextCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.disableNext()
        }
        mViewCommands.afterApply(command)
    }

    override fun enableNext() {
        val command = EnableNextCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.enableNext()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation to pair selection uses OneExecutionStateStrategy. With no view attached, the
     * command waits and runs once on the next attach. With a view attached, afterApply removes the
     * command, so recreating the screen does not open pair selection again.
     */
    override fun showSelectPairScreen(accessId: Long, tab: Int, strategy: Boolean?, isBase: Boolean, instrument: PairResponse?, isFromHitBtc: Boolean, creatingFrom: Int) {
        val command = ShowSelectPairScreenCommand(accessId, tab, strategy, isBase, instrument, isFromHitBtc, creatingFrom)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showSelectPairScreen(accessId, tab, strategy, isBase, instrument, isFromHitBtc, creatingFrom)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Delivered once, like showSelectPairScreen. The strategy must be non-null, the instrument may
     * be null, and minAmount is passed through unchanged.
     */
    override fun showBotTemplateScreen(accessId: Long, strategy: StrategyResponse, instrument: PairResponse?, minAmount: Double) {
        val command = ShowBotTemplateScreenCommand(accessId, strategy, instrument, minAmount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBotTemplateScreen(accessId, strategy, instrument, minAmount)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both arguments are non-null here, unlike in setMarketInfo and setAccessBalance. A caller
     * must already hold both market info and balance before calling this.
     */
    override fun setCalculatorBalance(marketInfo: BenderInstrumentMarketInfoResponse, accessBalance: BenderGetAccessBalance) {
        val command = SetCalculatorBalanceCommand(marketInfo, accessBalance)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setCalculatorBalance(marketInfo, accessBalance)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A null marketInfo is recorded and forwarded as is, and base and quote are kept with it for
     * replay.
     */
    override fun setMarketInfo(marketInfo: BenderInstrumentMarketInfoResponse?, base: String, quote: String) {
        val command: ViewCommand<SelectTradingStrategyView> = SetMarketInfoCommand(marketInfo, base, quote)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setMarketInfo(marketInfo, base, quote)
        }
        mViewCommands.afterApply(command)
    }

    override fun setAccessBalance(accessBalance: BenderGetAccessBalance?, name: String) {
        val command: ViewCommand<SelectTradingStrategyView> = SetAccessBalanceCommand(accessBalance, name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setAccessBalance(accessBalance, name)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCalculator() {
        val command: ViewCommand<SelectTradingStrategyView> = ShowCalculatorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCalculator()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Showing and hiding the calculator loader are separate, kept commands. A view that attaches
     * after showLoadingCalculator and hideLoadingCalculator replays both in that order, ending
     * with the hide call.
     */
    override fun showLoadingCalculator() {
        val command: ViewCommand<SelectTradingStrategyView> = ShowLoadingCalculatorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingCalculator()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoadingCalculator() {
        val command: ViewCommand<SelectTradingStrategyView> = HideLoadingCalculatorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoadingCalculator()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Delivers minAmount to the view and returns nothing to the caller. It is kept for replay like
     * the other setters.
     */
    override fun getMinAmount(minAmount: Double) {
        val command = GetMinAmountCommand(minAmount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.getMinAmount(minAmount)
        }
        mViewCommands.afterApply(command)
    }

    override fun setPairDescriptions(base: String, quote: String) {
        val command = SetPairDescriptionsCommand(base, quote)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setPairDescriptions(base, quote)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showLoading, showLoadingWoHideContent, hideLoading, both showError overloads, showContent
     * and showDialogError come through BaseView. They are queued the same way as the
     * screen-specific calls.
     */
    override fun showLoading() {
        val command: ViewCommand<SelectTradingStrategyView> = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command: ViewCommand<SelectTradingStrategyView> = ShowLoadingWoHideContentCommand()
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
        val command: ViewCommand<SelectTradingStrategyView> = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The String overload records ShowErrorCommand, and the Int overload below records
     * ShowError1Command. Both use the tag showError.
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
        val command: ViewCommand<SelectTradingStrategyView> = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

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
    //inners
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<SelectTradingStrategyView>("showDialogError", AddToEndStrategy::class.java) {
        /**
         * The view state runs apply when it replays the queued command on an attaching view. It
         * repeats the call with the error text captured when the command was created.
         */
        override fun apply(view: SelectTradingStrategyView) {
            view.showDialogError(error)
        }
    }

    /**
     * This command has no arguments, so every replay is identical.
     */
    inner class ShowContentCommand : ViewCommand<SelectTradingStrategyView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showContent()
        }
    }

    /**
     * Shares the showError tag with ShowErrorCommand. AddToEndStrategy appends without comparing
     * tags, so String and Int errors are both kept and replayed in the order they were raised.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<SelectTradingStrategyView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<SelectTradingStrategyView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showError(error)
        }
    }

    /**
     * Replayed after any loading commands recorded before it, so the order of the show and hide
     * calls decides what a reattached view ends with.
     */
    inner class HideLoadingCommand : ViewCommand<SelectTradingStrategyView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SelectTradingStrategyView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<SelectTradingStrategyView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showLoading()
        }
    }

    /**
     * Keeps base and quote as they were at call time. A replay sends those values again, and any
     * later setPairDescriptions command replays after it.
     */
    inner class SetPairDescriptionsCommand(val base: String, val quote: String) : ViewCommand<SelectTradingStrategyView>("setPairDescriptions", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.setPairDescriptions(base, quote)
        }
    }

    /**
     * Stores minAmount as given, and a replay hands the same number back to the view.
     */
    inner class GetMinAmountCommand(val minAmount: Double) : ViewCommand<SelectTradingStrategyView>("getMinAmount", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.getMinAmount(minAmount)
        }
    }

    inner class HideLoadingCalculatorCommand : ViewCommand<SelectTradingStrategyView>("hideLoadingCalculator", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.hideLoadingCalculator()
        }
    }

    inner class ShowLoadingCalculatorCommand : ViewCommand<SelectTradingStrategyView>("showLoadingCalculator", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showLoadingCalculator()
        }
    }

    inner class ShowCalculatorCommand : ViewCommand<SelectTradingStrategyView>("showCalculator", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showCalculator()
        }
    }

    /**
     * Keeps a nullable accessBalance, so a null balance is replayed as null together with name.
     */
    inner class SetAccessBalanceCommand(val accessBalance: BenderGetAccessBalance?, val name: String) : ViewCommand<SelectTradingStrategyView>("setAccessBalance", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.setAccessBalance(accessBalance, name)
        }
    }

    inner class SetMarketInfoCommand(val marketInfo: BenderInstrumentMarketInfoResponse?, val base: String, val quote: String) : ViewCommand<SelectTradingStrategyView>("setMarketInfo", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.setMarketInfo(marketInfo, base, quote)
        }
    }

    /**
     * The non-null fields match the setCalculatorBalance signature, so a replay never carries a
     * missing market info or balance.
     */
    inner class SetCalculatorBalanceCommand(val marketInfo: BenderInstrumentMarketInfoResponse, val accessBalance: BenderGetAccessBalance) : ViewCommand<SelectTradingStrategyView>("setCalculatorBalance", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.setCalculatorBalance(marketInfo, accessBalance)
        }
    }

    /**
     * Uses OneExecutionStateStrategy, like the annotation on the interface method. With
     * AddToEndStrategy instead, every reattach would open the bot template screen again.
     */
    inner class ShowBotTemplateScreenCommand(val accessId: Long, val strategy: StrategyResponse, val instrument: PairResponse?, val minAmount: Double) : ViewCommand<SelectTradingStrategyView>("showBotTemplateScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showBotTemplateScreen(accessId, strategy, instrument, minAmount)
        }
    }

    /**
     * The seven captured arguments go back in the same order as the interface method. Changing
     * that signature means changing this constructor, the override above and apply together.
     */
    inner class ShowSelectPairScreenCommand(val accessId: Long, val tab: Int, val strategy: Boolean?, val isBase: Boolean, val instrument: PairResponse?, val isFromHitBtc: Boolean, val creatingFrom: Int) : ViewCommand<SelectTradingStrategyView>("showSelectPairScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.showSelectPairScreen(accessId, tab, strategy, isBase, instrument, isFromHitBtc, creatingFrom)
        }
    }

    /**
     * Each enable call is its own history entry, separate from disableNext, and every one is
     * replayed.
     */
    inner class EnableNextCommand : ViewCommand<SelectTradingStrategyView>("enableNext", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.enableNext()
        }
    }

    inner class DisableNextCommand : ViewCommand<SelectTradingStrategyView>("disableNext", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.disableNext()
        }
    }

    /**
     * The list field may be null, as the interface allows. Each recorded list is replayed exactly
     * as it was passed.
     */
    inner class SetListCommand(val list: List<TradingStrategyItem>?) : ViewCommand<SelectTradingStrategyView>("setList", AddToEndStrategy::class.java) {
        override fun apply(view: SelectTradingStrategyView) {
            view.setList(list)
        }
    }
}
