/*
 * Screen that lists the trading pairs of one exchange, filters them through a toolbar search and
 * returns the chosen pair. The exchange name travels in the args bundle, so the presenter can be
 * rebuilt from it. Search text goes to the presenter, which answers through showPairs into the
 * adapter. A tap hands the pair to the target controller and then pops this screen.
 */
package com.draritec.ui.starttrading.selecttradingpair

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.draritec.R
import com.draritec.data.model.InstrumentResponse
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController

import kotlinx.android.synthetic.main.controller_select_trading_pair.*

class SelectTradingPairController(args: Bundle) : BaseController(args), SelectTradingPairView {
    constructor(exchangeName: String) : this(bundleOf("exchangeName" to exchangeName))

    @InjectPresenter
    lateinit var presenter: SelectTradingPairPresenter

    @ProvidePresenter
    fun providePresenter() = SelectTradingPairPresenter(args.getString("exchangeName")!!)

    lateinit var searchView: SearchView

    override val layoutRes = R.layout.controller_select_trading_pair

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_select_trading_pair)
        searchView = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is treated as empty, which brings back the full list.
                presenter.onSearchQuery(newText ?: "")
                return true
            }
        })
        // Closing the search restores the full list
        searchView.setOnCloseListener {
            presenter.onSearchQuery("")
            false
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    private val adapter = SelectTradingPairAdapter {
        (targetController as? TradingPairListener)?.onPairSelected(it)
        router.popCurrentController()
    }

    override fun showPairs(pairs: List<InstrumentResponse>) {
        adapter.submitList(pairs)
    }

    interface TradingPairListener {
        fun onPairSelected(pair: InstrumentResponse)
    }
}
