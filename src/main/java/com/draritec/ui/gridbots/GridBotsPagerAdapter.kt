/*
 * Supplies the pager's two pages. Each page's router gets a GridBotsPageController as root, built
 * from the list at that position and the matching title.
 */
package com.draritec.ui.gridbots

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.ui.gridbots.page.GridBotsPageController

class GridBotsPagerAdapter(
    host: Controller,
    val data: List<List<GridRobotModel>> = listOf(
        listOf(),
        listOf()
    )
) : RouterPagerAdapter(host) {

    override fun configureRouter(router: Router, position: Int) {
        // The root is set only when the router has none, so a page bound again keeps its existing
        // controller.
        if (!router.hasRootController()) {
            router.setRoot(
                RouterTransaction.with(
                    GridBotsPageController(
                        data[position],
                        TITLES.titleFor(position)
                    )
                )
            )
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // If data[0] holds 3 bots, tab 0 reads "Active (3)".
        return "${TITLES.titleFor(position).stringValue} (${data[position].size})"
    }

    /**
     * The count is fixed at 2, so data must hold at least two lists or data[position] throws.
     */
    override fun getCount() = 2

    enum class TITLES(val stringValue: CharSequence) {
        ACTIVE("Active"),
        INACTIVE("Inactive");

        companion object {
            /**
             * Any position other than 0 maps to INACTIVE.
             */
            fun titleFor(position: Int) = if (position == 0) ACTIVE else INACTIVE
        }
    }
}
