/*
 * Drives the screen where the user enters an exchange API key, secret, optional passphrase and a
 * name, then links the exchange. Every field edit and button tap goes to ConnectExchangePresenter.
 * The presenter answers through the ConnectExchangeView methods, which fill fields, swap the
 * Paste/Clear labels, toggle the link button and navigate. Constructor arguments live in the args
 * Bundle, and providePresenter reads them back by the same keys. The view callbacks dereference
 * containerView with !!, so they may only be called while the view exists.
 */
package com.draritec.ui.starttrading.connectexchange

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.asString
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.exchangeconnected.ExchangeConnectedController
import com.draritec.ui.starttrading.exchangeconnecterror.ExchangeConnectErrorController
import org.jetbrains.anko.alert

class ConnectExchangeController : BaseController, ConnectExchangeView {

    /**
     * Shortcut that always passes createBot true and isFromAccess false.
     */
    constructor(exchange: String, creatingFrom: Int, exchangeId: Int) :
            this(exchange, true, false, creatingFrom, exchangeId)

    /**
     * Packs every argument into args under string keys; providePresenter, setExchangeName and
     * showSuccessScreen read them back by exactly these keys.
     */
    constructor(exchange: String, createBot: Boolean, isFromAccess: Boolean, creatingFrom: Int, exchangeId: Int) :
            this(
                    bundleOf(
                    "exchange" to exchange,
                    "createBot" to createBot,
                    "isFromAccess" to isFromAccess,
                    "creatingFrom" to creatingFrom,
                    "exchangeId" to exchangeId
                )
            )

    /**
     * Every other constructor ends here, and restoring the controller from its saved args uses
     * this one directly.
     */
    constructor(args: Bundle) : super(args)

    @InjectPresenter
    lateinit var presenter: ConnectExchangePresenter

    /**
     * A missing exchangeId falls back to 0 through getInt. A missing exchange string throws at the
     * !!, and a missing createBot or isFromAccess throws on the Boolean cast.
     */
    @ProvidePresenter
    fun providePresenter() : ConnectExchangePresenter {
        return ConnectExchangePresenter(
            args.getInt("exchangeId"),
            args.getString("exchange")!!,
            args["createBot"] as Boolean,
            args["isFromAccess"] as Boolean
        )
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar).setUpBackButton(router)

        // The create, paste and link buttons only notify the presenter. Any visible result comes
        // back through view methods such as openUrl, setApiKey or the Paste/Clear label setters.
        view.findViewById<Button>(R.id.createApiKey).setSafeOnClickListener {
            presenter.onCreateApiKeyClick()
        }

        view.findViewById<TextView>(R.id.pasteApiKey).setSafeOnClickListener {
            presenter.onPasteApiKeyClick()
        }

        view.findViewById<TextView>(R.id.pasteSecret).setSafeOnClickListener {
            presenter.onPasteSecretKeyClick()
        }

        view.findViewById<TextView>(R.id.pastePassphrase).setSafeOnClickListener {
            presenter.onPastePassPhraseClick()
        }

        // Each watcher forwards the whole text after every change, so the presenter holds the
        // current value. Text set by setApiKey and the other setters also fires these watchers,
        // which echoes it back to the presenter.
        view.findViewById<TextInputEditText>(R.id.apiKey).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onApiKeyChange(s.toString())
            }

            // Only afterTextChanged is used; the other two callbacks exist because the interface
            // requires them.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        view.findViewById<TextInputEditText>(R.id.secretApiKey).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onSecretKeyChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        view.findViewById<TextInputEditText>(R.id.passphraseApiKey).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onPassPhraseChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // setExchangeName prefills this field, so the presenter also receives the exchange name as
        // the initial name.
        view.findViewById<TextInputEditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onNameChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The presenter sets this button's enabled state through enableLinkButton and
        // disableLinkButton.
        view.findViewById<Button>(R.id.linkBtn).setSafeOnClickListener {
            presenter.onLinkClick()
        }
    }

    /**
     * When resolveActivity finds no app for ACTION_VIEW, the call does nothing instead of throwing
     * ActivityNotFoundException. activity!! throws if the controller is detached.
     */
    override fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun setApiKey(apiKey: String) {
        containerView!!.findViewById<TextInputEditText>(R.id.apiKey).setText(apiKey)
    }

    /**
     * Paste and Clear share one TextView per field and only its label changes. The presenter gets
     * the same click callback either way, so it must decide from its own state what the tap means.
     */
    override fun showApiKeyPasteButton() {
        containerView!!.findViewById<TextView>(R.id.pasteApiKey).text = "Paste"
    }

    override fun showApiKeyClearButton() {
        containerView!!.findViewById<TextView>(R.id.pasteApiKey).text = "Clear"
    }

    override fun setSecretKey(secretKey: String) {
        containerView!!.findViewById<TextInputEditText>(R.id.secretApiKey).setText(secretKey)
    }

    override fun setPassPhrase(passphrase: String) {
        containerView!!.findViewById<TextInputEditText>(R.id.passphraseApiKey).setText(passphrase)
    }

    override fun showSecretKeyPasteButton() {
        containerView!!.findViewById<TextView>(R.id.pasteSecret).text = "Paste"
    }

    override fun showSecretKeyClearButton() {
        containerView!!.findViewById<TextView>(R.id.pasteSecret).text = "Clear"
    }

    override fun showPassPhrasePasteButton() {
        containerView!!.findViewById<TextView>(R.id.pastePassphrase).text = "Paste"
    }

    override fun showPassPhraseClearButton() {
        containerView!!.findViewById<TextView>(R.id.pastePassphrase).text = "Clear"
    }

    /**
     * One exchange name sets the title, the link button label and the name field. For example,
     * name "X" with isFromAccess false formats connect_exchange_title with "X". If the
     * isFromAccess key is missing, the when matches neither branch and the title stays unchanged.
     */
    override fun setExchangeName(name: String) {
        // The title differs when the screen is opened to add a new access
        when (args["isFromAccess"]) {
            false -> {
                containerView!!.findViewById<TextView>(R.id.title).text = resources!!.getString(R.string.connect_exchange_title, name)
            }
            true -> {
                containerView!!.findViewById<TextView>(R.id.title).text = asString(R.string.new_access)
            }
        }
        containerView!!.findViewById<Button>(R.id.linkBtn).text = resources!!.getString(R.string.connect_exchange_link_button, name)
        containerView!!.findViewById<TextInputEditText>(R.id.name).setText(name)
    }

    override fun enableLinkButton() {
        containerView!!.findViewById<Button>(R.id.linkBtn).isEnabled = true
    }

    override fun disableLinkButton() {
        containerView!!.findViewById<Button>(R.id.linkBtn).isEnabled = false
    }

    /**
     * creatingFrom is handed to the success screen; a missing key throws on the Int cast.
     */
    override fun showSuccessScreen() {
        val creatingFrom = args["creatingFrom"] as Int
        router.pushController(RouterTransaction.with(ExchangeConnectedController(creatingFrom))
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    /**
     * Push and pop both use HorizontalChangeHandler, so entering and leaving the error screen
     * slide horizontally.
     */
    override fun showErrorScreen(createBot: Boolean) {
        router.pushController(RouterTransaction.with(ExchangeConnectErrorController())
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    /**
     * Returns to the controller below this one on the router's back stack.
     */
    override fun goBack() {
        router.popCurrentController()
    }

    /**
     * Only a target controller that implements AccessCreationListener is notified. With no target,
     * or a target of another type, the update is dropped.
     */
    override fun sendUpdateToTarget(access: AccessResponse) {
        (targetController as? AccessCreationListener)?.onAccessCreated(access)
    }

    /**
     * activity?. means an error that arrives after detach shows nothing instead of crashing. The
     * single OK button just dismisses the dialog.
     */
    override fun showError(error: String) {
        activity?.alert(error) {
            positiveButton(android.R.string.ok) {}
        }?.show()
    }

    override fun hideCreateApiKeyButton() {
        // GONE removes the button from the layout instead of leaving blank space.
        containerView!!.findViewById<Button>(R.id.createApiKey).visibility = View.GONE
    }

    /**
     * The input, its TextInputLayout and its paste button are hidden together, so no stray label
     * or button stays visible.
     */
    override fun hidePassPhrase() {
        containerView!!.findViewById<TextInputEditText>(R.id.passphraseApiKey).visibility = View.GONE
        containerView!!.findViewById<TextInputLayout>(R.id.passphraseApiKeyLayout).visibility = View.GONE
        containerView!!.findViewById<TextView>(R.id.pastePassphrase).visibility = View.GONE
    }

    /**
     * Every id looked up in this class must exist in this layout. Otherwise the lookup returns
     * null and the next call throws.
     */
    override val layoutRes: Int get() {
        return R.layout.controller_connect_exchange
    }

    /**
     * A target controller implements this to receive the AccessResponse after an access is
     * created; sendUpdateToTarget is the caller.
     */
    interface AccessCreationListener {
        fun onAccessCreated(access: AccessResponse)
    }

}
