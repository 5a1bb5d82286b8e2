/*
 * Shows a summary of a new bot's settings by reading twelve values from its arguments Bundle and
 * joining them into one text line. The secondary constructor writes the values under the same keys
 * that the field initializers read back, so both constructors produce the same fields. The text is
 * built once, when the view is created.
 */
package com.draritec.ui.starttrading.newbotfinish

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.draritec.R
import com.draritec.data.model.StrategyResponse
import com.draritec.ui.base.BaseController

class NewBotFinishController(args: Bundle) : BaseController(args) {

    /**
     * Each cast throws at construction if its key is missing or holds another type. Every key the
     * secondary constructor writes must keep the name and type read here.
     */
    val instrumentBaseName: String = args.get("instrumentBaseName") as String
    val instrumentId: Int = args.get("instrumentId") as Int
    val balance: Double = args.get("balance") as Double
    val minAmount: Double = args.get("minAmount") as Double
    val accessId: Long = args.get("accessId") as Long
    val strategy: StrategyResponse = args.get("strategy") as StrategyResponse
    val orderVolume: Double = args.get("orderVolume") as Double
    val creatingFrom: Int = args.get("creatingFrom") as Int
    val stopLossEnabled: Boolean = args.get("stopLossEnabled") as Boolean
    val stopLossSize: Int = args.get("stopLossSize") as Int
    val selectedRisk: Int = args.get("selectedRisk") as Int
    val leverage: Double = args.get("leverage") as Double

    /**
     * stopLossSize arrives as a Double and is truncated toward zero, so 2.9 is stored and shown as
     * 2.
     */
    constructor(
        accessId: Long,
        strategy: StrategyResponse,
        instrumentId: Int,
        minAmount: Double,
        instrumentBaseName: String,
        balance: Double,
        orderVolume: Double,
        creatingFrom: Int,
        stopLossEnabled: Boolean,
        stopLossSize: Double,
        selectedRisk: Int,
        leverage: Double
    ) : this(
        bundleOf(
            "accessId" to accessId,
            "strategy" to strategy,
            "instrumentId" to instrumentId,
            "minAmount" to minAmount,
            "instrumentBaseName" to instrumentBaseName,
            "balance" to balance,
            "orderVolume" to orderVolume,
            "creatingFrom" to creatingFrom,
            "stopLossEnabled" to stopLossEnabled,
            // Stored as Int because the Bundle constructor reads it back as Int
            "stopLossSize" to stopLossSize.toInt(),
            "selectedRisk" to selectedRisk,
            "leverage" to leverage
        )
    )

    override val layoutRes = R.layout.controller_new_bot_finish
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // creatingFrom picks the mode label: 1 gives DCA and 2 gives GRID. 3 gives the futures
        // label with the leverage, so 5.0 yields "FUTURES Leverage: 5.0". Any other value leaves
        // that segment empty. strategy is rendered by its toString.
        view.findViewById<AppCompatTextView>(R.id.wallet).text =
            "${instrumentBaseName}, ${instrumentId}, ${balance}, ${minAmount}, ${accessId}, ${strategy}, ${orderVolume}, ${when(creatingFrom){
                1 -> "DCA"
                2 -> "GRID"
                3 -> "FUTURES Leverage: ${leverage}"
                else -> ""
            }}, ${stopLossEnabled}, ${stopLossSize}, ${selectedRisk}"
    }
}
