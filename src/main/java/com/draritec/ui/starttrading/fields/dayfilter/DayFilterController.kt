/*
 * Shows one on/off switch, starts it from the boolean passed in when the screen is built, and lets
 * the user either save the setting or back out. onViewCreated puts the passed-in flag into the
 * switch and sets up the back arrow through setUpBackButton. It also adds a save menu. Tapping
 * save passes the switch state to the target controller as a DayFilterSelectionListener and pops
 * this screen. The back arrow asks the user to confirm only when the switch no longer matches the
 * passed-in flag.
 */
package com.draritec.ui.starttrading.fields.dayfilter

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.draritec.R
import com.draritec.asString
import com.draritec.toColor
import com.draritec.ui.base.BaseController

class DayFilterController : BaseController {

    constructor(args: Bundle) : super(args)
    /**
     * Stores the flag under the "value" key, so the Bundle constructor used on restore gets the
     * same argument that onViewCreated and setUpBackButton read.
     */
    constructor(value: Boolean) : this(bundleOf("value" to value))

    override val layoutRes: Int
        get() = R.layout.controller_day_filter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val value = args["value"] as Boolean
        containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked = value

        val toolbar = containerView!!.findViewById<Toolbar>(R.id.toolbar)
        setUpBackButton(toolbar, router)
        containerView!!.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_save)
        containerView!!.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            // The cast throws ClassCastException if no target controller is set or the target does
            // not implement DayFilterSelectionListener, so whoever opens this screen must set such
            // a target.
            val selectionListener = targetController as DayFilterSelectionListener
            selectionListener.onDayFilterSelected(containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked)
            router.popCurrentController()
            return@setOnMenuItemClickListener true
        }
    }

    fun setUpBackButton(toolbar: Toolbar, router: Router) {
        containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked = args["value"] as Boolean
        // This value is read once, when the listener is installed, so every back press compares
        // against the flag passed in.
        val toggleValue = args["value"] as Boolean

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            val toggleState = containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked
            // Example: opened with true and switched off, the dialog appears; switched back on
            // again, the screen closes at once.
            if (toggleState != toggleValue) {
                val dialogWindow = AlertDialog.Builder(toolbar.context)
                        .setTitle(asString(R.string.are_you_sure))
                        .setMessage(asString(R.string.all_changes_will_be_lost))
                        .setPositiveButton("OK") { _, _ ->
                            containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked =
                                !containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked
                            router.popCurrentController()
                        }
                        .setNegativeButton("Cancel") { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        }.show().window

                dialogWindow?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }

    interface DayFilterSelectionListener {
        fun onDayFilterSelected(value: Boolean)
    }

}
