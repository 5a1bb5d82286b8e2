/*
 * Supplies the two pages of the bots pager, Active at position 0 and Inactive at position 1. Each
 * page is a MyBotsPageController hosted in its own Conductor router and given its list and its
 * title.
 */
package com.draritec.ui.mybots

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.draritec.data.model.BotResponse
import com.draritec.ui.mybots.page.MyBotsPageController

class MyBotsPagerAdapter(host: Controller, val data: List<List<BotResponse>> = listOf(listOf(), listOf())) :
    RouterPagerAdapter(host) {

    override fun configureRouter(router: Router, position: Int) {
        // Sets the root only once per page router, so a router that already has a page keeps it.
        if (!router.hasRootController()) {
            val page = MyBotsPageController(data[position], TITLES.titleFor(position))
            router.setRoot(RouterTransaction.with(page))
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // For example, position 1 with 4 bots gives "Inactive (4)".
        return TITLES.titleFor(position).stringValue.toString() + " (" + data[position].size + ")"
    }

    /**
     * Fixed at two pages, so data must hold at least two lists or data[position] throws.
     */
    override fun getCount() = 2

    enum class TITLES(val stringValue: CharSequence) {
        ACTIVE("Active"),
        INACTIVE("Inactive");

        companion object {
            fun titleFor(count: Int): TITLES {
                // Any position other than 0 maps to INACTIVE.
                return if(count == 0) ACTIVE else INACTIVE
            }
        }
    }
}
