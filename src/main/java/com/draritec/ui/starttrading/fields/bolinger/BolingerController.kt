/*
 * Edits one boolean through a switch, starting from the value in args. The save menu item hands
 * the switch state to the target controller through BolingerSelectionListener and pops. The
 * toolbar back arrow, set up by the member extension below, asks for confirmation before
 * discarding a changed value.
 */
package com.draritec.ui.starttrading.fields.bolinger

import android.app.AlertDialog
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
import kotlinx.android.synthetic.main.controller_bolinger.*

class BolingerController(
    args: Bundle
) : BaseController(args) {

    constructor(
        value: Boolean
    ) : this(
        bundleOf(
            "value" to value
        )
    )

    override val layoutRes = R.layout.controller_bolinger

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        switchStatus.isChecked = args["value"] as Boolean

        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_save)

        // Requires targetController to be set and to implement BolingerSelectionListener,
        // otherwise the cast throws; returning true marks the click as handled.
        toolbar.setOnMenuItemClickListener {
            (targetController as BolingerSelectionListener)
                .onBolingerSelected(switchStatus.isChecked)
            router.popCurrentController()
            true
        }

    }

    fun Toolbar.setUpBackButton(router: Router) {
        // Captured once so that back presses compare against the value the screen opened with.
        val defaultValue = args["value"] as Boolean
        switchStatus.isChecked = args["value"] as Boolean
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // Ask for confirmation only when the switch differs from the initial value
            if (switchStatus.isChecked != defaultValue) {
                // On OK the switch is toggled back, then the controller pops without calling the
                // listener. For example, if the screen opened with false and the user switched it
                // on, OK resets it to false.
                val dialog = AlertDialog.Builder(context)
                    .setTitle(asString(R.string.are_you_sure))
                    .setMessage(asString(R.string.all_changes_will_be_lost))
                    .setPositiveButton("OK") { dialog, which ->
                        switchStatus.isChecked = !switchStatus.isChecked
                        router.popCurrentController()
                    }
                    .setNegativeButton("Cancel") { dialog, which ->
                        dialog.dismiss()
                    }
                    .show()

                // Applied after show(), and skipped if the dialog has no window.
                dialog.window?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }

        }
    }

    interface BolingerSelectionListener {
        fun onBolingerSelected(value: Boolean)
    }

}
