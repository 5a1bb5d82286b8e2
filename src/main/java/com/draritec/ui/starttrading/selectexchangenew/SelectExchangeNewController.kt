/*
 * A screen that lists exchanges and moves on to whichever next step the presenter picks. The
 * presenter in the lateinit field calls back through SelectExchangeNewView to fill the list,
 * reveal the create-account section, or push the connect, strategy-selection or access-selection
 * screen. creatingFrom travels in the args bundle, is copied to the presenter when the view is
 * created, and is forwarded to each pushed screen. Each push uses horizontal slide transitions for
 * both push and pop.
 */
package com.draritec.ui.starttrading.selectexchangenew

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.data.model.AccessResponse
import com.draritec.ui.account.exchanges.accessesnew.AccessesController
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.accountcreated.AccountCreatedController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import com.draritec.ui.starttrading.selectstrategynew.SelectTradingStrategyController

import kotlinx.android.synthetic.main.controller_select_exchange_new.*

class SelectExchangeNewController(args: Bundle) : BaseController(args), SelectExchangeNewView {
    @InjectPresenter
    lateinit var presenter: SelectExchangeNewPresenter

    // The lambda reads presenter only when a row is tapped, not when the adapter is built, so
    // creating the adapter here does not touch the lateinit field.
    private val adapter = SelectExchangeNewAdapter { presenter.onExchangeClick(it) }

    // Stores creatingFrom under the key that is later read back with an as Int cast; a bundle
    // without that key makes those casts throw.
    constructor(creatingFrom: Int): this(bundleOf("creatingFrom" to creatingFrom))

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)

        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.adapter = adapter

        // Copies creatingFrom from the args into the presenter; the cast throws if the key is
        // missing or holds something other than an Int.
        presenter.creatingFrom = args["creatingFrom"] as Int

        create_hitbtc_button.setSafeOnClickListener {
            showAccCreatedScreen()
        }
    }

    override fun showExchanges(list: List<ExchangeNew>) {
        adapter.submitList(list)
    }

    override fun showConnectExchange(name: String, creatingFrom: Int, createNewHitBtc: Int) {
        router.pushController(
            RouterTransaction.with(
                ConnectExchangeController(
                    name,
                    creatingFrom,
                    createNewHitBtc
                )
            )
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showSelectTradingStrategyScreen(access: AccessResponse) {
        // An access with a null access_id pushes nothing, leaving the user on this screen.
        access.access_id?.let {
            val creatingFrom = (args["creatingFrom"] as Int)
            router.pushController(
                RouterTransaction.with(
                    SelectTradingStrategyController(
                        accessId = it,
                        isFromHitBtc = false,
                        creatingFrom = creatingFrom
                    )
                )
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    override fun showSelectAccessScreen(accesses: List<AccessResponse>) {
        val creatingFrom = (args["creatingFrom"] as Int)
        router.pushController(
            RouterTransaction.with(
                AccessesController(
                    accesses = accesses,
                    createBot = true,
                    creatingFrom = creatingFrom
                )
            )
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    // These four views keep whatever visibility the layout gives them until the presenter calls
    // this; nothing here hides them again.
    override fun showHitBtcButton() {
        or_text.visibility = View.VISIBLE
        create_new_hitbtc_text.visibility = View.VISIBLE
        create_hitbtc_button.visibility = View.VISIBLE
        terms_of_use.visibility = View.VISIBLE
    }

    private fun showAccCreatedScreen() {
        // The !! throws a NullPointerException when getHitBtcId returns null.
        router.pushController(
            RouterTransaction.with(
                AccountCreatedController(presenter.getHitBtcId()!!, 0)
            )
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override val layoutRes: Int = R.layout.controller_select_exchange_new
}
