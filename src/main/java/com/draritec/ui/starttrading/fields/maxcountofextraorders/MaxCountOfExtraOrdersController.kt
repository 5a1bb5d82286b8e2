/*
 * Edits one integer passed in through the argument Bundle and hands the saved value back to the
 * target controller. A text watcher parses each edit, enables the save menu item only for values
 * from 0 to 100 and records the last parsed number in valueCheck. The back button compares that
 * number with the original argument and asks for confirmation when they differ. Saving parses the
 * field again, calls the target's listener and pops this controller.
 */
package com.draritec.ui.starttrading.fields.maxcountofextraorders

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.google.android.material.textfield.TextInputEditText
import com.draritec.R
import com.draritec.asString
import com.draritec.toColor
import com.draritec.ui.base.BaseController

class MaxCountOfExtraOrdersController(args: Bundle): BaseController(args) {

    /**
     * Stores the value under the key that onViewCreated and the back handler read back.
     */
    constructor(maxCountOfExtraOrders: Int): this(bundleOf("maxCountOfExtraOrders" to maxCountOfExtraOrders))

    // Last valid value typed by the user, compared with the initial one to detect unsaved changes
    var valueCheck = args.get("maxCountOfExtraOrders") as Int
    override val layoutRes: Int = R.layout.controller_max_count_of_extra_orders

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.findViewById<TextInputEditText>(R.id.maxCountOfExtraOrders).setText((args.get("maxCountOfExtraOrders") as Int).toString())

        view.findViewById<Toolbar>(R.id.toolbar).run {
            setUpBackButton(router)
            inflateMenu(R.menu.menu_save)
            // The target controller must implement MaxCountOfExtraOrdersSelectionListener, or the
            // cast throws. The value is parsed from the field again rather than taken from
            // valueCheck.
            setOnMenuItemClickListener {
                (targetController as MaxCountOfExtraOrdersSelectionListener).onMaxCountOfExtraOrdersSelected(view.findViewById<TextInputEditText>(R.id.maxCountOfExtraOrders).text.toString().toInt())
                router.popCurrentController()
                true
            }
        }

        view.findViewById<TextInputEditText>(R.id.maxCountOfExtraOrders).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val item = view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_save)
                try {
                    val value = s.toString().toInt()
                    // For example, "150" parses but disables save, while "" or "-" throws
                    // NumberFormatException and goes to the catch branch.
                    item.isEnabled = value in 0..100
                    // Runs for any number that parses, so "150" is recorded even though save is
                    // off. Text that does not parse leaves the previous value.
                    valueCheck = s.toString().toInt()
                } catch (e: Exception) {
                    item.isEnabled = false
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun Toolbar.setUpBackButton(router: Router) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // Example: the screen opens with 5 and the user types 50, so valueCheck is 50 and the
            // dialog appears. Typing back to 5 lets back pop straight away.
            if ((args.get("maxCountOfExtraOrders") as Int) != valueCheck) {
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
                router.popCurrentController()
            }
        }
    }

    interface MaxCountOfExtraOrdersSelectionListener {
        fun onMaxCountOfExtraOrdersSelected(maxCountOfExtraOrders: Int)
    }
}
