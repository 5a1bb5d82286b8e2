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

    /**
     * The pager must be notified whenever getCount would change, so every assignment notifies.
     */
    var list: List<Pair<String, List<DealResponse>>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun configureRouter(router: Router, position: Int) {
        // A router that already has a root keeps it, so a page controller is built from the list
        // only once per router.
        if (!router.hasRootController()) {
            val page = DealsPageController(list[position].first, list[position].second)
            router.setRoot(RouterTransaction.with(page))
        }
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return list[position].first
    }

}
