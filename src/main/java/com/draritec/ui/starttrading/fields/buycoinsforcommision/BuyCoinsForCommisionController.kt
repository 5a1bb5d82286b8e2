/*
 * Lets the user toggle one boolean switch and return the result to the controller that opened this
 * screen. The starting value arrives in the args bundle under "value". It is shown on the switch
 * and also kept as the baseline for back navigation. Saving from the toolbar menu reports the
 * current switch state to the target controller, which must implement the nested listener
 * interface, and then pops this controller. Going back without saving asks for confirmation only
 * when the switch differs from the baseline.
 */
package com.draritec.ui.starttrading.fields.buycoinsforcommision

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

class BuyCoinsForCommisionController(args: Bundle) :
    BaseController(args) {

    override val layoutRes = R.layout.controller_buy_for_commision

    /**
     * This convenience constructor stores the flag in the bundle under "value", the key that both
     * onViewCreated and setUpBackButton read back.
     */
    constructor(value: Boolean) : this(bundleOf("value" to value))

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked =
            args.get("value") as Boolean
        containerView!!.findViewById<Toolbar>(R.id.toolbar).apply {
            setUpBackButton(router)
            inflateMenu(R.menu.menu_save)
            // The cast throws ClassCastException if the target controller does not implement
            // BuyCoinsForCommisionSelectionListener; the listener is notified before the pop.
            setOnMenuItemClickListener {
                (targetController as BuyCoinsForCommisionSelectionListener)
                    .onBuyCoinsForCommisionSelected(containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked)
                router.popCurrentController()
                return@setOnMenuItemClickListener true
            }
        }
    }

    fun Toolbar.setUpBackButton(router: Router) {
        containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked =
            args.get("value") as Boolean
        // This is read once when the toolbar is set up, so later toggles are compared with the
        // value passed in: passed true and now false shows the dialog, while toggling back to true
        // pops straight away.
        val value = args.get("value") as Boolean
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            val currentValue = containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked
            if (currentValue != value) {
                AlertDialog.Builder(context)
                    .setTitle(asString(R.string.are_you_sure))
                    .setMessage(asString(R.string.all_changes_will_be_lost))
                    .setPositiveButton("OK") { di, _ ->
                        // Discard the change by flipping the switch back before leaving
                        containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked = !(containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked)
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

    interface BuyCoinsForCommisionSelectionListener {
        fun onBuyCoinsForCommisionSelected(value: Boolean)
    }
}
