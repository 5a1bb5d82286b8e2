/*
 * Shows an editable step value for extra orders, prefilled from the BigDecimal passed in args, and
 * hands the edited value back to the target controller. A text watcher parses each edit, enables
 * saving only inside the allowed range and records the latest parseable value in valueCheck. The
 * back button compares that record with the original argument and asks for confirmation before
 * discarding a change. Saving notifies the listener and then pops the screen.
 */
package com.draritec.ui.starttrading.fields.stepofextraorders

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
import java.math.BigDecimal

class StepOfExtraOrderController : BaseController {

    /**
     * Wraps the value in the args bundle under the key that onViewCreated and the back button read
     * back, so the key strings must match.
     */
    constructor(stepOfExtraOrder: BigDecimal) : this(bundleOf("stepOfExtraOrder" to stepOfExtraOrder))

    /**
     * Last value that parsed from the field, updated on every edit that parses, even when it is
     * outside the allowed range.
     */
    lateinit var valueCheck : BigDecimal

    constructor(args: Bundle) : super(args)

    override val layoutRes: Int
        get() = R.layout.controller_step_of_extra_order

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<TextInputEditText>(R.id.stepOfExtraOrder).setText((args["stepOfExtraOrder"] as BigDecimal).toString())
        // Set before the back button is installed, because its click handler compares against this
        // value.
        valueCheck = (args["stepOfExtraOrder"] as BigDecimal)
        view.findViewById<Toolbar>(R.id.toolbar).setUpBackButton(router)
        view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_save)
        // The target controller must implement StepOfExtraOrderSelectionListener or the cast
        // throws. The text is parsed again here, and after any edit the save item is disabled
        // whenever that parse would fail.
        view.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            (targetController as StepOfExtraOrderSelectionListener).onStepOfExtraOrderSelected(
                BigDecimal(
                    view.findViewById<TextInputEditText>(R.id.stepOfExtraOrder).text.toString()
                )
            )
            router.popCurrentController()
            true
        }
        // The watcher is added after setText, so the prefilled value does not run the range check;
        // the check first runs on the first edit.
        view.findViewById<TextInputEditText>(R.id.stepOfExtraOrder)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val item = view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_save)
                    // BigDecimal throws for empty or non-numeric text such as "abc", and the catch
                    // turns that into a disabled save item.
                    try {
                        // Saving is allowed only for a step between 0.1 and 10
                        val decimal = BigDecimal(s.toString())
                        // Both bounds are inclusive: 0.1 and 10 enable saving, while 0.09 or 10.5
                        // disable it.
                        item.isEnabled =
                            decimal.compareTo(BigDecimal("0.1")) >= 0 &&
                            decimal.compareTo(BigDecimal("10")) <= 0
                        // Reached only after a successful parse, so unparseable text leaves
                        // valueCheck at its previous value.
                        valueCheck = BigDecimal(s.toString())}
                    catch (e:Exception) {item.isEnabled=false}
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
    }

    /**
     * Member extension for this screen's back navigation that reads both args and valueCheck.
     */
    fun Toolbar.setUpBackButton(router: Router) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // BigDecimal equality also compares scale, so changing 1.0 to 1.00 counts as a change and
        // shows the dialog.
        setNavigationOnClickListener {
            // Unsaved changes need a confirmation before leaving
            if ((args["stepOfExtraOrder"] as BigDecimal) != valueCheck) {
                // The background is set on the window returned by show(), so it applies to the
                // dialog once it is displayed.
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.are_you_sure.asString())
                    setMessage(R.string.all_changes_will_be_lost.asString())
                    // Confirming pops without notifying the listener, so the edit is dropped.
                    setPositiveButton("OK") { _, _ ->
                        router.popCurrentController()
                    }
                    setNegativeButton("Cancel") { dialog, _ ->
                        dialog.dismiss()
                    }
                }.show().window?.setBackgroundDrawable(
                    ColorDrawable(R.color.background_alert_dialog.toColor())
                )
            } else
                router.popCurrentController()
        }
    }


    /**
     * Callback the target controller implements to receive the saved step.
     */
    interface StepOfExtraOrderSelectionListener {
        fun onStepOfExtraOrderSelected(stepOfExtraOrder: BigDecimal)
    }
}
