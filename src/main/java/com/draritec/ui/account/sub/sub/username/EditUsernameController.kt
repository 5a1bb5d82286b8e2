/*
 * Shows a screen for editing a name. A text field starts with the name that was passed in, and the
 * submit button is enabled only while the text is non-empty and different from that name. Tapping
 * submit hands the text to EditNamePresenter.edit. The name travels in the Bundle under
 * "providingName", so both constructors end up filling the same field. When the presenter calls
 * back onEdit, the returned profile is passed on to EditAccountBus.update.
 */
package com.draritec.ui.account.sub.sub.username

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
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.account.sub.EditAccountBus
import com.draritec.ui.account.sub.sub.EditAccountView
import com.draritec.ui.base.BaseController

class EditUsernameController : BaseController, EditAccountView {

    override val layoutRes = R.layout.controller_edit_name

    @InjectPresenter lateinit var presenter: EditNamePresenter

    private val provideName: String

    constructor(providingName: String) : this(bundleOf("providingName" to providingName))

    constructor(args: Bundle?) : super(args) {
        // A Bundle that is null or lacks "providingName" throws here through !!, so every creation
        // path must supply the key.
        provideName = args?.getString("providingName")!!
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setUpBackButton(toolbar!!, router)
        view.findViewById<TextInputEditText>(R.id.name).setText(provideName)
        view.findViewById<Button>(R.id.submit).setSafeOnClickListener {
            // A null Editable is sent as an empty string, never as null.
            presenter.edit(view.findViewById<TextInputEditText>(R.id.name).text?.toString() ?: "")
        }
        view.findViewById<TextInputEditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit is only enabled when the name differs from the current one
                val enable = s!!.isNotEmpty() && s.toString() != provideName
                view.findViewById<Button>(R.id.submit).isEnabled = enable
                view.findViewById<Button>(R.id.submit).alpha = if (enable) 1f else 0.5f
            }

        })
    }

    /**
     * The profile is only relayed to the bus; this screen does not close itself here.
     */
    override fun onEdit(profile: ProfileResponse) {
        EditAccountBus.update(profile)
    }

}
