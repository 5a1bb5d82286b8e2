/*
 * Lets the user choose between the LONG and SHORT strategies, preselecting the radio button that
 * matches the StrategyResponse passed in args. On save the checked button is mapped back to the
 * enum, and the result goes to the target controller through StrategySelectionListener before the
 * screen is popped. Back navigation comes from the shared setUpBackButton extension.
 */
package com.draritec.ui.starttrading.fields.strategy

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.draritec.R
import com.draritec.data.model.StrategyResponse
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController

class StrategyController : BaseController {

    constructor(strategy: StrategyResponse) : this(bundleOf("strategy" to strategy))

    lateinit var strategy: StrategyResponse

    override val layoutRes: Int
        get() = R.layout.controller_strategy

    constructor(args: Bundle) : super(args)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Set here before the save listener can run, since that listener falls back to this value.
        strategy = (args["strategy"] as StrategyResponse)

        view.findViewById<Toolbar>(R.id.toolbar).setUpBackButton(router)
        view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_save)
        // The target controller must implement StrategySelectionListener, otherwise the cast
        // throws when saving.
        view.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            // With no button checked the incoming strategy is returned unchanged, for example a
            // value other than LONG or SHORT that was never preselected.
            strategy = when (view.findViewById<RadioGroup>(R.id.strategyGroup).checkedRadioButtonId) {
                R.id.strategyLong -> StrategyResponse.LONG
                R.id.strategyShort -> StrategyResponse.SHORT
                else -> strategy
            }
            (targetController as StrategySelectionListener).onStrategySelected(strategy)
            router.popCurrentController()
            true
        }

        // Any other strategy value leaves the group unchecked.
        when (strategy) {
            StrategyResponse.LONG -> view.findViewById<RadioButton>(R.id.strategyLong).isChecked = true
            StrategyResponse.SHORT -> view.findViewById<RadioButton>(R.id.strategyShort).isChecked = true
            else -> {}
        }
    }

    /**
     * Callback through which the target controller receives the chosen strategy.
     */
    interface StrategySelectionListener {
        fun onStrategySelected(strategy: StrategyResponse)
    }
}
