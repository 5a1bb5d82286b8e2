/*
 * Declares the calls the edit-access screen offers: filling the API key, secret key and passphrase
 * fields, showing paste or clear buttons for each, enabling the link button, going back and hiding
 * the passphrase.
 */
package com.draritec.ui.account.exchanges.edit

import com.draritec.ui.base.BaseView

interface EditAccessView : BaseView {

    fun setApiKey(apiKey: String)

    fun showApiKeyPasteButton()

    fun showApiKeyClearButton()

    fun setSecretKey(secretKey: String)

    fun showSecretKeyPasteButton()

    fun showSecretKeyClearButton()

    fun showPassphrasePasteButton()

    fun showPassphraseClearButton()

    fun setPassphraseKey(passphrase: String)

    fun enableLinkButton()

    fun disableLinkButton()

    fun goBack()

    fun hidePassPhrase()
}
