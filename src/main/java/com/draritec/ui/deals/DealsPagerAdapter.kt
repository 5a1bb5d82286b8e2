/*
 * Supplies one DealsPageController per (title, deals) pair, each held in a child router of the
 * host controller, and uses the pair's first value as the tab title. Setting list calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the ViewPager drops and
 * rebuilds every page, so configureRouter runs again for each position.
 */
package com.draritec.ui.deals

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.draritec.data.model.DealResponse
import com.draritec.ui.deals.page.DealsPageController

import kotlin.Pair
import kotlin.collections.emptyList

class DealsPagerAdapter(host: Controller) : RouterPagerAdapter(host) {

    var list: List<Pair<String, List<DealResponse>>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun configureRouter(router: Router, position: Int) {
        // A router that already has a root for the same list entry keeps it; otherwise a page
        // controller is built from the current list.
        val tag = System.identityHashCode(list[position].second).toString()
        if (!router.hasRootController() || router.backstack.firstOrNull()?.tag() != tag) {
            val page = DealsPageController(list[position].first, list[position].second)
            router.setRoot(RouterTransaction.with(page).tag(tag))
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return list[position].first
    }

}
