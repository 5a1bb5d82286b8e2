/*
 * Edits a decimal order volume that has a lower bound and returns it to the target controller. The
 * bounds come from the argument bundle: minValue, which falls back to zero, and firstOrderVolume,
 * and the hint shows the smaller of the two. onViewCreated fills the field and raises it to
 * minValue when the passed volume is lower. It then attaches a watcher that enables the save item
 * only for parseable values above a bound. Save parses the text, hands the value to the target's
 * listener and pops the screen.
 */
package com.draritec.ui.starttrading.fields.extraordervolume

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import com.draritec.R
import com.draritec.data.model.StrategyResponse
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_extra_order_volume.*
import java.math.BigDecimal

class ExtraOrderVolumeController(args: Bundle) : BaseController(args) {

    companion object {
        private const val ARG_EXTRA_ORDER_VOLUME = "extraOrderVolume"
        private const val ARG_PAIR = "pair"
        private const val ARG_EXCHANGE = "exchange"
        private const val ARG_MIN_VALUE = "minValue"
        private const val ARG_FIRST_ORDER_VOLUME = "firstOrderVolume"
        private const val ARG_CURRENCY = "currency"
        private const val ARG_STRATEGY = "strategy"
    }

    /**
     * A null or missing value in the bundle becomes zero, because the constructor accepts a
     * nullable minimum.
     */
    private var minValue: BigDecimal = args[ARG_MIN_VALUE] as BigDecimal? ?: BigDecimal.ZERO
    private var firstOrderVolume: BigDecimal = args[ARG_FIRST_ORDER_VOLUME] as BigDecimal
    private val currency: String = args[ARG_CURRENCY] as String
    private val strategy: StrategyResponse = args[ARG_STRATEGY] as StrategyResponse

    override val layoutRes = R.layout.controller_extra_order_volume

    constructor(extraOrderVolume: BigDecimal, pair: String, exchange: String, minValue: BigDecimal?, firstOrderVolume: BigDecimal, currency: String, strategy: StrategyResponse) : this(
            bundleOf(
                    ARG_EXTRA_ORDER_VOLUME to extraOrderVolume,
                    ARG_PAIR to pair,
                    ARG_EXCHANGE to exchange,
                    ARG_MIN_VALUE to minValue,
                    ARG_FIRST_ORDER_VOLUME to firstOrderVolume,
                    ARG_CURRENCY to currency,
                    ARG_STRATEGY to strategy
            )
    )

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val initialVolume = args[ARG_EXTRA_ORDER_VOLUME] as BigDecimal
        extraOrderVolume.setText(initialVolume.toString())
        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener {
            val controller = targetController as ExtraOrderVolumeSelectionListener
            // The text is parsed again here, and the BigDecimal constructor throws
            // NumberFormatException on text it cannot parse, such as an empty field.
            controller.onExtraOrderVolumeSelected(BigDecimal(extraOrderVolume.text.toString()))
            router.popCurrentController()
            true
        }
        // With an initial volume of 5 and minValue 10, the field is reset to 10. Only minValue is
        // checked here, not firstOrderVolume.
        if (initialVolume < minValue) {
            extraOrderVolume.setText(minValue.toString())
        }
        showHint()
        // The watcher is registered after the initial text is set, so the save item's enabled
        // state is recomputed only on later edits.
        extraOrderVolume.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                val menuItem = toolbar.menu.findItem(R.id.item_save)
                try {
                    BigDecimal(s.toString()).let {
                        // The value must be above the smaller of the two, which the hint shows.
                        // With minValue 10 and firstOrderVolume 25, the value 10 disables save and
                        // 10.01 enables it.
                        menuItem.isEnabled = it > minValue || it > firstOrderVolume
                    }
                } catch (e: Exception) {
                    // Empty or non-numeric text, such as a lone minus sign, makes the constructor
                    // throw and disables save.
                    menuItem.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun showHint() {
        // With minValue 10 and firstOrderVolume 25, this reads Min 10 followed by the currency.
        hint.text = "Min ${minValue.min(firstOrderVolume)} $currency"
    }

    interface ExtraOrderVolumeSelectionListener {
        fun onExtraOrderVolumeSelected(extraOrderVolume: BigDecimal)
    }
}
