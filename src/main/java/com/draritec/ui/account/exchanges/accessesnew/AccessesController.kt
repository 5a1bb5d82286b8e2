/*
 * Shows the access entries of a single exchange in a list and sends each tap to the screen that
 * fits the current flow. The secondary constructor packs the accesses, the createBot flag and
 * creatingFrom into the args bundle. providePresenter reads them back to build AccessesPresenter,
 * which then drives this controller through the AccessesView calls. When the connect-exchange
 * screen is opened, this controller becomes its target, so a newly created access returns through
 * onAccessCreated. The presenter reloads the list and then passes the access on to this
 * controller's own target.
 */
package com.draritec.ui.account.exchanges.accessesnew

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
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import com.draritec.ui.starttrading.selectstrategynew.SelectTradingStrategyController
import kotlinx.android.synthetic.main.controller_accesses.*

class AccessesController(args: Bundle) : BaseController(args), AccessesView, ConnectExchangeController.AccessCreationListener {

    @InjectPresenter
    lateinit var presenter: AccessesPresenter

    // Each row tap goes to the presenter, which picks the edit screen or the strategy screen from
    // its createBot flag.
    private val adapter = AccessesAdapter { access ->
        presenter.onExchangeClick(access)
    }

    // The list is stored as a parcelable array list under "accesses". creatingFrom has no default
    // and is only forwarded to the connect and strategy screens.
    constructor(
        accesses: List<AccessResponse>,
        createBot:Boolean = false,
        creatingFrom: Int
    )
            : this(
        bundleOf(
            "createBot" to createBot,
            "creatingFrom" to creatingFrom
        ).apply { putParcelableArrayList("accesses", ArrayList(accesses)) }
    )

    @ProvidePresenter
    fun providePresenter(): AccessesPresenter {
        // These keys must match the ones written by the secondary constructor, or the casts fail.
        val accesses = args["accesses"] as List<AccessResponse>
        val creatingBot = args["createBot"] as Boolean
        return AccessesPresenter(accesses, creatingBot)
    }

    override val layoutRes: Int get() {
        return R.layout.controller_accesses
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
    }

    override fun showAccesses(list: List<AccessResponse>) {
        adapter.submitList(list)
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun showEditAccessScreen(access: AccessResponse) {
        router.pushController(
            RouterTransaction.with(BalanceAccessesController(access, ExchangeNew("", false, 0)))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showConnectExchangeScreen(name: String) {
        val creatingFrom = args["creatingFrom"] as Int
        // Setting this controller as the target lets ConnectExchangeController report a created
        // access back through AccessCreationListener.
        val controller = ConnectExchangeController(name, false, true, creatingFrom, 0)
        controller.targetController = this
        router.pushController(
            RouterTransaction.with(
                controller
            )
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showSelectTradingStrategyScreen(access: AccessResponse) {
        // An entry without access_id opens nothing.
        access.access_id?.let { accessId ->
            val creatingFrom = args["creatingFrom"] as Int
            router.pushController(
                RouterTransaction.with(SelectTradingStrategyController(accessId, false, creatingFrom))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    override fun showAddButton() {
        toolbar.inflateMenu(R.menu.menu_accesses)
        // The listener returns true for every item, so any menu click counts as handled, but only
        // action_add reaches the presenter.
        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_add) {
                presenter.onAddClick()
            }
            return@setOnMenuItemClickListener true
        }
    }

    // Passes the originally created access, not the reloaded list, to this controller's own target
    // if that target is a listener; otherwise nothing happens.
    override fun sendUpdateToTarget(access: AccessResponse) {
        (targetController as? ConnectExchangeController.AccessCreationListener)?.onAccessCreated(access)
    }

    override fun onAccessCreated(access: AccessResponse) {
        presenter.onAccessCreated(access)
    }
}
