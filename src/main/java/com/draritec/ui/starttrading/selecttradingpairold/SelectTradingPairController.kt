/*
 * Lists the trading pairs of one exchange, filters them from a toolbar search field and hands the
 * chosen pair back to the controller that opened this screen. The exchange name travels in the
 * args bundle to the presenter. The presenter pushes lists back through showPairs into the
 * adapter, and the search field feeds each text change to the presenter.
 */
package com.draritec.ui.starttrading.selecttradingpairold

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

import kotlinx.android.synthetic.main.controller_select_trading_pair_old.*

class SelectTradingPairController : BaseController, SelectTradingPairView {

    interface TradingPairListener {
        fun onPairSelected(pair: InstrumentResponse)
    }

    override val layoutRes: Int
        get() = R.layout.controller_select_trading_pair_old

    @InjectPresenter
    lateinit var presenter: SelectTradingPairPresenter

    @ProvidePresenter
    fun providePresenter(): SelectTradingPairPresenter {
        return SelectTradingPairPresenter(args.getString(EXCHANGE_NAME_ARG)!!)
    }

    lateinit var searchView: SearchView

    // On a tap the pair goes to the target controller only if it implements TradingPairListener;
    // either way this screen is then popped from the router.
    private val adapter: SelectTradingPairAdapter = SelectTradingPairAdapter {
        (targetController as? TradingPairListener)?.onPairSelected(it)
        router.popCurrentController()
    }

    constructor(args: Bundle) : super(args)

    constructor(exchangeName: String) : super(bundleOf(EXCHANGE_NAME_ARG to exchangeName))

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_select_trading_pair)

        searchView = toolbar.menu.findItem(R.id.action_search).actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling, since filtering
            // already happens as the text changes.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                presenter.onSearchQuery(newText.orEmpty())
                return true
            }
        })

        // Closing the search restores the full list; returning false keeps the default clearing
        // and closing of the field.
        searchView.setOnCloseListener {
            presenter.onSearchQuery("")
            false
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    override fun showPairs(pairs: List<InstrumentResponse>) {
        adapter.submitList(pairs)
    }

    companion object {
        private const val EXCHANGE_NAME_ARG = "exchangeName"
    }
}
