/*
 * Buffers and forwards every ConnectExchangeView call, including those inherited from BaseView, so
 * a presenter can issue them whether or not a view is attached. Each override wraps its arguments
 * in a ViewCommand, hands it to the command queue through beforeApply, calls the same method on
 * every attached view, then reports it through afterApply. Commands built with AddToEndStrategy
 * stay queued and are replayed in order to any view that attaches later; those built with
 * OneExecutionStateStrategy are delivered once and then removed. The inner command classes carry
 * each call's arguments and repeat the call through apply.
 */
package com.draritec.ui.starttrading.connectexchange

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.AccessResponse

/**
 * MvpViewState supplies mViews, the attached views, and mViewCommands, the queue replayed on
 * attach; every override here touches both in the same fixed order, so a new view method must
 * repeat this pattern and add a matching command class.
 */
class `ConnectExchangeView$$State` : MvpViewState<ConnectExchangeView>(), ConnectExchangeView {
    /**
     * Opens a URL in every attached view and queues the request so it is not lost while no view is
     * attached.
     */
    override fun openUrl(url: String) {
        val command = OpenUrlCommand(url)
        // Queue first: the strategy records the command before any view sees it, so a view that
        // attaches later can still receive it.
        mViewCommands.beforeApply(command)
        // With no view attached, return before afterApply: for openUrl the command stays queued,
        // so the first view to attach opens the URL once and only then is it removed. The same
        // early return appears in every method below.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // mViews may hold more than one view; each receives the same call with the same argument.
        for (view in mViews) {
            view.openUrl(url)
        }
        // For OneExecutionStateStrategy this drops the command from the queue, so a later reattach
        // does not open the URL again.
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps every call: after setApiKey("a") then setApiKey("ab") a reattached
     * view gets both in order and ends showing "ab"; the queue grows by one command per call.
     */
    override fun setApiKey(apiKey: String) {
        val command = SetApiKeyCommand(apiKey)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setApiKey(apiKey)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Paste and clear buttons for a field are separate commands; replay applies them in call
     * order, so a reattached view goes through the same sequence the original view saw.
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
     * The secret key string is held by its command for as long as that command stays in the queue,
     * and is written again into every view that attaches.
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
     * Same replay as setSecretKey: the passphrase value is kept in the queue and reapplied on each
     * attach.
     */
    override fun setPassPhrase(passphrase: String) {
        val command = SetPassPhraseCommand(passphrase)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setPassPhrase(passphrase)
        }
        mViewCommands.afterApply(command)
    }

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

    override fun showPassPhrasePasteButton() {
        val command = ShowPassPhrasePasteButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPassPhrasePasteButton()
        }
        mViewCommands.afterApply(command)
    }

    override fun showPassPhraseClearButton() {
        val command = ShowPassPhraseClearButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPassPhraseClearButton()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Replayed on attach like the other setters, so a recreated view shows the exchange name
     * without the presenter sending it again.
     */
    override fun setExchangeName(name: String) {
        val command = SetExchangeNameCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setExchangeName(name)
        }
        mViewCommands.afterApply(command)
    }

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
     * Enable and disable both stay queued; after enableLinkButton then disableLinkButton a
     * reattached view replays both and ends with the button disabled.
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
     * Runs once: if no view is attached, the success screen is shown on the next attach, after the
     * queued commands ahead of it, and is then removed.
     */
    override fun showSuccessScreen() {
        val command = ShowSuccessScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showSuccessScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * createBot is stored in the command and passed unchanged to the view, both on a direct call
     * and when a waiting command is delivered on attach.
     */
    override fun showErrorScreen(createBot: Boolean) {
        val command = ShowErrorScreenCommand(createBot)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showErrorScreen(createBot)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * One-execution, so navigating back is not repeated when a view reattaches after it was
     * delivered.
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
     * The AccessResponse object travels inside the command; if no view is attached it is delivered
     * to the first one that attaches, then removed.
     */
    override fun sendUpdateToTarget(access: AccessResponse) {
        val command = SendUpdateToTargetCommand(access)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.sendUpdateToTarget(access)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy, so a view that attaches later also has the create-API-key
     * button hidden.
     */
    override fun hideCreateApiKeyButton() {
        val command = HideCreateApiKeyButtonCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideCreateApiKeyButton()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Likewise replayed, so the passphrase field stays hidden in a recreated view.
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
     * The methods from here down come from BaseView and use AddToEndStrategy; replay keeps their
     * order, so after showLoading then hideLoading a reattached view ends with loading hidden.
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
     * The two showError overloads get separate command classes, ShowErrorCommand and
     * ShowError1Command, because each must hold a different argument type.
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
     * Dialog errors are replayed too, so a view attaching later shows each queued dialog error
     * again.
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
     * Each inner class pairs a tag with a strategy class; the strategy decides whether the command
     * stays queued, and apply repeats the original call on one view during replay.
     */
    inner class ShowDialogErrorCommand(val error: String) :
        ViewCommand<ConnectExchangeView>("showDialogError", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showDialogError(error)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<ConnectExchangeView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showContent()
        }
    }

    /**
     * Shares the tag "showError" with ShowErrorCommand; AddToEndStrategy keeps both regardless of
     * tag, so a String error and an Int error are each replayed.
     */
    inner class ShowError1Command(val error: Int) :
        ViewCommand<ConnectExchangeView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showError(error)
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<ConnectExchangeView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showError(error)
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<ConnectExchangeView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingWoHideContentCommand :
        ViewCommand<ConnectExchangeView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showLoadingWoHideContent()
        }
    }

    inner class ShowLoadingCommand :
        ViewCommand<ConnectExchangeView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showLoading()
        }
    }

    inner class HidePassPhraseCommand :
        ViewCommand<ConnectExchangeView>("hidePassPhrase", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.hidePassPhrase()
        }
    }

    inner class HideCreateApiKeyButtonCommand :
        ViewCommand<ConnectExchangeView>("hideCreateApiKeyButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.hideCreateApiKeyButton()
        }
    }

    /**
     * Uses OneExecutionStateStrategy to match the annotation on sendUpdateToTarget; the queue
     * reads the strategy passed here when deciding whether to keep the command.
     */
    inner class SendUpdateToTargetCommand(val access: AccessResponse) :
        ViewCommand<ConnectExchangeView>(
            "sendUpdateToTarget",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ConnectExchangeView) {
            view.sendUpdateToTarget(access)
        }
    }

    inner class GoBackCommand :
        ViewCommand<ConnectExchangeView>("goBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.goBack()
        }
    }

    inner class ShowErrorScreenCommand(val createBot: Boolean) :
        ViewCommand<ConnectExchangeView>(
            "showErrorScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ConnectExchangeView) {
            view.showErrorScreen(createBot)
        }
    }

    inner class ShowSuccessScreenCommand :
        ViewCommand<ConnectExchangeView>(
            "showSuccessScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ConnectExchangeView) {
            view.showSuccessScreen()
        }
    }

    inner class DisableLinkButtonCommand :
        ViewCommand<ConnectExchangeView>("disableLinkButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.disableLinkButton()
        }
    }

    inner class EnableLinkButtonCommand :
        ViewCommand<ConnectExchangeView>("enableLinkButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.enableLinkButton()
        }
    }

    inner class SetExchangeNameCommand(val name: String) :
        ViewCommand<ConnectExchangeView>("setExchangeName", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.setExchangeName(name)
        }
    }

    inner class ShowPassPhraseClearButtonCommand :
        ViewCommand<ConnectExchangeView>("showPassPhraseClearButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showPassPhraseClearButton()
        }
    }

    inner class ShowPassPhrasePasteButtonCommand :
        ViewCommand<ConnectExchangeView>("showPassPhrasePasteButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showPassPhrasePasteButton()
        }
    }

    inner class ShowSecretKeyClearButtonCommand :
        ViewCommand<ConnectExchangeView>("showSecretKeyClearButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showSecretKeyClearButton()
        }
    }

    inner class ShowSecretKeyPasteButtonCommand :
        ViewCommand<ConnectExchangeView>("showSecretKeyPasteButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showSecretKeyPasteButton()
        }
    }

    /**
     * Holds the passphrase for replay; apply writes it into whatever view is being restored.
     */
    inner class SetPassPhraseCommand(val passphrase: String) :
        ViewCommand<ConnectExchangeView>("setPassPhrase", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.setPassPhrase(passphrase)
        }
    }

    inner class SetSecretKeyCommand(val secretKey: String) :
        ViewCommand<ConnectExchangeView>("setSecretKey", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.setSecretKey(secretKey)
        }
    }

    inner class ShowApiKeyClearButtonCommand :
        ViewCommand<ConnectExchangeView>("showApiKeyClearButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showApiKeyClearButton()
        }
    }

    inner class ShowApiKeyPasteButtonCommand :
        ViewCommand<ConnectExchangeView>("showApiKeyPasteButton", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.showApiKeyPasteButton()
        }
    }

    inner class SetApiKeyCommand(val apiKey: String) :
        ViewCommand<ConnectExchangeView>("setApiKey", AddToEndStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.setApiKey(apiKey)
        }
    }

    /**
     * The only String-carrying command that runs once; after delivery the URL is not kept for
     * later views.
     */
    inner class OpenUrlCommand(val url: String) :
        ViewCommand<ConnectExchangeView>("openUrl", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConnectExchangeView) {
            view.openUrl(url)
        }
    }
}
