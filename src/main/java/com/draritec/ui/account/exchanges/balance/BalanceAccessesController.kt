/*
 * Screen for one exchange access, showing its balances. The presenter is built from the
 * AccessResponse in the args, pushes balances and a title into this view, and asks it to open the
 * edit screen when the toolbar's edit menu is used. All state lives in the args Bundle, so
 * Conductor can recreate the controller through the Bundle constructor. The secondary constructor
 * only packs the access and the exchange into that Bundle.
 */
package com.draritec.ui.account.exchanges.balance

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
import com.draritec.data.model.BalanceResponse
import com.draritec.setUpBackButton
import com.draritec.ui.account.exchanges.edit.EditAccessController
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

import kotlinx.android.synthetic.main.controller_balance_access.*

class BalanceAccessesController(args: Bundle) : BaseController(args),
    BalanceAccessesView {


    // bundleOf accepts only types a Bundle can hold, so AccessResponse and ExchangeNew must be
    // Parcelable or Serializable, or this throws.
    constructor(
        balance : AccessResponse,
        exchange: ExchangeNew) : this(
        bundleOf(
            Pair("balance", balance),
            Pair("exchange", exchange))
    )

    override val layoutRes: Int
        get() = R.layout.controller_balance_access
    @InjectPresenter
    lateinit var presenter: BalanceAccessesPresenter
    // Called by Moxy when it needs a new presenter. It reads the same "balance" key that the
    // secondary constructor writes, and the cast throws if that key is absent.
    @ProvidePresenter
    fun providePresenter() = BalanceAccessesPresenter(
        args["balance"] as AccessResponse
    )

    private val adapter = BalanceAccessesAdapter()

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_edit)
        // Any menu item triggers onEdit, since menu_edit is the only menu inflated. Returning true
        // marks the click as handled.
        toolbar.setOnMenuItemClickListener { menuItem ->
            presenter.onEdit()
            true
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity!!)

    }


    override fun showBalances(list: List<BalanceResponse>) {
        adapter.submitList(list)
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    // The exchange comes only from args, so the presenter never needs it. It is passed to the edit
    // screen together with the access.
    override fun editAccess(accessResponse: AccessResponse) {
        router.pushController(RouterTransaction.with(
            EditAccessController(
                accessResponse,
                args["exchange"] as ExchangeNew
            )
        )
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler())
        )
    }

}
