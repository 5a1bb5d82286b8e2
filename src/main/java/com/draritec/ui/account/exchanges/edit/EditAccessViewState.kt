/*
 * Queues the edit-access screen's view calls so the presenter can make them while no screen is
 * attached. Each override builds a ViewCommand holding its arguments and passes it to
 * mViewCommands.beforeApply. It then calls the same method on every attached view and finishes
 * with afterApply. Every command uses AddToEndStrategy, so calls pile up in the order made and are
 * replayed to a view when it attaches. That replay includes the entered key and passphrase
 * strings. The inner command classes hold the arguments and repeat the call in apply.
 */
package com.draritec.ui.account.exchanges.edit

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

// Records each view call as a command and forwards it to the attached views, if any.
open class `EditAccessView$$State` : MvpViewState<EditAccessView>(), EditAccessView {
    /**
     * beforeApply runs before the attached-view check, so the command is queued even with no view
     * attached; a view that attaches later gets setApiKey from the replayed queue rather than from
     * this loop.
     */
    override fun setApiKey(apiKey: String) {
        val command = SetApiKeyCommand(apiKey)
        mViewCommands.beforeApply(command)

        // mViews is null or empty while no view is attached. Returning here skips afterApply,
        // which does nothing under AddToEndStrategy, so the command recorded above survives for
        // replay.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // With several views attached, each receives the same argument, in the set's iteration
        // order.
        for (view in mViews) {
            view.setApiKey(apiKey)
        }

        // afterApply is the strategy's hook after delivery. For AddToEndStrategy it removes
        // nothing, so the command stays queued for every later attach as well.
        mViewCommands.afterApply(command)
    }

    /**
     * Same record-then-deliver order as setApiKey. The paste and clear buttons are separate
     * commands, so a replay runs both in the order the presenter called them.
     */
    override fun showApiKeyPasteButton() {
        val command = ShowApiKeyPasteButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showApiKeyPasteButton()
        }

        mViewCommands.afterApply(command)
    }

    override fun showApiKeyClearButton() {
        val command = ShowApiKeyClearButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showApiKeyClearButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The secret key string is kept inside SetSecretKeyCommand for as long as this state object
     * holds its queue.
     */
    override fun setSecretKey(secretKey: String) {
        val command = SetSecretKeyCommand(secretKey)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setSecretKey(secretKey)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the API key buttons, paste and clear calls for the secret key are queued separately and
     * replayed in call order.
     */
    override fun showSecretKeyPasteButton() {
        val command = ShowSecretKeyPasteButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSecretKeyPasteButton()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSecretKeyClearButton() {
        val command = ShowSecretKeyClearButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSecretKeyClearButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Passphrase button calls follow the same pattern and are replayed alongside the key button
     * calls in one shared queue.
     */
    override fun showPassphrasePasteButton() {
        val command = ShowPassphrasePasteButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPassphrasePasteButton()
        }

        mViewCommands.afterApply(command)
    }

    override fun showPassphraseClearButton() {
        val command = ShowPassphraseClearButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPassphraseClearButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The passphrase string is queued inside SetPassphraseKeyCommand, just as the API and secret
     * keys are.
     */
    override fun setPassphraseKey(passphrase: String) {
        val command = SetPassphraseKeyCommand(passphrase)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setPassphraseKey(passphrase)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Enable and disable both stay queued. For example, disable followed by enable is replayed as
     * disableLinkButton then enableLinkButton, so the view receives enableLinkButton last.
     */
    override fun enableLinkButton() {
        val command = EnableLinkButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableLinkButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Does not cancel an earlier EnableLinkButtonCommand; both remain in the queue in call order.
     */
    override fun disableLinkButton() {
        val command = DisableLinkButtonCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.disableLinkButton()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * GoBackCommand is also kept by AddToEndStrategy, so a view that attaches after this call
     * receives goBack again during replay.
     */
    override fun goBack() {
        val command = GoBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goBack()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Replayed to a later view like any other queued command, after whatever setPassphraseKey
     * calls preceded it.
     */
    override fun hidePassPhrase() {
        val command = HidePassPhraseCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hidePassPhrase()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading, showLoadingWoHideContent, hideLoading, both showError forms, showContent and
     * showDialogError come from BaseView and use the same queue-then-deliver steps.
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

    /**
     * hideLoading does not remove earlier loading commands. A queue holding showLoading then
     * hideLoading is replayed in that order.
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
     * The Int overload has its own command class, ShowError1Command, because ShowErrorCommand
     * already carries the String form.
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

    /**
     * Dialog errors are queued too, so each one is shown again to a view that attaches after the
     * call.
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
     * Each inner command passes its method name as the tag and AddToEndStrategy as the strategy
     * class. apply re-invokes that method with the stored argument during replay to an attaching
     * view.
     */
    inner class ShowDialogErrorCommand internal constructor(val error: String) :
        ViewCommand<EditAccessView>("showDialogError", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showDialogError(error)
        }
    }

    /**
     * Like every command here, the internal constructor limits creation to this module; the
     * overrides above are where instances are made.
     */
    inner class ShowContentCommand internal constructor() :
        ViewCommand<EditAccessView>("showContent", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showContent()
        }
    }

    /**
     * Shares the tag showError with ShowErrorCommand. AddToEndStrategy appends without looking at
     * tags, so both kinds are kept side by side.
     */
    inner class ShowError1Command internal constructor(val error: Int) :
        ViewCommand<EditAccessView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showError(error)
        }
    }

    /**
     * Holds the message text exactly as passed to showError(String).
     */
    inner class ShowErrorCommand internal constructor(val error: String) :
        ViewCommand<EditAccessView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand internal constructor() :
        ViewCommand<EditAccessView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand internal constructor() :
        ViewCommand<EditAccessView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand internal constructor() :
        ViewCommand<EditAccessView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showLoading()
        }
    }

    /**
     * Takes no arguments, so apply only repeats the call.
     */
    inner class HidePassPhraseCommand internal constructor() :
        ViewCommand<EditAccessView>("hidePassPhrase", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.hidePassPhrase()
        }
    }

    /**
     * Replaying this command makes the attaching view run goBack, as the original call did.
     */
    inner class GoBackCommand internal constructor() :
        ViewCommand<EditAccessView>("goBack", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.goBack()
        }
    }

    inner class DisableLinkButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("disableLinkButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.disableLinkButton()
        }
    }

    inner class EnableLinkButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("enableLinkButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.enableLinkButton()
        }
    }

    /**
     * The passphrase stays in this field while the command is queued and is passed unchanged on
     * each replay.
     */
    inner class SetPassphraseKeyCommand internal constructor(val passphrase: String) :
        ViewCommand<EditAccessView>("setPassphraseKey", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.setPassphraseKey(passphrase)
        }
    }

    inner class ShowPassphraseClearButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("showPassphraseClearButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showPassphraseClearButton()
        }
    }

    inner class ShowPassphrasePasteButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("showPassphrasePasteButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showPassphrasePasteButton()
        }
    }

    inner class ShowSecretKeyClearButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("showSecretKeyClearButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showSecretKeyClearButton()
        }
    }

    inner class ShowSecretKeyPasteButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("showSecretKeyPasteButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showSecretKeyPasteButton()
        }
    }

    /**
     * Holds the secret key for replay in the same way that SetPassphraseKeyCommand holds the
     * passphrase.
     */
    inner class SetSecretKeyCommand internal constructor(val secretKey: String) :
        ViewCommand<EditAccessView>("setSecretKey", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.setSecretKey(secretKey)
        }
    }

    inner class ShowApiKeyClearButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("showApiKeyClearButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showApiKeyClearButton()
        }
    }

    inner class ShowApiKeyPasteButtonCommand internal constructor() :
        ViewCommand<EditAccessView>("showApiKeyPasteButton", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.showApiKeyPasteButton()
        }
    }

    /**
     * Holds the API key and passes it back to setApiKey on every replay to an attaching view.
     */
    inner class SetApiKeyCommand internal constructor(val apiKey: String) :
        ViewCommand<EditAccessView>("setApiKey", AddToEndStrategy::class.java) {

        override fun apply(view: EditAccessView) {
            view.setApiKey(apiKey)
        }
    }
}
