/*
 * Shows the login details of an exchange account that the presenter registers, keeps them
 * read-only, and lets the user copy them or go on to choosing a trading strategy. The presenter is
 * built from the exchangeId in args and answers through setAccount, which fills the four text
 * fields and stores accessId. Copy all reads whatever the fields hold at tap time, and Next sends
 * the stored accessId, so both carry the account only once setAccount has run.
 */
package com.draritec.ui.starttrading.accountcreated

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectstrategynew.SelectTradingStrategyController

import kotlinx.android.synthetic.main.controller_account_created.*

class AccountCreatedController(args: Bundle) : BaseController(args), AccountCreatedView, View.OnTouchListener {

    @InjectPresenter
    lateinit var presenter: AccountCreatedPresenter

    // Stays 0 until setAccount runs; Next passes it on as a Long.
    private var accessId: Int = 0

    // Puts both values into the args bundle, which Conductor keeps so the controller can be
    // rebuilt through the Bundle constructor.
    constructor(exchangeId: Int, creatingFrom: Int) : this(bundleOf("exchangeId" to exchangeId, "creatingFrom" to creatingFrom))

    @ProvidePresenter
    fun providePresenter(): AccountCreatedPresenter {
        // Reached through the presenters binder; Bundle.getInt gives 0 when exchangeId is missing.
        return AccountCreatedPresenter(args.getInt("exchangeId"))
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        setUpBackButton(toolbar, router)

        // onTouch consumes every touch on these views, so the keyboard never opens on the
        // credentials.
        emailEt.setOnTouchListener(this)
        emailLayout.setOnTouchListener(this)
        email_text.setOnTouchListener(this)

        passwordEt.setOnTouchListener(this)
        backup_codeEt.setOnTouchListener(this)
        two_fa_keyEt.setOnTouchListener(this)

        copy_all_text.setSafeOnClickListener {
            // Before setAccount the four fields are empty, so the copied text then holds only the
            // labels.
            copyToClipboard("Your HitBTC account \n\nEmail: ${emailEt.text}\n" +
                "Password: ${passwordEt.text}\n" +
                "Backup code: ${backup_codeEt.text}\n" +
                "Your 2FA Key: ${two_fa_keyEt.text}")
        }

        nextButton.setSafeOnClickListener {
            router.pushController(
                RouterTransaction.with(SelectTradingStrategyController(accessId.toLong(), true, 0))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    private fun copyToClipboard(text: String) {
        // Null when the controller has no activity or the service is not a ClipboardManager, and
        // then setPrimaryClip is skipped.
        val clipboard: ClipboardManager? =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val data = ClipData.newPlainText(activity?.getString(R.string.title_hitbtc_clipboard), text)
        clipboard?.let {
            it.setPrimaryClip(data)
            Toast.makeText(applicationContext, activity?.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
        } ?:
        run {
            Toast.makeText(applicationContext, activity?.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
        }
    }

    // Consumes touches on the account fields so they cannot be edited
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true marks the event handled so the view never takes focus; any other view
        // returns false and keeps normal touch handling.
        return when(v) {
            emailEt, emailLayout, email_text -> true
            passwordEt, password_text, passwordLayout -> true
            backup_codeEt, backup_code_layout -> true
            two_fa_keyEt, two_fa_key_layout -> true
            else -> false
        }
    }

    override val layoutRes: Int = R.layout.controller_account_created

    // Called through the view state, which keeps this command and replays it to a recreated view,
    // so the fields and accessId are refilled after rotation.
    override fun setAccount(
        access_id: Int,
        email: String,
        password: String,
        key_2fa: String,
        backup_code: String
    ) {
        accessId = access_id
        emailEt.setText(email)
        passwordEt.setText(password)
        two_fa_keyEt.setText(key_2fa)
        backup_codeEt.setText(backup_code)
    }
}
