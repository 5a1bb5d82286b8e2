/*
 * Records every call on a subscription screen as a command and forwards it to each attached view,
 * so a view that attaches later can be brought up to the same state. Each method builds its
 * command and hands it to mViewCommands.beforeApply, which stores it according to the command's
 * strategy. It then calls the same method on every attached view, and afterApply runs the
 * strategy's cleanup. Most commands use AddToEndStrategy and stay in the history; only the plans
 * screen command uses OneExecutionStateStrategy. Methods from showLoading onward implement the
 * members MySubscriptionView inherits from BaseView.
 */
package com.draritec.ui.account.subscription

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.PlanResponse

/**
 * Implements MySubscriptionView itself, so it can stand in for the real view and accept every
 * call.
 */
class `MySubscriptionView$$State` : MvpViewState<MySubscriptionView>(), MySubscriptionView {
    override fun showPlanName(name: String) {
        val command = ShowPlanNameCommand(name)
        // beforeApply runs before the attachment check, so the command is recorded even when no
        // view is there to receive it.
        mViewCommands.beforeApply(command)

        // With nothing attached the method stops here and afterApply is skipped; the stored
        // command is replayed to the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPlanName(name)
        }

        // For AddToEndStrategy afterApply leaves the history unchanged, so repeated calls pile up:
        // showPlanName("A") then showPlanName("B") are both replayed, in that order, and the view
        // ends on B.
        mViewCommands.afterApply(command)
    }

    override fun showPrice(price: String) {
        val command = ShowPriceCommand(price)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPrice(price)
        }

        mViewCommands.afterApply(command)
    }

    override fun showActiveUntil(date: String) {
        val command = ShowActiveUntilCommand(date)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showActiveUntil(date)
        }

        mViewCommands.afterApply(command)
    }

    override fun hideActiveUntil() {
        // Hide commands are recorded like show commands, so replay applies showActiveUntil and
        // hideActiveUntil in the order they were called, leaving the last one in effect.
        val command = HideActiveUntilCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideActiveUntil()
        }

        mViewCommands.afterApply(command)
    }

    override fun showStatus(status: String) {
        val command = ShowStatusCommand(status)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStatus(status)
        }

        mViewCommands.afterApply(command)
    }

    override fun hideStatus() {
        val command = HideStatusCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideStatus()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy the command is removed in afterApply once delivered, so a
     * reattached view does not open the plans screen again; with no view attached it stays queued
     * until one attaches.
     */
    override fun showSubscriptionPlansScreen(plan: PlanResponse) {
        val command = ShowSubscriptionPlansScreenCommand(plan)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSubscriptionPlansScreen(plan)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * From here on the methods cover the BaseView members; like the rest they use
     * AddToEndStrategy, so a showLoading followed by hideLoading is replayed as both calls in
     * order.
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
     * The Int overload gets its own command class, ShowError1Command, because ShowErrorCommand
     * already takes a String.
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
     * Each command class keeps the call's arguments together with a tag and a strategy; apply
     * repeats the original call on whichever view the state replays it to.
     */
    inner class ShowPlanNameCommand(val name: String) : ViewCommand<MySubscriptionView>("showPlanName", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showPlanName(name)
        }
    }

    inner class ShowPriceCommand(val price: String) : ViewCommand<MySubscriptionView>("showPrice", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showPrice(price)
        }
    }

    inner class ShowActiveUntilCommand(val date: String) : ViewCommand<MySubscriptionView>("showActiveUntil", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showActiveUntil(date)
        }
    }

    inner class HideActiveUntilCommand : ViewCommand<MySubscriptionView>("hideActiveUntil", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.hideActiveUntil()
        }
    }

    inner class ShowStatusCommand(val status: String) : ViewCommand<MySubscriptionView>("showStatus", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showStatus(status)
        }
    }

    inner class HideStatusCommand : ViewCommand<MySubscriptionView>("hideStatus", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.hideStatus()
        }
    }

    /**
     * The only command registered with OneExecutionStateStrategy, matching the annotation on the
     * interface method.
     */
    inner class ShowSubscriptionPlansScreenCommand(val plan: PlanResponse) : ViewCommand<MySubscriptionView>("showSubscriptionPlansScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showSubscriptionPlansScreen(plan)
        }
    }

    inner class ShowLoadingCommand : ViewCommand<MySubscriptionView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<MySubscriptionView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<MySubscriptionView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<MySubscriptionView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showError(error)
        }
    }

    /**
     * Carries the same showError tag as the String variant, so both overloads appear under one
     * name in the history.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<MySubscriptionView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<MySubscriptionView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showContent()
        }
    }

    /**
     * Dialog errors are replayed too, so a reattached view is asked to show the same dialog error
     * again.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<MySubscriptionView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: MySubscriptionView) {
            view.showDialogError(error)
        }
    }
}
