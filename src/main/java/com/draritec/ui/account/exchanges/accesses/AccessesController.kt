/*
 * Lists the accesses of one exchange and lets its presenter decide where a tap leads. The
 * constructor arguments are stored in a Bundle so the controller can be rebuilt from saved state,
 * and providePresenter reads them back. Outside bot creation an add menu item opens
 * ConnectExchangeController with this controller as its target. A created access arrives through
 * onAccessCreated, the presenter reloads the list, and the access is then passed on to this
 * controller's own target.
 */
package com.draritec.ui.account.exchanges.accesses

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.setUpBackButton
import com.draritec.ui.account.exchanges.balance.BalanceAccessesController
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController.AccessCreationListener
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import com.draritec.ui.starttrading.selectstrategy.SelectTradingStrategyController

import kotlinx.android.synthetic.main.controller_accesses.*

class AccessesController(args: Bundle) : BaseController(args), AccessesView, AccessCreationListener {

    @InjectPresenter
    lateinit var presenter: AccessesPresenter

    // The presenter is read inside the lambda when a row is tapped, because the lateinit field is
    // not yet set while this property is initialized during construction.
    private val adapter = AccessesAdapter {
        presenter.onExchangeClick(it)
    }

    // The keys "accesses", "createBot" and "exchange" must match the ones read in
    // providePresenter. The list is copied into an ArrayList because putParcelableArrayList only
    // takes that type.
    constructor(
            accesses: List<AccessResponse>,
            createBot: Boolean = false,
            exchange: ExchangeNew
    ) : this(bundleOf("createBot" to createBot, "exchange" to exchange).apply { putParcelableArrayList("accesses", ArrayList(accesses)) })

    @ProvidePresenter
    fun providePresenter() = AccessesPresenter(
            args.get("accesses") as List<AccessResponse>,
            args.get("createBot") as Boolean,
            args.get("exchange") as ExchangeNew

    )

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
    }

    override fun onDestroyView(view: View) {
        // Clearing the adapter lets the destroyed view release its holders, while the adapter
        // itself stays with the controller and keeps its list.
        recyclerView.adapter = null
        super.onDestroyView(view)
    }

    override fun showAccesses(list: List<AccessResponse>) {
        adapter.submitList(list)
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun showEditAccessScreen(access: AccessResponse, exchange: ExchangeNew) {
        router.pushController(RouterTransaction.with(BalanceAccessesController(access, exchange))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showConnectExchangeScreen(exchange: ExchangeNew) {
        // A null name falls back to an empty string and a null id falls back to 0.
        val controller = ConnectExchangeController(
                exchange.name ?: "",
                false,
                false,
                0,
                exchange.id ?: 0
        )
        // Through targetController the pushed controller can reach this one, which is how an
        // AccessCreationListener callback can come back here.
        controller.targetController = this
        router.pushController(RouterTransaction.with(controller)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showSelectTradingStrategyScreen(access: AccessResponse) {
        router.pushController(RouterTransaction.with(SelectTradingStrategyController(access))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showAddButton() {
        toolbar.inflateMenu(R.menu.menu_accesses)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_add) {
                presenter.onAddClick()
            }
            // Returning true for every item marks any menu click as handled, including clicks on
            // items other than action_add.
            true
        }
    }

    // Forwards the access to the controller that opened this one, only if that controller also
    // implements AccessCreationListener; otherwise nothing happens.
    override fun sendUpdateToTarget(access: AccessResponse) {
        (targetController as? AccessCreationListener)?.onAccessCreated(access)
    }

    override fun onAccessCreated(access: AccessResponse) {
        presenter.onAccessCreated(access)
    }

    override val layoutRes = R.layout.controller_accesses
}
