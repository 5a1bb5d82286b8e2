/*
 * Lets the user edit an integer count and return it to the controller that opened this screen. The
 * starting count travels in the args bundle under "countOfRealtimeExtraOrders", where it fills the
 * text field and stays the baseline. A text watcher enables the save menu item only for parseable
 * values from 0 to 100, and it records every parseable entry in valueCheck. Back navigation
 * compares valueCheck with the baseline to decide whether to confirm discarding. The save item
 * parses the field again and reports the number to the target controller, which must implement the
 * nested listener.
 */
package com.draritec.ui.starttrading.fields.countofrealtimextraorders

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

class CountOfRealtimeExtraOrdersController(args: Bundle) :
    BaseController(args) {

    override val layoutRes = R.layout.controller_count_of_realtime_extra_orders
    // Last valid value typed by the user, compared with the initial one on back navigation
    var valueCheck: Int = args.get("countOfRealtimeExtraOrders") as Int

    constructor(maxCountOfExtraOrders: Int) : this(bundleOf("countOfRealtimeExtraOrders" to maxCountOfExtraOrders))

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val text = containerView!!.findViewById<TextInputEditText>(R.id.countOfRealtimeExtraOrders)
        // The text is set before the watcher is attached, so this initial text does not run
        // afterTextChanged.
        text.setText((args.get("countOfRealtimeExtraOrders") as Int).toString())
        containerView!!.findViewById<Toolbar>(R.id.toolbar).apply {
            setUpBackButton(router)
            inflateMenu(R.menu.menu_save)
            setOnMenuItemClickListener {
                (targetController as CountOfRealtimeExtraOrdersSelectionListener)
                    .onCountOfRealtimeExtraOrdersSelected(containerView!!.findViewById<TextInputEditText>(R.id.countOfRealtimeExtraOrders).text.toString().toInt())
                router.popCurrentController()
                return@setOnMenuItemClickListener true
            }
        }
        text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val saveItem = containerView!!.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_save)
                try {
                    // For example, "42" enables save and "150" disables it, but both parse, so
                    // valueCheck becomes 150 as well; the range only gates saving.
                    saveItem.isEnabled = s.toString().toInt() in 0..100
                    valueCheck = s.toString().toInt()
                } catch (e: Exception) {
                    saveItem.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    fun Toolbar.setUpBackButton(router: Router) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // This compares the bundle's original count with the last parseable entry: starting at
            // 3 and typing 7 shows the dialog, while typing 7 and then 3 pops at once.
            if((args.get("countOfRealtimeExtraOrders") as Int) != valueCheck ) {
                AlertDialog.Builder(context)
                    .setTitle(asString(R.string.are_you_sure))
                    .setMessage(asString(R.string.all_changes_will_be_lost))
                    .setPositiveButton("OK") { di, _ ->
                        router.popCurrentController()
                    }
                    .setNegativeButton("Cancel") { di, _ -> di.dismiss() }
                    .show()
                    .window
                    ?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }

    interface CountOfRealtimeExtraOrdersSelectionListener {
        fun onCountOfRealtimeExtraOrdersSelected(countOfRealtimeExtraOrders: Int)
    }
}
