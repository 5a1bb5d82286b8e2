/*
 * Lets the user toggle a volume filter flag passed in through the argument bundle and returns the
 * choice to the target controller. The switch is set from the bundle. The save menu item reports
 * the switch state through VolumeFilterSelectionListener and then pops. The back button pops at
 * once when nothing changed and otherwise asks for confirmation first. The target controller must
 * implement VolumeFilterSelectionListener because saving casts it to that interface.
 */
package com.draritec.ui.starttrading.fields.volumefilter

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.draritec.R
import com.draritec.asString
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_volume_filter.*

class VolumeFilterController(args: Bundle) : BaseController(args) {

    constructor(value: Boolean) : this(bundleOf(
        "value" to value
    ))

    override val layoutRes = R.layout.controller_volume_filter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        switchStatus.isChecked = args.get("value") as Boolean
        with(toolbar) {
            setUpBackButton(router)
        }
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener {
            (targetController as VolumeFilterSelectionListener).onVolumeFilterSelected(
                switchStatus.isChecked)
            router.popCurrentController()
            true
        }
    }

    // Asks for confirmation before leaving when the switch differs from its initial state
    fun Toolbar.setUpBackButton(router: Router) {
        // Sets the switch from the bundle again and captures the same value, so the back handler
        // always compares against the state the screen opened with rather than any later toggle.
        switchStatus.isChecked = args.get("value") as Boolean
        val initialValue = args.get("value") as Boolean
        this.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // For example, opening with true and switching to false makes this comparison true and
            // shows the dialog; switching back to true pops without asking.
            if (switchStatus.isChecked != initialValue) {
                val builder = AlertDialog.Builder(context)
                        .setTitle(asString(R.string.are_you_sure))
                        .setMessage(asString(R.string.all_changes_will_be_lost))
                        .setPositiveButton("OK") { _: DialogInterface, i: Int ->
                            switchStatus.isChecked =
                                !switchStatus.isChecked
                            // The switch always differs from initialValue at this point, so negating
                            // it above restores the initial state before leaving.
                            router.popCurrentController()
                        }
                        .setNegativeButton("Cancel") { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                // Cancel only dismisses the dialog, which leaves both the screen and the switch as
                // they were.
                builder.show().window?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }

    interface VolumeFilterSelectionListener {
        fun onVolumeFilterSelected(value: Boolean)
    }
}
