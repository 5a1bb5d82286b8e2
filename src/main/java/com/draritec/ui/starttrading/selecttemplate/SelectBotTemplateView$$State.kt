/*
 * Records every SelectBotTemplateView call the presenter makes and forwards it to the attached
 * views. Each method wraps its arguments in a command object and hands it to the command queue
 * with beforeApply. It then calls the same method on each attached view and finishes with
 * afterApply. With no view attached, the method returns right after queuing, so the command can be
 * replayed when a view attaches later. Every command uses AddToEndStrategy, so queued commands
 * pile up in call order and are all replayed.
 */
package com.draritec.ui.starttrading.selecttemplate

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

// Moxy looks this class up by name
class `SelectBotTemplateView$$State` : MvpViewState<SelectBotTemplateView>(), SelectBotTemplateView {
    /**
     * The minimum amount is queued before it is delivered, so a view that attaches later still
     * receives it.
     */
    override fun setMinAmount(minAmount: Double) {
        val command = SetMinAmountCommand(minAmount)
        mViewCommands.beforeApply(command)

        // mViews is checked for null as well as for empty. Returning here skips afterApply, which
        // changes nothing under AddToEndStrategy because the command is already queued.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the same call, in the iteration order of mViews.
        for (view in mViews) {
            view.setMinAmount(minAmount)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This method takes no arguments, yet each call still queues a new command, so repeated calls
     * are all replayed.
     */
    override fun setFuturesDisabled() {
        val command = SetFuturesDisabledCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setFuturesDisabled()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null leverage is queued and forwarded unchanged; the view decides what null means.
     */
    override fun setMaximumLeverage(leverage: Double?) {
        val command = SetMaximumLeverageCommand(leverage)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMaximumLeverage(leverage)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The presenter calls this only after its plan check and creation-mode check pass.
     */
    override fun enableTrailingTakeProfit() {
        val command = EnableTrailingTakeProfitCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableTrailingTakeProfit()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading commands accumulate like the rest. A later hideLoading does not remove an earlier
     * showLoading from the queue, so a view that reattaches replays both, in order.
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

    /**
     * The two showError overloads, one taking text and one taking an integer, get separate command
     * classes.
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

    /**
     * Uses ShowError1Command because ShowErrorCommand already serves the String overload.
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
     * Each command stores its arguments so that apply can repeat the call on a view that attaches
     * later.
     */
    inner class SetMinAmountCommand(val minAmount: Double) : ViewCommand<SelectBotTemplateView>("setMinAmount", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.setMinAmount(minAmount)
        }
    }

    inner class SetFuturesDisabledCommand : ViewCommand<SelectBotTemplateView>("setFuturesDisabled", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.setFuturesDisabled()
        }
    }

    inner class SetMaximumLeverageCommand(val leverage: Double?) :
        ViewCommand<SelectBotTemplateView>("setMaximumLeverage", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.setMaximumLeverage(leverage)
        }
    }

    inner class EnableTrailingTakeProfitCommand : ViewCommand<SelectBotTemplateView>("enableTrailingTakeProfit", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.enableTrailingTakeProfit()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<SelectBotTemplateView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<SelectBotTemplateView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<SelectBotTemplateView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<SelectBotTemplateView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.showError(error)
        }
    }

    /**
     * Shares the "showError" tag with ShowErrorCommand, because the tag names the view method, not
     * the overload.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<SelectBotTemplateView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<SelectBotTemplateView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.showContent()
        }
    }

    /**
     * The error text is kept in the command, so every replay shows the same dialog again.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<SelectBotTemplateView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: SelectBotTemplateView) {
            view.showDialogError(error)
        }
    }
}
