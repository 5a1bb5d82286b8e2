/*
 * Edits the account email by pre-filling the field with the address passed in and enabling submit
 * only while the text is non-empty and differs from it. On submit it sends the typed text to the
 * presenter. When the presenter calls onEdit, it hands the returned profile to EditAccountBus. The
 * presenter field is set by the matching presenters binder.
 */
package com.draritec.ui.account.sub.sub.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import com.draritec.R
import com.draritec.data.model.ProfileResponse
import com.draritec.setUpBackButton
import com.draritec.setSafeOnClickListener
import com.draritec.ui.account.sub.EditAccountBus
import com.draritec.ui.account.sub.sub.EditAccountView
import com.draritec.ui.base.BaseController

class EditEmailController(args: Bundle?) : BaseController(args),
    EditAccountView {

    override val layoutRes: Int
        get() = R.layout.controller_edit_email

    /**
     * Stores the email under the same "providingEmail" key that the property below reads, so both
     * constructors lead to the same state.
     */
    constructor(providingEmail: String) : this(
        bundleOf("providingEmail" to providingEmail)
    )

    @InjectPresenter
    lateinit var presenter: EditEmailPresenter

    /**
     * Throws a NullPointerException if the bundle is null or lacks the key, so this screen can
     * only be built with an email.
     */
    private var providingEmail: String = args?.getString("providingEmail")!!

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar)
            .setUpBackButton(router)

        view.findViewById<TextInputEditText>(R.id.email).apply {
            // The text is set before the watcher below is attached, so this pre-fill does not run
            // the enable check.
            setText(providingEmail)
            view.findViewById<Button>(R.id.submit).setSafeOnClickListener {
                presenter.edit(text?.toString() ?: "")
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val canSubmit = !s.isNullOrEmpty() && s.toString() != providingEmail
                    view.findViewById<Button>(R.id.submit).apply {
                        isEnabled = canSubmit
                        alpha = if (canSubmit) {
                            1f
                        } else {
                            0.5f
                        }
                    }
                }
            })
        }

    }

    override fun onEdit(profile: ProfileResponse) {
        EditAccountBus.update(profile)
    }

}
