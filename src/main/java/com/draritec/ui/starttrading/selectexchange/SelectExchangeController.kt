/*
 * Lists exchanges and sends the user to the next screen for a tapped exchange. A tap goes from the
 * adapter to the presenter, which calls back one of the show methods here. Each of these pushes a
 * new controller onto the router with horizontal slide animations for both push and pop.
 * showExchanges hands the list to the adapter, which diffs it against the rows on screen.
 */
package com.draritec.ui.starttrading.selectexchange

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import android.view.View
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.setUpBackButton
import com.draritec.ui.account.exchanges.accesses.AccessesController
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import com.draritec.ui.starttrading.selectstrategy.SelectTradingStrategyController

class SelectExchangeController : BaseController(), SelectExchangeView {
	
	override val layoutRes = R.layout.controller_select_exchange
	
	@InjectPresenter
	lateinit var presenter: SelectExchangePresenter
	
	/**
	 * The lambda reads the lateinit presenter only when a row is tapped, not when the adapter is
	 * built at construction.
	 */
	private val adapter = SelectExchangeAdapter {
		presenter.onExchangeClick(it)
	}
	
	override fun onViewCreated(view: View) {
		super.onViewCreated(view)
		
		view.findViewById<Toolbar>(R.id.toolbar).setUpBackButton(router)
		
		with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
			layoutManager = LinearLayoutManager(activity!!)
			// The qualifier is needed because inside with, the bare name adapter refers to the
			// RecyclerView's own property.
			adapter = this@SelectExchangeController.adapter
		}
	}
	
	
	override fun showExchanges(list: List<ExchangeNew>) {
		adapter.submitList(list)
	}
	
	override fun showConnectExchange(name: String, creatingFrom : Int, exchangeId : Int) {
		router.pushController(
			RouterTransaction.with(ConnectExchangeController(name, creatingFrom, exchangeId))
				.pushChangeHandler(HorizontalChangeHandler())
				.popChangeHandler(HorizontalChangeHandler())
		)
	}
	
	override fun showSelectTradingStrategyScreen(access: AccessResponse) {
		router.pushController(
			RouterTransaction.with(SelectTradingStrategyController(access))
				.pushChangeHandler(HorizontalChangeHandler())
				.popChangeHandler(HorizontalChangeHandler())
		)
		
	}
	
	/**
	 * AccessesController gets the access list, the flag true and the exchange. The exchange must
	 * be non-null here or the call throws.
	 */
	override fun showSelectAccessScreen(accesses: List<AccessResponse>, exchange : ExchangeNew?) {
		router.pushController(
			RouterTransaction.with(AccessesController(accesses, true, exchange!!))
				.pushChangeHandler(HorizontalChangeHandler())
				.popChangeHandler(HorizontalChangeHandler())
		)
		
	}
}
