/*
 * Builds a two-page currency pager where each page shows a SelectCurrencyPageController given the
 * same pair list; TITLES.titleFor maps page index to both the page's role and its title.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.ui.starttrading.selecttraidingpairnew.page.SelectCurrencyPageController

class SelectCurrencyPagerAdapter(
    host: Controller,
    val data: MutableList<PairResponse> = mutableListOf()
) : RouterPagerAdapter(host) {

    enum class TITLES(val stringValue: CharSequence){
        BASE_CURRENCY("Base Currency"),
        QUOTE_CURRENCY("Quote Currency");

        companion object {
            /**
             * Only index 0 yields BASE_CURRENCY; every other index, even out-of-range ones, yields
             * QUOTE_CURRENCY.
             */
            fun titleFor(position: Int): TITLES {
                return if (position==0) {
                    BASE_CURRENCY
                } else QUOTE_CURRENCY
            }
        }

    }

    override fun configureRouter(router: Router, position: Int) {
        // A router that already has a root keeps it, so each page controller is created only once.
        if (!router.hasRootController()) {
            val page = SelectCurrencyPageController(data, TITLES.titleFor(position))


            router.setRoot(RouterTransaction.with(page))
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TITLES.titleFor(position).stringValue
    }

    override fun getCount(): Int {
        // Fixed at two, matching the two TITLES entries.
        return 2
    }
}
