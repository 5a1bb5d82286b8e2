/*
 * Drives the screen where the user links an exchange account. It holds the API key, secret key,
 * title and optional passphrase, which are typed or pasted into the view. Every input handler
 * updates one field and then calls validateFields, which turns the link button on or off and
 * switches each field between its paste and clear buttons. onLinkClick sends the collected values
 * to the exchange repository. Depending on createBot, it then either shows a success screen or
 * passes the new access back and navigates away.
 */
package com.draritec.ui.starttrading.connectexchange

import android.content.ClipboardManager
import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.draritec.App
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.model.AccessResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.AnalyticsKeys
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class ConnectExchangePresenter(
        private val exchangeId: Int,
        private val exchangeName: String,
        private val createBot: Boolean,
        private val isFromAccess: Boolean

) : BasePresenter<ConnectExchangeView>() {

    /**
     * Key fields start empty and the title starts as exchangeName. passphrase stays null until the
     * user edits or pastes it, and null keeps its paste/clear buttons untouched in validateFields.
     */
    private var apiKey = ""
    private var secretKey = ""
    private var name = exchangeName
    private var exchange: String = exchangeName
    private var passphrase: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setExchangeName(name)
        // The button starts disabled because no keys exist yet; only validateFields enables it
        // later.
        viewState.disableLinkButton()
        // Only exchanges 14 and 17 use a passphrase
        if (exchangeId != 14 && exchangeId != 17) {
            viewState.hidePassPhrase()
        }
    }

    fun onCreateApiKeyClick() {
        // The name match ignores case, so "binance" and "BINANCE" pick the same page.
        val url = when {
            exchangeName.equals("BITTREX", true) -> "https://bittrex.com"
            exchangeName.equals("BITFINEX", true) -> "https://www.bitfinex.com"
            exchangeName.equals("BINANCE", true) -> "https://www.binance.com"
            exchangeName.equals("BINANCE_FUTURES", true) -> "https://www.binance.com"
            exchangeName.equals("HITBTC", true) -> "https://hitbtc.com"
            exchangeName.equals("HUOBI", true) -> "https://m.huobi.io/en-us/"
            exchangeName.equals("UPBIT", true) ->"https://sg.upbit.com/home"
            else -> null
        }


        // An unlisted exchange has no page, so the button is hidden and nothing opens.
        if (url == null) {
            viewState.hideCreateApiKeyButton()
        }

        url?.let { viewState.openUrl(it) }
    }

    fun onPasteApiKeyClick() {
        // The button toggles: an empty key is filled from the clipboard, and a filled key is
        // cleared. An empty clipboard leaves the key empty.
        if (apiKey.isEmpty()) {
            getDataFromClipboard()?.also {
                viewState.setApiKey(it)
                apiKey = it
            }
        } else {
            viewState.setApiKey("")
            apiKey = ""
        }

        validateFields()
    }

    fun onPasteSecretKeyClick() {
        if (secretKey.isEmpty()) {
            getDataFromClipboard()?.also {
                viewState.setSecretKey(it)
                secretKey = it
            }
        } else {
            viewState.setSecretKey("")
            secretKey = ""
        }

        validateFields()
    }

    fun onPastePassPhraseClick() {
        if (passphrase.isNullOrEmpty()) {
            getDataFromClipboard()?.also {
                viewState.setPassPhrase(it)
                passphrase = it
            }
        } else {
            viewState.setPassPhrase("")
            // Clearing stores "" rather than null, so validateFields afterwards shows the
            // passphrase paste button.
            passphrase = ""
        }

        validateFields()
    }

    fun onApiKeyChange(newApiKey: String) {
        this.apiKey = newApiKey

        validateFields()
    }

    fun onSecretKeyChange(newSecretKey: String) {
        this.secretKey = newSecretKey

        validateFields()
    }

    fun onPassPhraseChange(passphrase: String) {
        this.passphrase = passphrase

        validateFields()
    }

    fun onNameChange(newName: String) {
        this.name = newName

        validateFields()
    }

    fun onLinkClick() {
        // The request is added to the presenter's disposable container. The loading indicator
        // wraps the whole call and hides on success or error.
        disposable += ExchangeRepositoryProvider
                .getInstance()
                .createAccess(exchangeId = exchangeId, title = name, apiKey = apiKey, secretKey = secretKey, passphrase = passphrase)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    viewState.showContent()

                    // A reply with status "error" counts as failed credentials, and the flow ends
                    // here.
                    if (it?.status == "error") {
                        viewState.showError("Can not connect to exchange with provided credentials")
                        return@subscribe
                    }

                    if (createBot) {
                        Analytic.event(AnalyticsAction.CREATE_ACCESS_POINT_ANDROID,
                                AnalyticsKeys.exchange to exchangeName)
                        viewState.showSuccessScreen()
                    } else {
                        // The access from the reply is rebuilt as an AccessResponse with its id
                        // widened to Long and no creation time. It is sent only when access is
                        // present, and goBack runs either way.
                        it?.access?.apply {
                            viewState.sendUpdateToTarget(AccessResponse(id?.toLong(), exchange = exchange, title = title, created = null))
                        }
                        viewState.goBack()
                    }
                }, {
                    // An ApiException leads to the error screen. Other failures go to the shared
                    // handleError, and both paths restore the content.
                    if (it is ApiException) {
                        viewState.showErrorScreen(createBot)
                    } else {
                        handleError(it)
                    }
                    viewState.showContent()
                })
    }

    private fun getDataFromClipboard(): String? {
        val clipboard = App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primary = clipboard.primaryClip

        // Only the first clip item is read. The result is null when there is no clip or the item
        // has no text.
        return primary?.getItemAt(0)?.text?.toString()
    }

    private fun validateFields() {
        // Example: with exchangeId 14, both keys and a title set but passphrase null, the link
        // button stays disabled.
        if (apiKey.isNotEmpty() && secretKey.isNotEmpty() && name.isNotEmpty()) {
            if (exchangeId == 14 || exchangeId == 17) {
                if (passphrase.isNullOrEmpty()) {
                    viewState.disableLinkButton()
                } else {
                    viewState.enableLinkButton()
                }
            } else {
                viewState.enableLinkButton()
            }
        } else {
            viewState.disableLinkButton()
        }

        if (apiKey.isEmpty()) {
            viewState.showApiKeyPasteButton()
        } else {
            viewState.showApiKeyClearButton()
        }

        if (passphrase != null) {
            if (passphrase!!.isEmpty()) {
                viewState.showPassPhrasePasteButton()
            } else {
                viewState.showPassPhraseClearButton()
            }
        }

        if (secretKey.isEmpty()) {
            viewState.showSecretKeyPasteButton()
        } else {
            viewState.showSecretKeyClearButton()
        }
    }
}
