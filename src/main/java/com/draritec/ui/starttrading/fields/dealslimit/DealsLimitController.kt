/*
 * Edits a deal count where 0 means no limit, using a switch that turns a seek bar on or off.
 * showValue writes a count into the widgets and getValue reads it back; while the switch is on,
 * seek bar progress p stands for p + 1 deals. onViewCreated fills the widgets from the bundled
 * dealsLimit and sets up the back arrow, the save menu, the switch and the seek bar. Tapping save
 * passes getValue() to the target DealsLimitSelectionListener and pops this screen. The back arrow
 * asks for confirmation only when getValue() differs from the bundled value.
 */
package com.draritec.ui.starttrading.fields.dealslimit

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.draritec.R
import com.draritec.asString
import com.draritec.toColor
import com.draritec.ui.base.BaseController

class DealsLimitController : BaseController {

    constructor(args: Bundle) : super(args)
    constructor(dealsLimit: Int) : this(bundleOf("dealsLimit" to dealsLimit))

    override val layoutRes: Int
        get() = R.layout.controller_deals_limit

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val value = args["dealsLimit"] as Int
        // Runs before the switch listener below is attached, so setting the switch here does not
        // trigger another render.
        showValue(value)

        val toolbar = containerView!!.findViewById<Toolbar>(R.id.toolbar)
        setUpBackButton(toolbar, router)
        containerView!!.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_save)
        containerView!!.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener{
                val selectionListener = targetController as DealsLimitSelectionListener
                selectionListener.onDealsLimitSelected(getValue())
                router.popCurrentController()
                return@setOnMenuItemClickListener true
        }
        // Turning the switch off gives 0 and dims the controls; turning it on gives progress + 1
        // and enables them again. showValue sets isChecked to the state it already has, so the
        // listener does not fire again.
        containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).setOnCheckedChangeListener { _, _ ->
            showValue(getValue())
        }

        containerView!!.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Shows getValue() rather than the raw progress, so progress 4 shows 5.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                containerView!!.findViewById<TextView>(R.id.currentValue).text = getValue().toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    fun setUpBackButton(toolbar: Toolbar, router: Router) {
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            var currentDealslimit = args["dealsLimit"] as Int
            // Compares against the bundled value, so a change that is later undone, such as 3 to 5
            // and back to 3, closes the screen without the dialog.
            if (currentDealslimit != getValue()) {
                val dialogWindow = AlertDialog.Builder(toolbar.context)
                        .setTitle(asString(R.string.are_you_sure))
                        .setMessage(asString(R.string.all_changes_will_be_lost))
                        .setPositiveButton("OK") { _, _ ->
                            currentDealslimit = getValue()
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


    private fun showValue(dealsLimit: Int) {
        // In the zero state the seek bar position and the current-value label keep what they last
        // showed; they are only dimmed to 30% opacity.
        if (dealsLimit == 0) {
            containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked = false
            containerView!!.findViewById<SeekBar>(R.id.seekBar).isEnabled = false

            containerView!!.findViewById<FrameLayout>(R.id.leverage_seekbar_holder).alpha = 0.3F
            containerView!!.findViewById<TextView>(R.id.minValue).alpha = 0.3F
            containerView!!.findViewById<TextView>(R.id.maxValue).alpha = 0.3F
            containerView!!.findViewById<TextView>(R.id.currentValue).alpha = 0.3F
        } else {
            containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked = true
            containerView!!.findViewById<SeekBar>(R.id.seekBar).isEnabled = true
            containerView!!.findViewById<FrameLayout>(R.id.leverage_seekbar_holder).alpha = 1.0F
            containerView!!.findViewById<TextView>(R.id.minValue).alpha = 1.0F
            containerView!!.findViewById<TextView>(R.id.maxValue).alpha = 1.0F
            containerView!!.findViewById<TextView>(R.id.currentValue).alpha = 1.0F

            // Inverse of getValue: a limit of 1 maps to progress 0. SeekBar clamps values above
            // its max.
            containerView!!.findViewById<SeekBar>(R.id.seekBar).progress = dealsLimit - 1
            containerView!!.findViewById<TextView>(R.id.currentValue).text = dealsLimit.toString()
        }
    }

    private fun getValue(): Int {
        // When the switch is off the result is 0, wherever the seek bar sits.
        if (!containerView!!.findViewById<SwitchCompat>(R.id.switchStatus).isChecked) {
            return 0
        } else {
            return containerView!!.findViewById<SeekBar>(R.id.seekBar).progress + 1
        }
    }


    /**
     * Implemented by the target controller, which receives 0 for no limit or a positive count.
     */
    interface DealsLimitSelectionListener {
        fun onDealsLimitSelected(dealsLimit: Int)
    }
}
