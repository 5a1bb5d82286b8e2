/*
 * Lets the user edit the volume of a first order, starting from the value passed in the arguments
 * bundle and showing the minimum and the currency as a hint. Each edit updates the save item,
 * which stays enabled only while the text parses to a number strictly above the minimum, and also
 * updates valueCheck with the last parsed value. Saving parses the text again, hands the number to
 * the target controller, which must implement FirstOrderVolumeSelectionListener, and pops this
 * controller. Going back compares the original value with valueCheck and asks for confirmation
 * before discarding a change.
 */
package com.draritec.ui.starttrading.fields.firstordervolume

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Router
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.StrategyResponse
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_first_order_volume.*
import java.math.BigDecimal

class FirstOrderVolumeController(args: Bundle): BaseController(args) {

    /**
     * A missing minValue falls back to zero, so any positive volume then enables saving.
     */
    private val minFirstOrderVolume = args.get("minValue") as BigDecimal? ?: BigDecimal.ZERO
    private val currency = args.get("currency") as String
    private val strategy = args.get("strategy") as StrategyResponse

    /**
     * Holds the last text that parsed as a number and starts as the passed-in volume. It is set in
     * onViewCreated, which runs before the back button can be pressed.
     */
    lateinit var valueCheck : BigDecimal
    constructor(firstOrderVolume: BigDecimal,
                pair: String,
                exchange: String,
                minValue: BigDecimal?,
                currency: String,
                strategy: StrategyResponse) : this(
            bundleOf("firstOrderVolume" to firstOrderVolume,
                    "pair" to pair,
                    "exchange" to exchange,
                    "minValue" to minValue,
                    "currency" to currency,
                    "strategy" to strategy)
            )
    override val layoutRes = R.layout.controller_first_order_volume

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val initialVolume = args.get("firstOrderVolume") as BigDecimal
        valueCheck = args.get("firstOrderVolume") as BigDecimal

        // The field is filled before the watcher is attached, so this fill does not run the
        // minimum check.
        firstOrderVolume.setText(initialVolume.toString())

        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener {
            (targetController as FirstOrderVolumeSelectionListener).onFirstOrderVolumeSelected(
                    BigDecimal(firstOrderVolume.text.toString())
            )
            router.popCurrentController()
            true
        }

        firstOrderVolume.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int) = Unit

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val itemSave = toolbar.menu.findItem(R.id.item_save)
                try {
                    // The comparison is strict: with a minimum of 10, the text 10 disables saving
                    // and 10.5 enables it. Text that is not a number, including an empty field,
                    // throws here and lands in the catch, which leaves valueCheck at its previous
                    // value.
                    itemSave.isEnabled = BigDecimal(s.toString()) > minFirstOrderVolume
                    valueCheck = BigDecimal(s.toString())
                } catch (e: Exception) {
                    itemSave.isEnabled = false
                }
            }
        })
        showHint()
    }
    fun Toolbar.setUpBackButton(router: Router) {
        this.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        this.setNavigationOnClickListener {

            val firstOrderVolume = args.get("firstOrderVolume") as BigDecimal
            // This uses equals, which counts scale, so an original 10 and a typed 10.0 differ and
            // the dialog is shown.
            if (firstOrderVolume != valueCheck) {
                AlertDialog.Builder(this.context)
                        .setTitle(asString(R.string.are_you_sure))
                        .setMessage(asString(R.string.all_changes_will_be_lost))

                        .setPositiveButton("OK") { _, _ -> router.popCurrentController() }
                        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                        .show().window?.setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }

    private fun showHint() {
        hint.setText("Min $minFirstOrderVolume $currency")
    }

    interface FirstOrderVolumeSelectionListener {
        fun onFirstOrderVolumeSelected(firstOrderVolume: BigDecimal)
    }
}
