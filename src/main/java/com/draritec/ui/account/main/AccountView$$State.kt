/*
 * Records every AccountView call as a command object and forwards it to each attached view, so
 * Moxy can replay or drop commands for views that attach later. Each method builds its command,
 * lets the command queue apply the command's strategy in beforeApply, calls the views, then
 * completes the strategy in afterApply. OpenLink and ShowMySubscriptionScreen use
 * OneExecutionStateStrategy and are delivered only once. Every other command uses AddToEndStrategy
 * and is appended for replay.
 */
package com.draritec.ui.account.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.PlanResponse
import java.math.BigDecimal

/**
 * The presenter calls this object as its viewState. Views in mViews receive each call directly,
 * and a newly attached view is brought up to date by replaying the queued commands.
 */
class `AccountView$$State` : MvpViewState<AccountView>(), AccountView {
    /**
     * beforeApply runs first, so the command is queued even when no view is attached. Because
     * onSignedOut is kept under AddToEndStrategy, every view attached afterwards also receives
     * onSignedOut when the queue is replayed.
     */
    override fun onSignedOut() {
        val command = OnSignedOutCommand()
        mViewCommands.beforeApply(command)

        // With no attached view, the method returns before afterApply, and the command stays in
        // the queue to be replayed when a view attaches.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.onSignedOut()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under the one-execution strategy the command is queued, and afterApply removes it once it
     * has been delivered, so the link is not reopened on a later attach. If no view is attached,
     * it waits in the queue for the next one.
     */
    override fun openLink(link: String) {
        val command = OpenLinkCommand(link)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.openLink(link)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both the show and hide header-loading commands stay queued, so a view attaching later
     * replays them in order and ends in whichever state came last.
     */
    override fun showHeaderLoading() {
        val command = ShowHeaderLoadingCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showHeaderLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideHeaderLoading() {
        val command = HideHeaderLoadingCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideHeaderLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showPlanName(name: String) {
        val command = ShowPlanNameCommand(name)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showPlanName(name)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * available may be null, and the command keeps that null so the replayed call matches the
     * original.
     */
    override fun showBotsAmount(active: Long, available: Long?) {
        val command = ShowBotsAmountCommand(active, available)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showBotsAmount(active, available)
        }

        mViewCommands.afterApply(command)
    }

    override fun showBalance(balance: BigDecimal) {
        val command = ShowBalanceCommand(balance)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showBalance(balance)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null date is queued and delivered like any other value.
     */
    override fun showPlanEnding(date: String?) {
        val command = ShowPlanEndingCommand(date)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showPlanEnding(date)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like openLink, this is delivered once per call. The plan may be null if no plan had loaded
     * when the user asked for the screen.
     */
    override fun showMySubscriptionScreen(plan: PlanResponse?) {
        val command = ShowMySubscriptionScreenCommand(plan)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showMySubscriptionScreen(plan)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The loading, content and error methods from here on come through BaseView, and each is
     * appended under AddToEndStrategy.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload gets its own command class because the String overload already uses
     * ShowErrorCommand.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showContent is appended too, so a replay calls the loading, hiding and content commands in
     * their original order.
     */
    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command holds the call's arguments so that apply can repeat the same call later.
     * The string is the command's tag, and the class is the strategy the queue applies to it.
     */
    inner class OnSignedOutCommand : ViewCommand<AccountView>("onSignedOut", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.onSignedOut()
        }
    }

    inner class OpenLinkCommand(val link: String) : ViewCommand<AccountView>("openLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.openLink(link)
        }
    }

    inner class ShowHeaderLoadingCommand : ViewCommand<AccountView>("showHeaderLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showHeaderLoading()
        }
    }

    inner class HideHeaderLoadingCommand : ViewCommand<AccountView>("hideHeaderLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.hideHeaderLoading()
        }
    }

    inner class ShowPlanNameCommand(val name: String) : ViewCommand<AccountView>("showPlanName", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showPlanName(name)
        }
    }

    inner class ShowBotsAmountCommand(val active: Long, val available: Long?) : ViewCommand<AccountView>("showBotsAmount", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showBotsAmount(active, available)
        }
    }

    inner class ShowBalanceCommand(val balance: BigDecimal) : ViewCommand<AccountView>("showBalance", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showBalance(balance)
        }
    }

    inner class ShowPlanEndingCommand(val date: String?) : ViewCommand<AccountView>("showPlanEnding", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showPlanEnding(date)
        }
    }

    inner class ShowMySubscriptionScreenCommand(val plan: PlanResponse?) : ViewCommand<AccountView>("showMySubscriptionScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showMySubscriptionScreen(plan)
        }
    }

    inner class ShowLoadingCommand : ViewCommand<AccountView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<AccountView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand : ViewCommand<AccountView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.hideLoading()
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<AccountView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showError(error)
        }
    }

    /**
     * Shares the tag showError with ShowErrorCommand; under AddToEndStrategy both are appended
     * whatever their tag.
     */
    inner class ShowError1Command(val error: Int) : ViewCommand<AccountView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<AccountView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showContent()
        }
    }

    /**
     * Like the other error commands, a dialog error stays queued and is shown again to a view that
     * attaches later.
     */
    inner class ShowDialogErrorCommand(val error: String) : ViewCommand<AccountView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: AccountView?) {
            view?.showDialogError(error)
        }
    }
}
