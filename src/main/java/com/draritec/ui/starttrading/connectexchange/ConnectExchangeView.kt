/*
 * Declares the calls a presenter makes on the exchange-connection screen: filling the API key,
 * secret key and passphrase fields, switching each field's paste or clear button, enabling the
 * link button, and moving to the success, error or previous screen. Unannotated methods are
 * replayed to a reattached view; the annotated ones run once.
 */
package com.draritec.ui.starttrading.connectexchange

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseView

interface ConnectExchangeView : BaseView {
    /**
     * One-execution: a URL opened while no view is attached is delivered on the next attach, then
     * dropped so it never reopens.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUrl(url: String)
    fun setApiKey(apiKey: String)
    fun showApiKeyPasteButton()
    fun showApiKeyClearButton()
    fun setSecretKey(secretKey: String)
    fun setPassPhrase(passphrase: String)
    fun showSecretKeyPasteButton()
    fun showSecretKeyClearButton()
    fun showPassPhrasePasteButton()
    fun showPassPhraseClearButton()
    fun setExchangeName(name: String)
    fun enableLinkButton()
    fun disableLinkButton()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessScreen()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorScreen(createBot: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendUpdateToTarget(access: AccessResponse)
    fun hideCreateApiKeyButton()
    fun hidePassPhrase()
}
