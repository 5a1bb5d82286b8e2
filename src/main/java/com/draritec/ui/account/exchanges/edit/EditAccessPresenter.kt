/*
 * Holds the credential values the user enters for an exchange access and decides what the edit
 * form shows. Each paste, clear or text change updates a field and then calls validateFields,
 * which recomputes the link button state and the paste/clear labels. onLinkClick sends the values
 * with the access's id, exchange name and title to the repository. On success it closes the
 * screen; on failure it shows content and handles the error.
 */
package com.draritec.ui.account.exchanges.edit

import android.content.ClipboardManager
import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.draritec.App
import com.draritec.addSchedulers
import com.draritec.data.model.AccessResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class EditAccessPresenter(private val access: AccessResponse, private val exchange: ExchangeNew) :
    BasePresenter<EditAccessView>() {

    private var apiKey: String = ""
    private var secretKey: String = ""
    /**
     * Stays null until the passphrase field is first edited or pasted. validateFields leaves the
     * passphrase button label alone while it is null.
     */
    private var passphrase: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Only exchanges 14 and 17 use a passphrase
        if (!(exchange.id == 14 || exchange.id == 17)) {
            viewState.hidePassPhrase()
        }
        viewState.disableLinkButton()

    }

    /**
     * Toggles between paste and clear. With apiKey "" and clipboard text "k1", the field and
     * apiKey become "k1". A second click sets both back to "". An empty clipboard changes nothing,
     * but validateFields still runs.
     */
    fun onPasteApiKeyClick() {
        if (apiKey.isEmpty()) {
            val text = getDataFromClipboard()
            if (text != null) {
                viewState.setApiKey(text)
                apiKey = text
            }
        } else {
            viewState.setApiKey("")
            apiKey = ""
        }
        validateFields()
    }

    fun onPasteSecretKeyClick() {
        if (secretKey.isEmpty()) {
            val text = getDataFromClipboard()
            if (text != null) {
                viewState.setSecretKey(text)
                secretKey = text
            }
        } else {
            viewState.setSecretKey("")
            secretKey = ""
        }
        validateFields()
    }

    fun onPastePassPhraseClick() {
        if (passphrase.isNullOrEmpty()) {
            val text = getDataFromClipboard()
            if (text != null) {
                viewState.setPassphraseKey(text)
                passphrase = text
            }
        } else {
            viewState.setPassphraseKey("")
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

    fun onPassphraseChange(newSecretKey: String) {
        this.passphrase = newSecretKey
        validateFields()
    }

    /**
     * If the access lacks an id, exchange name or title, the method returns without a request or
     * any message.
     */
    fun onLinkClick() {
        val accessId = access.access_id ?: return
        val exchangeName = access.exchange ?: return
        val title = access.title ?: return
        disposable += ExchangeRepositoryProvider.instance.updateAccess(
            accessId,
            exchangeName,
            apiKey,
            secretKey,
            title,
            passphrase
        )
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe({
                viewState.goBack()
            }, { throwable ->
                viewState.showContent()
                handleError(throwable)
            })
    }

    /**
     * Returns the text of the primary clip's first item, or null when there is no clip or no text.
     */
    private fun getDataFromClipboard(): String? {
        val clipboard =
            App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
    }

    /**
     * Example: for exchange 5 with apiKey "a" and secretKey "b", the button is enabled. For
     * exchange 14 with the same keys and a null passphrase, it stays disabled.
     */
    private fun validateFields() {
        if (apiKey.isNotEmpty() && secretKey.isNotEmpty()) {
            // Exchanges 14 and 17 also need a passphrase
            if (exchange.id == 14 || exchange.id == 17) {
                if (!passphrase.isNullOrEmpty()) {
                    viewState.enableLinkButton()
                } else {
                    viewState.disableLinkButton()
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

        // A null passphrase means the field was never touched, so its label is not updated.
        if (passphrase != null) {
            if (passphrase!!.isEmpty()) {
                viewState.showPassphrasePasteButton()
            } else {
                viewState.showPassphraseClearButton()
            }
        }

        if (secretKey.isEmpty()) {
            viewState.showSecretKeyPasteButton()
        } else {
            viewState.showSecretKeyClearButton()
        }
    }

}
