/*
 * Shows the form for editing an exchange access's API key, secret and passphrase, and passes every
 * edit and button press to EditAccessPresenter. The presenter answers through the EditAccessView
 * methods below, which fill the fields, switch the paste buttons between "Paste" and "Clear", hide
 * the passphrase row and enable or disable the link button. The access and exchange travel in the
 * arguments bundle and are read back when the presenter is created. The view methods dereference
 * view with !!, so they expect the view to exist when the presenter calls them.
 */
package com.draritec.ui.account.exchanges.edit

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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import org.jetbrains.anko.alert

class EditAccessController(args: Bundle) : BaseController(args), EditAccessView {

    /**
     * Packs both objects under the keys "access" and "exchange". providePresenter reads back these
     * exact keys, so the two must stay in step.
     */
    constructor(access: AccessResponse, exchange: ExchangeNew) : this(
        bundleOf(
            "access" to access,
            "exchange" to exchange
        )
    )

    @InjectPresenter
    lateinit var presenter: EditAccessPresenter

    /**
     * Runs only when no presenter is bound yet. The casts fail if the bundle lacks either key.
     */
    @ProvidePresenter
    fun providePresenter(): EditAccessPresenter {
        val access = args.get("access") as AccessResponse
        val exchange = args.get("exchange") as ExchangeNew
        return EditAccessPresenter(access, exchange)
    }

    override val layoutRes: Int get() {
        return R.layout.controller_edit_exchange
    }

    /**
     * Each listener here only forwards to the presenter. The presenter keeps the field values and
     * decides what the buttons show.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setUpBackButton(router)
        }

        view.findViewById<TextView>(R.id.pasteApiKey).also {
            it.setSafeOnClickListener { presenter.onPasteApiKeyClick() }
        }

        view.findViewById<TextView>(R.id.pasteSecret).also {
            it.setSafeOnClickListener { presenter.onPasteSecretKeyClick() }
        }

        view.findViewById<TextView>(R.id.pastePassphrase).also {
            it.setSafeOnClickListener { presenter.onPastePassPhraseClick() }
        }

        view.findViewById<TextInputEditText>(R.id.apiKey).also {
            it.addTextChangedListener(object : TextWatcher {
                // Forwards the whole current text after every change. That includes changes made
                // by setApiKey, so the presenter's copy always matches the field.
                override fun afterTextChanged(s: Editable?) {
                    presenter.onApiKeyChange(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        view.findViewById<TextInputEditText>(R.id.secretApiKey).also {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    presenter.onSecretKeyChange(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        view.findViewById<TextInputEditText>(R.id.passphraseKey).also {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        presenter.onPassphraseChange(s.toString())
                    } catch (e: Exception) {

                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        view.findViewById<Button>(R.id.linkBtn).also {
            it.setSafeOnClickListener {
                presenter.onLinkClick()
            }
        }
    }

    /**
     * setText fires the field's TextWatcher, so the presenter gets onApiKeyChange with the same
     * text and runs validateFields again.
     */
    override fun setApiKey(apiKey: String) {
        view!!.findViewById<TextInputEditText>(R.id.apiKey).setText(apiKey)
    }

    /**
     * Changes only the label. On a click, the presenter chooses between paste and clear from its
     * stored value, not from this text.
     */
    override fun showApiKeyPasteButton() {
        view!!.findViewById<TextView>(R.id.pasteApiKey).setText("Paste")
    }

    override fun showApiKeyClearButton() {
        view!!.findViewById<TextView>(R.id.pasteApiKey).setText("Clear")
    }

    override fun setSecretKey(secretKey: String) {
        view!!.findViewById<TextInputEditText>(R.id.secretApiKey).setText(secretKey)
    }

    override fun showSecretKeyPasteButton() {
        view!!.findViewById<TextView>(R.id.pasteSecret).setText("Paste")
    }

    override fun showSecretKeyClearButton() {
        view!!.findViewById<TextView>(R.id.pasteSecret).setText("Clear")
    }

    override fun showPassphrasePasteButton() {
        view!!.findViewById<TextView>(R.id.pastePassphrase).setText("Paste")
    }

    override fun showPassphraseClearButton() {
        view!!.findViewById<TextView>(R.id.pastePassphrase).setText("Clear")
    }

    override fun setPassphraseKey(passphrase: String) {
        view!!.findViewById<TextInputEditText>(R.id.passphraseKey).setText(passphrase)
    }

    /**
     * Removes the field, its input layout and its paste button from the layout with GONE. The
     * presenter calls this for every exchange except the two that use a passphrase.
     */
    override fun hidePassPhrase() {
        view!!.findViewById<TextInputEditText>(R.id.passphraseKey).visibility = View.GONE
        view!!.findViewById<TextInputLayout>(R.id.passphraseKeyLayout).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.pastePassphrase).visibility = View.GONE
    }

    override fun enableLinkButton() {
        view!!.findViewById<Button>(R.id.linkBtn).isEnabled = true
    }

    override fun disableLinkButton() {
        view!!.findViewById<Button>(R.id.linkBtn).isEnabled = false
    }


    /**
     * Called after the access update succeeds, and leaves this screen.
     */
    override fun goBack() {
        router.popCurrentController()
    }

    /**
     * If the controller has no activity, nothing is shown and the error is dropped.
     */
    override fun showError(error: String) {
        activity?.alert(error) {
            this.positiveButton(android.R.string.ok) { }
        }?.show()
    }

}
