/*
 * Drives the DCA, grid and futures bot detail screens through the UI, starting from the Bots tab
 * after a signed-in launch. Each test signs in, may create another robot through the repository,
 * and opens the bot's row with openBot. It then taps start, stop, the sell bottom sheet, the
 * last-cycle switch or delete, and polls with waitUntil until labels and row counts match. Some
 * results are read back through BotsRepositoryProvider with robot instead of from the screen. When
 * a test goes back to the Bots list, it pulls to refresh before checking rows.
 */
package com.draritec.ui.benderbot

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailController
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailController
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailController
import com.draritec.ui.bots.BotsController
import com.draritec.ui.bots.createFuturesRobot
import com.draritec.ui.bots.createGridRobot
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class BotDetailsTest : AppTest() {

    /**
     * The Bots tab is the last entry of the top controller's first child router. The cast throws
     * ClassCastException if another controller has been pushed there.
     */
    private fun bots(): BotsController = top.childRouters.first().backstack.last().controller as BotsController

    /**
     * Collects only rows the RecyclerView has laid out as children, so a bot scrolled out of view
     * is not found.
     */
    private fun botRows() = bots().view!!.findViewById<RecyclerView>(R.id.bots_RecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Opens the Bots tab and taps the row of the bot named [name]. */
    private inline fun <reified T : Controller> openBot(name: String): T {
        launchSignedIn()
        // Setting selectedItemId switches tabs as a tap would. idle then lets the tab's controller
        // attach before its rows are polled.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bots
        idle()
        // The list loads asynchronously, so this polls until a row carries the name. The next line
        // then taps the first such row.
        waitUntil("row $name") { botRows().any { texts(it).contains(name) } }
        botRows().first { texts(it).contains(name) }.performClick()
        // waitFor uses the reified T, so each caller states which detail controller it expects.
        return waitFor()
    }

    /**
     * Counts laid-out children, not adapter items.
     */
    private fun rows(id: Int) = view<RecyclerView>(id).childCount

    /**
     * Reads a bot straight from the repository by id, filtered by the six names listed and with
     * the last two arguments null. firstOrNull gives null once the bot is gone, which the futures
     * test uses to confirm removal.
     */
    private fun robot(id: Int) = BotsRepositoryProvider.instance.getBotList(listOf("Santa1", "Santa1s", "Santa2", "Santa2s", "Santa2F", "Santa2Fs"), id, null, null)
        .blockingGet().firstOrNull()

    @Test
    fun dcaDetailShowsFiguresSellsAndStopsThenStarts() {
        signIn()
        openBot<DcaBotDetailController>("BTC DCA")
        // The ticker reads "(buys / sells)". The DCA bot starts with 1 buy, 2 active rows and 1
        // history row.
        waitUntil("trades") { text(R.id.tradesTicker) == "(1 Buy / 0 Sell)" && rows(R.id.recyclerViewActive) == 2 && rows(R.id.recyclerViewHistory) == 1 }
        assertEquals("BTC DCA", text(R.id.title))
        assertEquals("Long", text(R.id.strategyType))
        assertEquals("STOP", text(R.id.bot_button_text))

        // On a running bot the button reads STOP. Tapping it opens the bottom sheet with the stop
        // choices instead of stopping at once.
        click(R.id.start_bot_button)
        assertTrue(view<View>(R.id.bottomSheet_Layout).isShown)
        click(R.id.sell_coins_and_stop_bot_Button)
        // Selling and stopping adds a sell and empties the active list: "(1 Buy / 0 Sell)" becomes
        // "(1 Buy / 1 Sell)".
        waitUntil("sold and stopped") {
            text(R.id.tradesTicker) == "(1 Buy / 1 Sell)" && text(R.id.bot_button_text) == "START" && rows(R.id.recyclerViewActive) == 0
        }
        assertEquals(false, view<View>(R.id.bottomSheet_Layout).isShown)

        click(R.id.start_bot_button)
        // Starting again adds a buy, so the ticker becomes "(2 Buy / 1 Sell)" and there are two
        // active rows again.
        waitUntil("started") { text(R.id.bot_button_text) == "STOP" && rows(R.id.recyclerViewActive) == 2 && text(R.id.tradesTicker) == "(2 Buy / 1 Sell)" }

        // the Bots tab shows the new state once its list loads again
        router.popCurrentController()
        idle()
        pull(bots().view!!.findViewById(R.id.swipeRefreshLayout))
        // Passes once any row has a text starting with "Position".
        waitUntil("list again") { botRows().any { texts(it).any { t -> t.startsWith("Position") } } }
    }

    @Test
    fun stopWithoutSellingAndLastCycleSwitch() {
        signIn()
        openBot<DcaBotDetailController>("BTC DCA")
        waitUntil("loaded") { rows(R.id.recyclerViewActive) == 2 }
        // Each tap toggles enable_last_cycle in the repository: 1 after the first tap, 0 after the
        // second. Each wait makes sure a change is saved before the next tap.
        view<View>(R.id.switchStopBot).performClick()
        waitUntil("last cycle on") { robot(1)?.enable_last_cycle == 1 }
        view<View>(R.id.switchStopBot).performClick()
        waitUntil("last cycle off") { robot(1)?.enable_last_cycle == 0 }

        click(R.id.start_bot_button)
        click(R.id.sell_coins_without_selling_Button)
        // Stopping without selling also empties the active list, but no sell is added, so the
        // ticker stays "(1 Buy / 0 Sell)".
        waitUntil("stopped") { text(R.id.bot_button_text) == "START" && rows(R.id.recyclerViewActive) == 0 }
        assertEquals("(1 Buy / 0 Sell)", text(R.id.tradesTicker))
    }

    @Test
    fun removeAsksFirstThenTheBotIsGoneFromTheList() {
        signIn()
        // The grid robot is the only bot left after the DCA bot is deleted, which the final check
        // expects.
        createGridRobot()
        openBot<DcaBotDetailController>("BTC DCA")
        click(R.id.delete_button)
        // The negative button cancels, so the detail screen must still be on top.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(top is DcaBotDetailController)
        click(R.id.delete_button)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("back on the list") { top !is DcaBotDetailController }
        // The list shows the deletion only after this refresh.
        pull(bots().view!!.findViewById(R.id.swipeRefreshLayout))
        waitUntil("only the grid") { botRows().size == 1 && texts(botRows()[0]).contains("My grid") }
    }

    @Test
    fun gridDetailStartsAndStops() {
        signIn()
        createGridRobot("Grid one")
        openBot<GridBotDetailController>("Grid one")
        // A grid robot created with start false opens stopped, with "(0 Buy / 0 Sell)".
        waitUntil("stopped bot") { text(R.id.bot_button_text) == "START" && text(R.id.tradesTicker) == "(0 Buy / 0 Sell)" }
        click(R.id.start_bot_button)
        waitUntil("started") { text(R.id.bot_button_text) == "STOP" && rows(R.id.recyclerViewActive) == 2 && rows(R.id.recyclerViewHistory) == 1 }
        click(R.id.start_bot_button)
        click(R.id.sell_coins_without_selling_Button)
        waitUntil("stopped again") { text(R.id.bot_button_text) == "START" && rows(R.id.recyclerViewActive) == 0 }
    }

    @Test
    fun futuresDetailStartsStopsAndRemoves() {
        signIn()
        createFuturesRobot("Fut one")
        openBot<FutureBotDetailController>("Fut one")
        waitUntil("stopped bot") { text(R.id.bot_button_text) == "START" }
        click(R.id.start_bot_button)
        waitUntil("started") { text(R.id.bot_button_text) == "STOP" && rows(R.id.recyclerViewActive) == 2 }
        // On a futures bot no sell sheet is tapped: the STOP tap alone is followed by waiting for
        // START.
        click(R.id.start_bot_button)
        waitUntil("stopped") { text(R.id.bot_button_text) == "START" && rows(R.id.recyclerViewActive) == 0 }
        click(R.id.delete_button)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("removed") { top !is FutureBotDetailController }
        // Id 2 is the futures robot created above, after the DCA bot's id 1. Null means the
        // repository no longer has it.
        assertEquals(null, robot(2))
    }
}
