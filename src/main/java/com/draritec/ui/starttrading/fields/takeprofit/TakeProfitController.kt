/*
 * Lets the user edit a take-profit amount passed in through the argument bundle and hands the
 * result back to the target controller. onViewCreated fills the text field from the bundle, wires
 * the toolbar's back and save actions, and installs a watcher that enables saving only for numbers
 * from 0.1 to 50 inclusive. The watcher also keeps valueCheck equal to the last parseable entry,
 * and the back handler compares that with the original bundle value to decide whether to ask for
 * confirmation. The target controller must implement TakeProfitSelectionListener, since saving
 * casts it to that interface.
 */
package com.draritec.ui.starttrading.fields.takeprofit

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_take_profit.*
import java.math.BigDecimal

class TakeProfitController(args: Bundle) : BaseController(args) {

    constructor(takeProfitValue: BigDecimal) : this(bundleOf(
        "takeProfitValue" to takeProfitValue
    ))

    override val layoutRes = R.layout.controller_take_profit

    lateinit var takeProfit : BigDecimal
    /**
     * Holds the latest successfully parsed entry; it starts equal to the bundle value and is
     * compared with it on back navigation.
     */
    lateinit var valueCheck : BigDecimal

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        takeProfit = args.get("takeProfitValue") as BigDecimal
        valueCheck = args.get("takeProfitValue") as BigDecimal
        takeProfitValue.setText(takeProfit.toString())

        with (toolbar) {
            setUpBackButton(router)
        }
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener {
            (targetController as TakeProfitSelectionListener).onTakeProfitSelected(BigDecimal(takeProfitValue.text.toString()))
            router.popCurrentController()
            true
        }

        takeProfitValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val item = toolbar.menu.findItem(R.id.item_save)
                try {
                    BigDecimal(s.toString()).let {
                        // Both bounds are inclusive, so 0.1 and 50 enable saving while 0.09 or
                        // 50.5 disable it.
                        item.isEnabled = it >= BigDecimal("0.1") && it <= BigDecimal("50")
                        // This runs for any parseable value, even one outside the range, so typing
                        // 60 still counts as a change for the back prompt. Unparseable text, such
                        // as an empty field, leaves the previous value in place.
                        valueCheck = BigDecimal(s.toString())
                    }
                } catch (e: Exception) {
                    // Any parse failure disables saving, so the save handler's own BigDecimal
                    // parse is not reached for text that failed here.
                    item.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    // Asks for confirmation before leaving when the entered value differs from the initial one
    fun Toolbar.setUpBackButton(router: Router) {
        this.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // BigDecimal equality includes scale, so an initial 5 and an entered 5.0 count as
            // different and trigger the dialog.
            if (args.get("takeProfitValue") as BigDecimal != valueCheck) {
                val builder = AlertDialog.Builder(context)
                    .setTitle(asString(R.string.are_you_sure))
                    .setMessage(asString(R.string.all_changes_will_be_lost))
                    .setPositiveButton("OK") { _: DialogInterface, i: Int ->
                        router.popCurrentController()
                    }
                    .setNegativeButton("Cancel") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                builder.show().window?.setBackgroundDrawable(ColorDrawable(
                    toColor(R.color.background_alert_dialog)))
            } else {
                router.popCurrentController()
            }
        }
    }


    interface TakeProfitSelectionListener {
        fun onTakeProfitSelected(takeProfitValue: BigDecimal)
    }
}
