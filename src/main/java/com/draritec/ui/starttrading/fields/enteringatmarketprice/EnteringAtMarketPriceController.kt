/*
 * Shows a switch for one Boolean setting taken from the argument bundle and returns its state to
 * the target controller. The save menu item reports the switch state to the target and pops this
 * screen. The navigation icon pops at once when the switch is unchanged and asks for confirmation
 * otherwise. The target controller must implement the nested selection listener.
 */
package com.draritec.ui.starttrading.fields.enteringatmarketprice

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
import kotlinx.android.synthetic.main.controller_entering_at_market_price.*

class EnteringAtMarketPriceController(args: Bundle) : BaseController(args) {

    companion object {
        /**
         * Bundle key under which the secondary constructor stores the Boolean that both
         * onViewCreated and setUpBackButton read back.
         */
        private const val ARG_VALUE = "value"
    }

    override val layoutRes = R.layout.controller_entering_at_market_price

    constructor(value: Boolean) : this(
            bundleOf(ARG_VALUE to value)
    )

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        switchStatus.isChecked = args[ARG_VALUE] as Boolean
        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener {
            // The cast fails if no target controller is set or if it does not implement the
            // listener.
            val controller = targetController as EnteringAtMarketPriceSelectionListener
            controller.onEnteringAtMarketPriceSelected(switchStatus.isChecked)
            router.popCurrentController()
            true
        }
    }

    fun Toolbar.setUpBackButton(router: Router) {
        // Read once during setup, so each back tap compares the current switch state with the
        // value the screen opened with.
        val initialValue = args[ARG_VALUE] as Boolean
        switchStatus.isChecked = args[ARG_VALUE] as Boolean
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // Unsaved change: ask before leaving
            if (switchStatus.isChecked != initialValue) {
                // Cancel only dismisses the dialog and leaves the screen open with the change
                // still in place.
                AlertDialog.Builder(context)
                        .setTitle(asString(R.string.are_you_sure))
                        .setMessage(asString(R.string.all_changes_will_be_lost))
                        .setPositiveButton("OK") { _, _ ->
                            switchStatus.isChecked =
                                    !switchStatus.isChecked
                            router.popCurrentController()
                        }
                        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                        .show()
                        .window?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }

    interface EnteringAtMarketPriceSelectionListener {
        fun onEnteringAtMarketPriceSelected(value: Boolean)
    }
}
