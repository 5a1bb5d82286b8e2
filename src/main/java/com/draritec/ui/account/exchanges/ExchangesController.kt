/*
 * Lists exchanges and passes each tap to the injected presenter. The presenter decides the next
 * step by calling one of three view methods: edit a single access, list several accesses, or
 * connect a new one. Each next screen is pushed with horizontal transitions in both directions.
 * The accesses and connect screens get this controller as their targetController. That lets them
 * report a new access back through AccessCreationListener, which hands it to presenter.onUpdate.
 * The presenter field is filled by the Moxy binder before it is used.
 */
package com.draritec.ui.account.exchanges

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.setUpBackButton
import com.draritec.ui.account.exchanges.accesses.AccessesController
import com.draritec.ui.account.exchanges.edit.EditAccessController
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewAdapter
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

class ExchangesController : BaseController(), ExchangesView, ConnectExchangeController.AccessCreationListener {

    @InjectPresenter
    lateinit var presenter: ExchangesPresenter

    /**
     * The lambda reads presenter only when an item is clicked, after injection, so building the
     * adapter at field initialisation is allowed.
     */
    private val adapter = SelectExchangeNewAdapter { presenter.onExchangeClick(it) }

    override val layoutRes = R.layout.controller_exchanges

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setUpBackButton(view.findViewById<Toolbar>(R.id.toolbar), router)

        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            adapter = this@ExchangesController.adapter
            // Requires the controller to be attached to an activity; otherwise the !! throws.
            layoutManager = LinearLayoutManager(activity!!)
        }
    }

    override fun showExchanges(list: List<ExchangeNew>) = adapter.submitList(list)

    override fun showEditAccessScreen(access: AccessResponse, exchange: ExchangeNew) {
        router.pushController(RouterTransaction.with(EditAccessController(access, exchange))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showAccessesScreen(accesses: List<AccessResponse>, exchange: ExchangeNew) {
        // targetController is how the pushed screen finds this controller to deliver
        // onAccessCreated.
        router.pushController(RouterTransaction.with(AccessesController(accesses, false, exchange).apply {
            targetController = this@ExchangesController
        })
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showConnectExchangeScreen(exchange: ExchangeNew) {
        // A null exchange name becomes "" and a null id becomes 0 before they are passed on.
        router.pushController(RouterTransaction.with(ConnectExchangeController(exchange.name ?: "", false, false, 0, exchange.id ?: 0).apply {
            targetController = this@ExchangesController
        })
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    /**
     * Called by a pushed child screen through targetController; the presenter then refreshes its
     * state with the new access.
     */
    override fun onAccessCreated(access: AccessResponse) {
        presenter.onUpdate(access)
    }
}
