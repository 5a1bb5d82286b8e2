/*
 * Sits between a presenter and the attached EditBotSettingsView instances, turning each view call
 * into a command that is both recorded and delivered. Every override follows the same path: it
 * wraps the arguments in an inner ViewCommand, passes it to mViewCommands.beforeApply, forwards
 * the call to each view in mViews, then calls afterApply. Because every command uses
 * AddToEndStrategy, beforeApply appends it to the queue that MvpViewState replays in order to
 * views that attach later. As a result, a recreated screen receives the same sequence of calls.
 * The inner command classes hold the arguments that replay needs.
 */
package com.draritec.ui.benderbot.botsettings.editBotSettings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.EditBenderRobotModel

/**
 * The backticks let the class name contain $$. The class implements the view interface itself, so
 * the presenter calls it exactly as it would call a real view.
 */
class `EditBotSettingsView$$State`: MvpViewState<EditBotSettingsView>(), EditBotSettingsView {

    /**
     * beforeApply runs before the empty check, so the command is queued even when no view is
     * attached. For example, a setSettings call made while the screen is detached is applied to
     * the view when it attaches instead of being lost.
     */
    override fun setSettings(editModel: EditBenderRobotModel) {
        val command =
            SetSettingsCommand(
                editModel
            )
        mViewCommands.beforeApply(command)

        // With no attached views the method returns early and afterApply is skipped.
        // AddToEndStrategy's afterApply does nothing, so the queued entry from beforeApply is what
        // counts.
        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.setSettings(editModel)
        }

        // afterApply lets the strategy adjust the queue once the call has been delivered. A
        // strategy that drops a command after one delivery relies on this step, so swapping the
        // annotation for such a strategy changes what gets replayed.
        mViewCommands.afterApply(command)
    }

    override fun enableTrailingTakeProfit() {
        val command =
            EnableTrailingTakeProfitCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableTrailingTakeProfit()
        }

        mViewCommands.afterApply(command)
    }

    override fun showMacdRsiBolinger() {
        val command =
            ShowMacdRsiBolingerCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMacdRsiBolinger()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each toggle call is queued separately. For example, setMacd(true) followed by setMacd(false)
     * is replayed as both calls, in that order, so a newly attached view ends with MACD off.
     */
    override fun setMacd(macd: Boolean) {
        val command =
            SetMacdCommand(macd)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMacd(macd)
        }

        mViewCommands.afterApply(command)
    }

    override fun setRsi(rsi: Boolean) {
        val command =
            SetRsiCommand(rsi)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.setRsi(rsi)
        }

        mViewCommands.afterApply(command)
    }

    override fun setBolinger(bolinger: Boolean) {
        val command =
            SetBolingerCommand(bolinger)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.setBolinger(bolinger)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like every other command here, pop is appended to the queue and kept there, so it is part of
     * the sequence a newly attached view receives.
     */
    override fun pop() {
        val command =
            PopCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.pop()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideMartingale() {
        val command =
            HideMartingaleCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideMartingale()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideExtraOrderVolume() {
        val command =
            HideExtraOrderVolumeCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideExtraOrderVolume()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideTrailingTP() {
        val command =
            HideTrailingTPCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideTrailingTP()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * leverage may be null; the null is stored in the command and passed to views unchanged, both
     * now and on replay.
     */
    override fun setMaximumLeverage(leverage: Double?) {
        val command =
            SetMaximumLeverageCommand(leverage)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMaximumLeverage(leverage)
        }

        mViewCommands.afterApply(command)
    }

    override fun setCurrentLeverage(leverage: Double?) {
        val command =
            SetCurrentLeverageCommand(leverage)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.setCurrentLeverage(leverage)
        }

        mViewCommands.afterApply(command)
    }

    override fun hideEOForFutures() {
        val command =
            HideEOForFuturesCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideEOForFutures()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading and the overrides after it implement members inherited through BaseView. They
     * follow the same queue-then-deliver path as the screen-specific calls above.
     */
    override fun showLoading() {
        val command =
            ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoadingWoHideContent() {
        val command =
            ShowLoadingWoHideContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingWoHideContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command =
            HideLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command =
            ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This Int overload needs its own command class, ShowError1Command, because ShowErrorCommand
     * already serves the String overload.
     */
    override fun showError(error: Int) {
        val command =
            ShowError1Command(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command =
            ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogError(error: String) {
        val command =
            ShowDialogErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialogError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command pairs a tag with a strategy class. apply repeats the recorded call on one
     * view, and the queue uses it when replaying to a newly attached view.
     */
    inner class ShowDialogErrorCommand(public val error: String) : ViewCommand<EditBotSettingsView>(
        "showDialogError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<EditBotSettingsView>(
            "showContent",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: EditBotSettingsView) {
            view.showContent()
        }
    }

    /**
     * Shares the tag showError with ShowErrorCommand. A strategy that looked commands up by tag
     * would therefore treat the String and Int error calls as the same command, whereas
     * AddToEndStrategy appends without looking at the tag.
     */
    inner class ShowError1Command(public val error: Int) : ViewCommand<EditBotSettingsView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(public val error: String) : ViewCommand<EditBotSettingsView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.showError(error)
        }
    }

    /**
     * Replaying a loading command and then this one restores the final state, because the queue
     * keeps both in call order.
     */
    inner class HideLoadingCommand :
        ViewCommand<EditBotSettingsView>(
            "hideLoading",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: EditBotSettingsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<EditBotSettingsView>(
            "showLoadingWoHideContent",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: EditBotSettingsView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<EditBotSettingsView>(
            "showLoading",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: EditBotSettingsView) {
            view.showLoading()
        }
    }

    inner class HideEOForFuturesCommand : ViewCommand<EditBotSettingsView>(
        "hideEOForFutures",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.hideEOForFutures()
        }
    }

    /**
     * The leverage value is captured when the command is built, so a replay delivers the value
     * from that call rather than any later one.
     */
    inner class SetCurrentLeverageCommand(public val leverage: Double?) : ViewCommand<EditBotSettingsView>(
        "setCurrentLeverage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.setCurrentLeverage(leverage)
        }
    }

    inner class SetMaximumLeverageCommand(public val leverage: Double?) : ViewCommand<EditBotSettingsView>(
        "setMaximumLeverage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.setMaximumLeverage(leverage)
        }
    }

    inner class HideTrailingTPCommand : ViewCommand<EditBotSettingsView>(
        "hideTrailingTP",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.hideTrailingTP()
        }
    }

    inner class HideExtraOrderVolumeCommand : ViewCommand<EditBotSettingsView>(
        "hideExtraOrderVolume",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.hideExtraOrderVolume()
        }
    }

    inner class HideMartingaleCommand : ViewCommand<EditBotSettingsView>(
        "hideMartingale",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.hideMartingale()
        }
    }

    inner class PopCommand : ViewCommand<EditBotSettingsView>(
        "pop",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.pop()
        }
    }

    inner class SetBolingerCommand(public val bolinger: Boolean) : ViewCommand<EditBotSettingsView>(
        "setBolinger",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.setBolinger(bolinger)
        }
    }

    inner class SetRsiCommand(public val rsi: Boolean) : ViewCommand<EditBotSettingsView>(
        "setRsi",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.setRsi(rsi)
        }
    }

    inner class SetMacdCommand(public val macd: Boolean) : ViewCommand<EditBotSettingsView>(
        "setMacd",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.setMacd(macd)
        }
    }

    inner class ShowMacdRsiBolingerCommand : ViewCommand<EditBotSettingsView>(
        "showMacdRsiBolinger",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.showMacdRsiBolinger()
        }
    }

    inner class EnableTrailingTakeProfitCommand : ViewCommand<EditBotSettingsView>(
        "enableTrailingTakeProfit",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.enableTrailingTakeProfit()
        }
    }

    /**
     * editModel is kept for as long as this command stays in the queue, and AddToEndStrategy
     * itself never removes it. A replay therefore hands the view the same model object that was
     * passed in the original call.
     */
    inner class SetSettingsCommand(public val editModel: EditBenderRobotModel) : ViewCommand<EditBotSettingsView>(
        "setSettings",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: EditBotSettingsView) {
            view.setSettings(editModel)
        }
    }
}
