/*
 * createGridRobot and createFuturesRobot create robots directly through
 * ExchangeRepositoryProvider, without the creation screens, and return the new bot id.
 * BotDetailsTest and BotSettingsTest import them. BotsTest drives the Bots tab itself: the list
 * and its type labels, opening each kind of detail screen, filter chips and the type sheet, the
 * full filters screen with name sort, pull to refresh, and the empty state's create button.
 */
package com.draritec.ui.bots

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.model.FuturesCreateBody
import com.draritec.data.model.GridCreateBody
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailController
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailController
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailController
import com.draritec.ui.marketplace.filters.screen.FilterController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A grid robot of alice's on BINANCE BTC/USDT, created as the new-bot screens would have; returns its id. */
internal fun createGridRobot(name: String = "My grid", start: Boolean = false): Int =
    ExchangeRepositoryProvider.instance.createBenderRobotGrid(GridCreateBody(name, 1, 101, "Santa1", 2.0, 1.5, 3, "20", "20",
        null, false, null, false, start, false, false, false, isDealStartOnTradingViewWebHook = false,
        isDealStopOnTradingViewWebHook = false, isDealStopAndCloseOnTradingViewWebHook = false,
        isDealLastCycleOnTradingViewWebHook = false, restartAfterStopLoss = false, waitForAllIndicators = false)).blockingGet().bot_id!!

/** A futures robot on a new BINANCE_FUTURES access (BTC/USDT 1601, leverage 10); returns its id. */
internal fun createFuturesRobot(name: String = "My futures", start: Boolean = false): Int {
    // Links a new access first, because the futures robot needs its id. The id is passed to the
    // body with toInt.
    val access = ExchangeRepositoryProvider.instance.createAccess(16, "fkey", "fsecret", "Futures", null).blockingGet().access!!.id!!
    // blockingGet waits for the server's reply. bot_id!! throws if the reply carries no id.
    return ExchangeRepositoryProvider.instance.createBenderRobotFutures(FuturesCreateBody(start, name, "50", 1.0, 2, 1.0, 1.0,
        false, null, false, true, access.toInt(), 1601, "Santa2F", 0, false, false, false, 10.0, tradingView = null,
        tradingViewRating = null, tradingViewTimer = null, isDealStartOnTradingViewWebHook = false, isDealStopOnTradingViewWebHook = false,
        isDealStopAndCloseOnTradingViewWebHook = false, isDealLastCycleOnTradingViewWebHook = false, restartAfterStopLoss = false,
        waitForAllIndicators = false)).blockingGet().bot_id!!
}

class BotsTest : AppTest() {

    private fun openBots(): BotsController {
        launchSignedIn()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bots
        idle()
        // Returned as soon as the tab is selected, so callers poll until the list has rows.
        return top.childRouters.first().backstack.last().controller as BotsController
    }

    private fun BotsController.list() = view!!.findViewById<RecyclerView>(R.id.bots_RecyclerView)

    /**
     * Reads name_TextView from each laid-out row, in list order.
     */
    private fun BotsController.names(): List<String> {
        val rv = list()
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.name_TextView).text.toString() }
    }

    private fun BotsController.chip(title: String) {
        val rv = view!!.findViewById<RecyclerView>(R.id.filters_RecyclerView)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(title) }.performClick()
        idle()
    }

    @Test
    fun tabListsDcaGridAndFuturesBotsAndOpensEach() {
        signIn()
        createGridRobot()
        createFuturesRobot()
        val bots = openBots()
        // The DCA bot present at sign-in plus the two robots created here.
        waitUntil("three bots") { bots.list().childCount == 3 }
        assertEquals(listOf("BTC DCA", "My grid", "My futures"), bots.names())
        // The first text of each row is the type label, which follows the order the bots were
        // created.
        assertEquals(listOf("DCA", "GRID", "FUT"), (0 until 3).map { texts(bots.list().getChildAt(it))[0] })
        // Child indexes follow list order. Popping each detail screen returns to the same list for
        // the next tap.
        bots.list().getChildAt(1).performClick()
        waitFor<GridBotDetailController>()
        router.popCurrentController(); idle()
        bots.list().getChildAt(2).performClick()
        waitFor<FutureBotDetailController>()
        router.popCurrentController(); idle()
        bots.list().getChildAt(0).performClick()
        waitFor<DcaBotDetailController>()
    }

    @Test
    fun filtersNarrowTheListAndAllOpensTheFiltersScreen() {
        signIn()
        createGridRobot()
        createFuturesRobot()
        val bots = openBots()
        waitUntil("three bots") { bots.list().childCount == 3 }
        // The "Template" chip opens a dialog that lists bot types. Choosing Grid narrows the list
        // to "My grid".
        bots.chip("Template")
        val sheet = ShadowDialog.getLatestDialog()
        val rv = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains("Grid") || texts(it).contains("GRID") }.performClick()
        idle()
        waitUntil("grid only") { bots.names() == listOf("My grid") }
        // "Clear all" removes the filter, so all three bots show again.
        bots.chip("Clear all")
        waitUntil("all again") { bots.list().childCount == 3 }
        val filters = view<RecyclerView>(R.id.filters_RecyclerView)
        // The first chip opens the full FilterController screen.
        filters.getChildAt(0).performClick()
        idle()
        waitFor<FilterController>()

        // "Name", tapped again, still sorts by name; the futures row then shows no grid extra orders
        click(R.id.button_sort_time_copied)
        click(R.id.button_sort_time_copied)
        click(R.id.button_Apply)
        // Sorted by name, "My futures" comes before "My grid", so the futures row is at index 1.
        waitUntil("by name") { bots.names() == listOf("BTC DCA", "My futures", "My grid") }
        assertFalse(bots.list().getChildAt(1).findViewById<View>(R.id.eo_TextView).isShown)
    }

    @Test
    fun pullToRefreshShowsBotsCreatedMeanwhile() {
        signIn()
        val bots = openBots()
        // Only the DCA bot exists at sign-in. The grid created after this load appears only after
        // the pull.
        waitUntil("one bot") { bots.list().childCount == 1 }
        createGridRobot("Later grid")
        pull(bots.view!!.findViewById(R.id.swipeRefreshLayout))
        waitUntil("two bots") { bots.names() == listOf("BTC DCA", "Later grid") }
    }

    @Test
    fun emptyStateOffersNewBot() {
        signIn()
        // Removing bot 1, the only bot, leaves the list empty.
        BotsRepositoryProvider.instance.removeBenderBot(1).blockingGet()
        val bots = openBots()
        waitUntil("empty") { bots.view!!.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        // The filter chips are hidden in the empty state.
        assertFalse(bots.view!!.findViewById<View>(R.id.filters_RecyclerView).isShown)
        click(R.id.create_a_bot_Button)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.grid).performClick()
        idle()
        // The grid option opens the exchange selection with creatingFrom set to 2.
        assertEquals(2, waitFor<SelectExchangeNewController>().args.getInt("creatingFrom"))
    }
}
