/*
 * Edits a name passed in through the argument Bundle and returns the saved text to the target
 * controller. A text watcher enables the save menu item whenever the field is non-empty. The back
 * button compares the field's current text with the original argument and asks for confirmation
 * when they differ. Saving sends the field text to the target's listener and pops this controller.
 */
package com.draritec.ui.starttrading.fields.name

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.draritec.R
import com.draritec.asString
import com.draritec.toColor
import com.draritec.ui.base.BaseController

class NameController(args: Bundle): BaseController(args) {

    constructor(name: String): this(bundleOf(
        "name" to name
    ))
    override val layoutRes: Int = R.layout.controller_name

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.findViewById<TextView>(R.id.name).text = args.get("name") as String
        view.findViewById<Toolbar>(R.id.toolbar).run {
            setUpBackButton(router)
            inflateMenu(R.menu.menu_save)
            setOnMenuItemClickListener {
                (targetController as NameSelectionListener).onNameSelected(view.findViewById<TextView>(R.id.name).text.toString())
                router.popCurrentController()
                true
            }
        }

        view.findViewById<TextView>(R.id.name).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked, so a single space (length 1) enables save.
                view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_save).isEnabled = s.toString().length > 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun Toolbar.setUpBackButton(router: Router) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // If the view is already gone, the right side is null, which never equals the original
            // name, so the dialog is shown.
            if ((args.get("name") as String) != view?.findViewById<TextView>(R.id.name)?.text?.toString()) {
                AlertDialog.Builder(context)
                    .setTitle(asString(R.string.are_you_sure))
                    .setMessage(asString(R.string.all_changes_will_be_lost))
                    .setPositiveButton("OK") {dialog, id ->
                        router.popCurrentController()
                    }
                    .setNegativeButton("Cancel") {dialog, id ->
                        dialog.dismiss()
                    }
                    .show().window?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                // Also reached when the text was edited and then restored exactly, for example
                // "abc" to "ab" and back to "abc".
                router.popCurrentController()
            }
        }
    }

    interface NameSelectionListener {
        fun onNameSelected(name: String)
    }
}
