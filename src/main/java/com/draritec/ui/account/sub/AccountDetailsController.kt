/*
 * Shows the account's name, email, masked password and registration date as read-only fields, with
 * one edit button for each editable field. The presenter fills the fields through the
 * AccountDetailsView methods. Edits made on the pushed editor screens come back through
 * EditAccountBus, and listener forwards them to presenter.update, which refreshes the same fields.
 * The subscription is made in onViewCreated and removed in onDestroy.
 */
package com.draritec.ui.account.sub

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.ProfileResponse
import com.draritec.setUpBackButton
import com.draritec.ui.account.sub.sub.email.EditEmailController
import com.draritec.ui.account.sub.sub.password.EditPasswordController
import com.draritec.ui.account.sub.sub.username.EditUsernameController
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_account_details.*

class AccountDetailsController(args: Bundle? = null) : BaseController(args), AccountDetailsView, View.OnTouchListener, View.OnClickListener {

    // Assigned by the generated presenters binder rather than by this class, so it must not be
    // read before the MVP library has bound it.
    @InjectPresenter
    lateinit var presenter: AccountDetailsPresenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)

        nameLayout.setOnTouchListener(this)
        name.setOnTouchListener(this)
        emailLayout.setOnTouchListener(this)
        email.setOnTouchListener(this)
        passwordLayout.setOnTouchListener(this)
        password.setOnTouchListener(this)
        createdDate.setOnTouchListener(this)
        createdDateLayout.setOnTouchListener(this)

        emailEdit.setOnClickListener(this)
        nameEdit.setOnClickListener(this)
        passwordEdit.setOnClickListener(this)

        EditAccountBus.subscribe(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EditAccountBus.unsubscribe(listener)
    }

    // Consumes touches on the read-only fields; editing goes through the edit buttons
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Any view not listed returns false, so its touch events keep their default handling.
        return when (v) {
            name -> true
            nameLayout -> true
            emailLayout -> true
            email -> true
            passwordLayout -> true
            password -> true
            createdDate -> true
            createdDateLayout -> true
            else -> false
        }
    }

    override fun onClick(v: View?) {
        when(v) {
            nameEdit -> {
                // The current text is handed to the editor so it opens prefilled; the !! throws if
                // the field's text is null.
                val currentName = name.text!!.toString()
                router?.pushController(RouterTransaction.with(EditUsernameController(currentName))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler()))
            }
            emailEdit -> {
                val currentEmail = email.text!!.toString()
                router?.pushController(RouterTransaction.with(EditEmailController(currentEmail))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler()))
            }
            passwordEdit -> {
                // No value is passed, because the password field only ever holds the mask.
                router?.pushController(RouterTransaction.with(EditPasswordController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler()))
            }
        }
    }

    // As a property this is created during construction, so it already exists when onViewCreated
    // subscribes it even though it is declared further down.
    private val listener = object : AccountEditCallback {
        override fun onAccount(profile: ProfileResponse) {
            presenter.update(profile)
        }
    }

    override fun showPassword(pass: String) {
        password.setText(pass)
    }
    override fun showUsername(username: String) {
        name.setText(username)
    }
    override fun showEmail(email: String) {
        this.email.setText(email)
    }
    override fun showRegistrationDate(date: String) {
        createdDate.setText(date)
    }

    override val layoutRes = R.layout.controller_account_details
}
