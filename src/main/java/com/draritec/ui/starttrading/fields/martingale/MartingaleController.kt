/*
 * Lets the user switch a martingale multiplier on or off and pick its value on a seek bar,
 * starting from the value passed in the arguments. The value property is the single source of what
 * is shown and saved. It reads the switch and the seek bar each time, so showValue, the switch
 * listener and the seek bar listener all display the current state rather than storing it. Saving
 * passes that value, which is zero when switched off, to the target controller as a
 * MartingaleSelectionListener. Going back asks for confirmation only when the value differs
 * numerically from the starting one.
 */
package com.draritec.ui.starttrading.fields.martingale

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.draritec.R
import com.draritec.asString
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_martingale.*
import java.math.BigDecimal

class MartingaleController(args: Bundle) : BaseController(args) {

    constructor(martingale: BigDecimal): this(
            bundleOf("martingale" to martingale)
    )
    override val layoutRes = R.layout.controller_martingale

    interface MartingaleSelectionListener {
        fun onMartingaleSelected(martingale: BigDecimal)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val martingale = args.get("martingale") as BigDecimal

        // This runs before the listeners are attached, so setting the switch and the progress here
        // does not go through them.
        showValue(martingale)

        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener {
            (targetController as MartingaleSelectionListener).onMartingaleSelected(value)
            router.popCurrentController()
            true
        }

        // Turning the switch off makes value zero and takes the disabled branch. Turning it on
        // makes value nonzero from the current progress, and showValue then sets that same
        // progress back.
        switchStatus.setOnCheckedChangeListener { _, _ ->
            showValue(value)
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                currentValue.text = value.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun Toolbar.setUpBackButton(router: Router) {
        this.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        this.setNavigationOnClickListener {
            var martingale = args.get("martingale") as BigDecimal
            // compareTo ignores the scale, so 1.50 passed in and 1.5 read back count as the same.
            if (martingale.compareTo(value) != 0) {
            AlertDialog.Builder(this.context)
                    .setTitle(asString(R.string.are_you_sure))
                    .setMessage(asString(R.string.all_changes_will_be_lost))

                    .setPositiveButton("OK") { _, _ ->
                        martingale = value
                        router.popCurrentController()

                    }
                    .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                    .show().window?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }

    private fun showValue(martingale: BigDecimal) {
        // The match uses the sign, so a zero of any scale, such as 0.0, takes the disabled branch.
        when(martingale.signum()) {
            0 -> {
                switchStatus.isChecked = false
                seekBar.isEnabled = false
                leverage_seekbar_holder.alpha = 0.3f
                minValue.alpha = 0.3f
                maxValue.alpha = 0.3f
                currentValue.alpha = 0.3f
            }
            else -> {
                switchStatus.isChecked = true
                seekBar.isEnabled = true
                leverage_seekbar_holder.alpha = 1f
                minValue.alpha = 1f
                maxValue.alpha = 1f
                currentValue.alpha = 1f
                // This is the inverse of the value property: 1.5 gives 150 - 105 = 45. toInt drops
                // any fraction, so 1.505 also gives 45.
                seekBar.progress = (martingale
                        .multiply(100.toBigDecimal())
                        .toInt() -105)
            }
        }
        // This reads value after the switch has been set above, so a zero argument shows 0.
        currentValue.text = value.toString()
    }

    // Seek bar progress maps to the multiplier (progress + 105) / 100; zero when switched off
    private val value: BigDecimal
        get() {
            // Dividing by 100 always terminates, so the exact divide cannot throw. Progress 45
            // gives 150 / 100 = 1.5.
            return when (switchStatus.isChecked) {
                false -> {
                    BigDecimal.ZERO
                }
                else -> {
                    (seekBar.progress.toBigDecimal() + 105.toBigDecimal()).divide(100.toBigDecimal())
                }
            }
        }

}
