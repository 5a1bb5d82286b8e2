/*
 * Supplies the two pages of the futures bots pager, each hosted in its own router. A page's root
 * is a FuturesBotsPageController built from the list at that position and its TITLES entry. Tab
 * titles show the page name and the number of bots on it.
 */
package com.draritec.ui.futuresBots

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.ui.futuresBots.page.FuturesBotsPageController

class FuturesBotsPagerAdapter(host: Controller,
                              var data: List<List<FuturesRobotModel>> = listOf(listOf(), listOf())) : RouterPagerAdapter(host) {
    override fun configureRouter(router: Router, position: Int) {
        if (!router.hasRootController()) {
            // Sets the root only on an empty router, so a router that already has a page keeps its
            // controller instead of getting a second one.
            router.setRoot(RouterTransaction.with(FuturesBotsPageController(data[position], TITLES.titleFor(position))))
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Example: position 0 with three bots gives "Active (3)".
        return TITLES.titleFor(position).stringValue.toString() + " (${data[position].size})"
    }

    /**
     * Fixed at two pages, so data must hold at least two lists or data[position] throws.
     */
    override fun getCount(): Int = 2

    enum class TITLES(val stringValue: CharSequence) {
        ACTIVE("Active"),
        INACTIVE("Inactive");

        companion object {
            fun titleFor(position: Int): TITLES {
                // Every position other than 0 maps to INACTIVE.
                return if (position == 0) ACTIVE else INACTIVE
            }
        }
    }
}
