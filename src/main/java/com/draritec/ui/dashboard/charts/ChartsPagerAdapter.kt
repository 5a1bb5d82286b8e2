/*
 * Serves two pager pages, each hosted in its own Conductor router: page 0 shows the balance chart
 * and every other position the daily profit chart.
 */
package com.draritec.ui.dashboard.charts

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter

class ChartsPagerAdapter(host: Controller) : RouterPagerAdapter(host) {

    override fun configureRouter(router: Router, position: Int) {
        // A router can reach this method already holding a root. Setting the root again would
        // replace that page's existing controller.
        if (!router.hasRootController()) {
            val controller = when (position) {
                // Any position other than 0 gets the profit controller, which fits getCount of 2.
                0 -> BalanceDynamicsController()
                else -> DailyProfitDynamicsController()
            }

            router.setRoot(RouterTransaction.with(controller))
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) "Balance dynamics" else "Profit dynamics"
    }

    override fun getCount(): Int {
        return 2
    }
}
