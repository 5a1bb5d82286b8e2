/*
 * Collects the details for a new bot and passes them to the summary screen. The access and
 * strategy arrive in the args bundle. The trading pair comes back from SelectTradingPairController
 * through onPairSelected, because this controller is set as its target. validateFields runs on
 * view creation, on each name edit and on each pair selection, and enables Next only once a pair
 * is chosen. Next builds the bot name and pushes BotSummaryController.
 */
package com.draritec.ui.starttrading.maindetails

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.textfield.TextInputEditText
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selecttradingpair.SelectTradingPairController
import com.draritec.ui.starttrading.summary.BotSummaryController

class MainDetailsController(args: Bundle) : BaseController(args), SelectTradingPairController.TradingPairListener {

    /**
     * Both objects go into the bundle under the keys that onViewCreated reads back, so the screen
     * can be rebuilt from its args alone.
     */
    constructor(access: AccessResponse, strategy: StrategyResponse) : this(bundleOf(
        "access" to access,
        "strategy" to strategy
        ))

    override val layoutRes = R.layout.controller_main_details

    /**
     * This stays null until onPairSelected runs; while it is null, Next stays disabled and its
     * click does nothing.
     */
    private var selectedPair: InstrumentResponse? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // The casts throw if a key is missing or holds another type.
        val access = args.get("access") as AccessResponse
        val strategy = args.get("strategy") as StrategyResponse

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setUpBackButton(router)

        view.findViewById<TextInputEditText>(R.id.exchange).setText(access.exchange)

        view.findViewById<View>(R.id.clickableAreaSelectPair).setSafeOnClickListener {
            // With a null exchange the tap does nothing, because the picker needs an exchange to
            // list pairs for.
            access.exchange?.let {
                val selectTradingPairController = SelectTradingPairController(it)
                // Setting the target lets the picker hand the chosen pair back to onPairSelected
                // here.
                selectTradingPairController.targetController = this@MainDetailsController

                router.pushController(
                    RouterTransaction.with(selectTradingPairController)
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }
        }


        view.findViewById<TextInputEditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // validateFields checks only the pair, so the name text never affects whether Next
                // is enabled.
                validateFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // This sets the starting state; on a first creation selectedPair is null, so Next begins
        // disabled.
        validateFields()

        view.findViewById<Button>(R.id.next).setSafeOnClickListener {
            selectedPair?.let {pair ->
                // Without an entered name the bot is named after the pair and the strategy
                val name = if (view.findViewById<TextInputEditText>(R.id.name).text.isNullOrEmpty()) {
                    // The strategy name is lowercased and then only its first letter is raised.
                    // For example, pair "BTC/USDT" with strategy "GRID" gives "BTC/USDT Grid".
                    pair.name + " " + strategy.name.toLowerCase().capitalize()
                } else {
                    view.findViewById<TextInputEditText>(R.id.name).text.toString()
                }

                router.pushController(
                    RouterTransaction.with(BotSummaryController(access, name, pair, strategy))
                        .popChangeHandler(HorizontalChangeHandler())
                        .pushChangeHandler(HorizontalChangeHandler())
                )
            }
        }

    }

    override fun onPairSelected(pair: InstrumentResponse) {
        // view!! throws if the picker reports a pair while this controller has no view.
        view!!.findViewById<TextInputEditText>(R.id.pair).setText((pair.name))
        selectedPair = pair
        validateFields()
    }

    private fun validateFields() {
        containerView!!.findViewById<Button>(R.id.next).isEnabled = selectedPair != null
    }
}
