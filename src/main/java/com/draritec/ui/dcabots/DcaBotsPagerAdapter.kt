/*
 * Backs the bots pager with two child-router pages, Active at position 0 and Inactive at 1, each
 * rooted in a DcaBotsPageController for its list.
 */
package com.draritec.ui.dcabots

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.ui.dcabots.page.DcaBotsPageController

class DcaBotsPagerAdapter(host: Controller, var data: List<List<DcaRobotModel>> = listOf(emptyList(), emptyList())) : RouterPagerAdapter(host) {
    override fun configureRouter(router: Router, position: Int) {
        // Routers are reused across rebinds, so the root is set only once per router, and changed
        // data needs a new adapter.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(DcaBotsPageController(data[position], TITLES.titleFor(position))))
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Appends the list size, e.g. "Active (5)" for five active bots.
        return TITLES.titleFor(position).stringValue.toString() + " (${data[position].size})"
    }

    override fun getCount(): Int = 2

    enum class TITLES(val stringValue: CharSequence) {
        ACTIVE("Active"),
        INACTIVE("Inactive");

        companion object {
            /**
             * Any position other than 0 maps to INACTIVE.
             */
            fun titleFor(position: Int): TITLES = if (position == 0) ACTIVE else INACTIVE
        }
    }
}
