/*
 * Implements DealsView as a Moxy proxy that turns each view call into a ViewCommand holding its
 * arguments. The command goes to the command queue and is then run on every attached view.
 * beforeApply lets the command's strategy record it, so a view that attaches later gets it when
 * the queue is replayed. If no view is attached, the method returns after that step and the
 * command stays queued. afterApply runs only after views have executed the command, which lets
 * strategies such as OneExecutionStateStrategy drop it. Each inner command class stores the call's
 * arguments and repeats the call in apply.
 */
package com.draritec.ui.deals

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.DealResponse
import java.util.Date

class `DealsView$$State` : MvpViewState<DealsView>(), DealsView {

    /**
     * With AddToEndStrategy every showPages call stays queued, so a view that attaches again
     * replays each page set in the order it was sent.
     */
    override fun showPages(pages: List<Pair<String, List<DealResponse>>>) {
        val command = ShowPagesCommand(pages)
        mViewCommands.beforeApply(command)

        // Returning early skips afterApply; the command stays queued for the next view that
        // attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showPages(pages)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses OneExecutionStateStrategy, matching the interface annotation, so once executed the
     * picker is not reopened on reattach.
     */
    override fun showDatePicker() {
        val command = ShowDatePickerCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showDatePicker()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The end date may be null; the command keeps the null and passes it through again on replay.
     */
    override fun showSelectedDate(from: Date, to: Date?) {
        val command = ShowSelectedDateCommand(from, to)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showSelectedDate(from, to)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued like the show call, so on replay the last of showSelectedDate and hideSelectedDate
     * decides what a reattached view ends up showing.
     */
    override fun hideSelectedDate() {
        val command = HideSelectedDateCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.hideSelectedDate()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy, so the empty-range message is shown again to a view that
     * attaches later.
     */
    override fun showEmptyForDates() {
        val command = ShowEmptyForDatesCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showEmptyForDates()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading and hideLoading are both queued; replaying them in order leaves a reattached view in
     * the most recent loading state.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same queue-then-dispatch pattern as showLoading, with its own command type.
     */
    override fun showLoadingWoHideContent() {
        val command = ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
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

        for (view: DealsView in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The String overload of showError; its command shares the "showError" tag with the Int
     * overload.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Needs a separate command class, ShowError1Command, because it has the same method name as
     * the String overload but a different argument type.
     */
    override fun showError(error: Int) {
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Sent after page data in the presenter, so on replay content becomes visible after pages are
     * set.
     */
    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy like the other errors, so the dialog error is delivered again
     * when a view attaches.
     */
    override fun showDialogError(error: String) {
        val command = ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: DealsView in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the pages list given to showPages so apply can pass the same list to a view attaching
     * later.
     */
    inner class ShowPagesCommand internal constructor(@JvmField val pages: List<Pair<String, List<DealResponse>>>) : ViewCommand<DealsView>("showPages", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showPages(pages)
        }
    }

    inner class ShowDatePickerCommand internal constructor() : ViewCommand<DealsView>("showDatePicker", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showDatePicker()
        }
    }

    /**
     * The nullable end date matches the DealsView signature.
     */
    inner class ShowSelectedDateCommand internal constructor(@JvmField val from: Date, @JvmField val to: Date?) : ViewCommand<DealsView>("showSelectedDate", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showSelectedDate(from, to)
        }
    }

    inner class HideSelectedDateCommand internal constructor() : ViewCommand<DealsView>("hideSelectedDate", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.hideSelectedDate()
        }
    }

    inner class ShowEmptyForDatesCommand internal constructor() : ViewCommand<DealsView>("showEmptyForDates", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showEmptyForDates()
        }
    }

    inner class ShowLoadingCommand internal constructor() : ViewCommand<DealsView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand internal constructor() : ViewCommand<DealsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class HideLoadingCommand internal constructor() : ViewCommand<DealsView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.hideLoading()
        }
    }

    inner class ShowErrorCommand internal constructor(@JvmField val error: String) : ViewCommand<DealsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showError(error)
        }
    }

    /**
     * The tag equals ShowErrorCommand's tag; only the class and argument type tell the two apart.
     */
    inner class ShowError1Command internal constructor(@JvmField val error: Int) : ViewCommand<DealsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showError(error)
        }
    }

    inner class ShowContentCommand internal constructor() : ViewCommand<DealsView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showContent()
        }
    }

    inner class ShowDialogErrorCommand internal constructor(@JvmField val error: String) : ViewCommand<DealsView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: DealsView) {
            view.showDialogError(error)
        }
    }
}
