/*
 * One page of the trading pair picker, inflated from controller_select_trading_pair_page_new and
 * tagged with a TITLES value. When its view is created, a non-empty data list is copied into two
 * separate lists and showContent is called. The nested interfaces declare callbacks for tab
 * changes and pair picks.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew.page

import android.view.View

import com.draritec.R
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selecttraidingpairnew.SelectCurrencyPagerAdapter

class SelectCurrencyPageController(
    val data: List<PairResponse> = mutableListOf(), val title: SelectCurrencyPagerAdapter.TITLES = SelectCurrencyPagerAdapter.TITLES.BASE_CURRENCY
) : BaseController() {

    override val layoutRes = R.layout.controller_select_trading_pair_page_new

    interface ViewPagerListener {
        fun onTabChanged(tab: SelectCurrencyPagerAdapter.TITLES)
    }

    interface TradingPairListener {
        fun onPairSelected(pair: PairResponse, tab: SelectCurrencyPagerAdapter.TITLES)
    }

    private var baseTicker: String? = null
    private var quoteTicker: String? = null

    private val dataBase = mutableListOf<PairResponse>()
    private val dataQuote = mutableListOf<PairResponse>()

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // With an empty list, both copies stay empty and showContent is not called.
        if (data.isNotEmpty()) {
            dataBase.addAll(data)
            dataQuote.addAll(data)
            showContent()
        }
    }
}
