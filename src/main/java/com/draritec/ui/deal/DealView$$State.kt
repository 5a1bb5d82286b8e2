/*
 * Stands in for DealView on the presenter side: each view method is recorded as a command object
 * and then forwarded to every attached view. Commands go through mViewCommands before delivery.
 * With AddToEndStrategy each one is appended, and Moxy replays the queue in order to views that
 * attach later. Example: showLoading, showFirstVolume, showContent and hideLoading called with no
 * view attached leave four queued commands. A view that attaches afterwards receives all four in
 * that order, ending with content shown and loading hidden.
 */
package com.draritec.ui.deal

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.DealStatusResponse
import com.draritec.data.model.OrderResponse
import java.math.BigDecimal

/**
 * Implements DealView so the presenter's viewState can be typed as the view while its calls are
 * recorded.
 */
open class `DealView$$State` : MvpViewState<DealView>(), DealView {
    override fun showTakeProfitVolume(volume: BigDecimal, ticker: String) {
        val command = ShowTakeProfitVolumeCommand(volume, ticker)
        // beforeApply runs before the attached-view check, so the command is queued even when no
        // view is attached yet.
        mViewCommands.beforeApply(command)

        // With no views there is nothing to deliver; the queued command waits for replay and
        // afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Delivers directly with the same arguments rather than through command.apply, which is
        // used for replay.
        for (view in mViews) {
            view.showTakeProfitVolume(volume, ticker)
        }

        // afterApply lets the strategy adjust the queue after delivery; AddToEndStrategy leaves it
        // unchanged.
        mViewCommands.afterApply(command)
    }

    /**
     * Same record-then-deliver steps as showTakeProfitVolume; the presenter calls this only with a
     * non-null base volume and ticker.
     */
    override fun showFirstVolume(volume: BigDecimal, ticker: String) {
        val command = ShowFirstVolumeCommand(volume, ticker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showFirstVolume(volume, ticker)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries the quoted volume and quotedTicker from the presenter.
     */
    override fun showSecondVolume(volume: BigDecimal, ticker: String) {
        val command = ShowSecondVolumeCommand(volume, ticker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSecondVolume(volume, ticker)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both tickers are stored with the orders, so a replay repeats the call exactly.
     */
    override fun showExtraOrders(extraOrders: List<OrderResponse>, baseTicker: String, quotedTicker: String) {
        val command = ShowExtraOrdersCommand(extraOrders, baseTicker, quotedTicker)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showExtraOrders(extraOrders, baseTicker, quotedTicker)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The status may be null, and a null is recorded and replayed like any other value.
     */
    override fun showTabBar(dealStatus: DealStatusResponse?) {
        val command = ShowTabBarCommand(dealStatus)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTabBar(dealStatus)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The presenter pairs this with hideLoading; both stay queued, so a replay ends in whichever
     * came last.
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
     * Takes no arguments, so its command holds nothing but the method tag.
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

    /**
     * Replayed in order after the earlier loading command, so a view attached later ends with
     * loading hidden.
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

    /**
     * The message is kept in ShowErrorCommand for replay.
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
     * Int overload; it needs its own command class because both overloads share the "showError"
     * tag.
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

    /**
     * Marks the end of each showData pass, so in a replay it follows that pass's data commands.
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

    /**
     * Dialog errors are queued with AddToEndStrategy too, so a view attached later receives
     * showDialogError again on replay.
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
     * Each command keeps the arguments of one call so apply can repeat that call on a view
     * attached later.
     */
    inner class ShowDialogErrorCommand(
            val error: String
    ) : ViewCommand<DealView>(
            "showDialogError",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand : ViewCommand<DealView>(
            "showContent",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showContent()
        }
    }

    /**
     * Holds the Int argument, while ShowErrorCommand holds the String one; both use the
     * "showError" tag.
     */
    inner class ShowError1Command(
            val error: Int
    ) : ViewCommand<DealView>(
            "showError",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(
            val error: String
    ) : ViewCommand<DealView>(
            "showError",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand : ViewCommand<DealView>(
            "hideLoading",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand : ViewCommand<DealView>(
            "showLoadingWoHideContent",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<DealView>(
            "showLoading",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showLoading()
        }
    }

    /**
     * The nullable status is kept as it was passed.
     */
    inner class ShowTabBarCommand(
            val dealStatus: DealStatusResponse?
    ) : ViewCommand<DealView>(
            "showTabBar",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showTabBar(dealStatus)
        }
    }

    /**
     * apply passes the three stored values in the order showExtraOrders declares them.
     */
    inner class ShowExtraOrdersCommand(
            val extraOrders: List<OrderResponse>,
            val baseTicker: String,
            val quotedTicker: String
    ) : ViewCommand<DealView>(
            "showExtraOrders",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showExtraOrders(extraOrders, baseTicker, quotedTicker)
        }
    }

    inner class ShowSecondVolumeCommand(
            val volume: BigDecimal,
            val ticker: String
    ) : ViewCommand<DealView>(
            "showSecondVolume",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showSecondVolume(volume, ticker)
        }
    }

    inner class ShowFirstVolumeCommand(
            val volume: BigDecimal,
            val ticker: String
    ) : ViewCommand<DealView>(
            "showFirstVolume",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: DealView) {
            view.showFirstVolume(volume, ticker)
        }
    }

    inner class ShowTakeProfitVolumeCommand(
            val volume: BigDecimal,
            val ticker: String
    ) : ViewCommand<DealView>(
            "showTakeProfitVolume",
            AddToEndStrategy::class.java
    ) {
        /**
         * Replay path for the take-profit call; delivery at call time goes through
         * showTakeProfitVolume above instead.
         */
        override fun apply(view: DealView) {
            view.showTakeProfitVolume(volume, ticker)
        }
    }
}
