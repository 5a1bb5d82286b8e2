/*
 * Tests the older bot detail screen, reached from the account tab's old-bots pages. openOldBot
 * clicks the first laid-out bot row across all pages and returns the BotDetailController. Tests
 * check the bot's figures and deal list, open a deal, toggle the active switch and use force
 * start. Results are confirmed through BotsRepositoryProvider as well as on screen.
 */
package com.draritec.ui.bot

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.deal.DealController
import com.draritec.ui.mybots.page.MyBotsPageController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class OldBotDetailTest : AppTest() {

    /** Account tab, "old bots", then the bot's row on the page it is on. */
    private fun openOldBot(): BotDetailController {
        openMyBots()
        waitUntil("the bot's row") { botRows().isNotEmpty() }
        botRows().first().performClick()
        idle()
        return waitFor()
    }

    /**
     * Takes each child router whose root is a MyBotsPageController. Pages with no view yet are
     * skipped, and the laid-out rows of all pages are joined into one list.
     */
    private fun botRows(): List<View> = top.childRouters.mapNotNull { it.backstack.firstOrNull()?.controller as? MyBotsPageController }
        .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun dealRows() = view<RecyclerView>(R.id.recyclerViewDeals).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /**
     * Uses the adapter's itemCount, so it counts every deal, including rows not laid out. dealRows
     * sees only laid-out rows.
     */
    private fun dealCount() = view<RecyclerView>(R.id.recyclerViewDeals).adapter!!.itemCount

    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()

    @Test
    fun showsFiguresAndPreviousDealsAndOpensADeal() {
        signIn()
        openOldBot()
        waitUntil("deals") { dealCount() == 4 }
        assertEquals("BTC-USDT", text(R.id.pair))
        assertTrue(view<CompoundButton>(R.id.status).isChecked)
        assertTrue(view<View>(R.id.dealProgressLayout).isShown)
        assertFalse(view<View>(R.id.forceStartArea).isShown)
        // Current price, take-profit price and extra orders (used / total) of the bot.
        assertEquals(listOf("30000.00 USDT", "30443.85 USDT", "1 / 5"), listOf(text(R.id.currentPrice), text(R.id.takeProfitPrice), text(R.id.extraOrders)))
        // The first text of each laid-out deal row is its status.
        assertEquals(listOf("ACTIVE", "CANCELED", "COMPLETED"), dealRows().map { texts(it).first() })
        dealRows()[1].performClick()
        idle()
        val deal = waitFor<DealController>()
        // The second row opens DealController with that deal's id, 3, in its args.
        assertEquals(3L, deal.args.getLong("dealId"))
    }

    @Test
    fun deactivateAndActivateWithTheSwitch() {
        signIn()
        openOldBot()
        waitUntil("deals") { dealCount() == 4 }
        view<CompoundButton>(R.id.status).performClick()
        // The switch's change is saved to the repository, which is polled until active is false.
        waitUntil("off") { BotsRepositoryProvider.instance.getBotById(1).blockingGet().active == false }
        waitForText("Bot deactivated")
        view<CompoundButton>(R.id.status).performClick()
        waitUntil("on") { BotsRepositoryProvider.instance.getBotById(1).blockingGet().active == true }
        assertTrue(view<CompoundButton>(R.id.status).isChecked)
    }

    @Test
    fun forceStartOpensADealAndIsRefusedWhileOneIsOpen() {
        signIn()
        // Deal 4 is cancelled before the screen opens, so the force-start area is shown. In the
        // first test it is hidden.
        DealsRepositoryProvider.instance.cancelDeal(4).blockingGet()
        openOldBot()
        waitUntil("force start") { view<View>(R.id.forceStartArea).isShown }
        click(R.id.forceStartArea)
        waitUntil("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("The activation signal has been sent to the bot.", dialogMessage())
        // After force start the repository reports an active deal on bot 1.
        assertTrue(BotsRepositoryProvider.instance.getBotById(1).blockingGet().activeDeal != null)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Reset clears the confirmation dialog, so the next wait can only be satisfied by the
        // refusal dialog.
        ShadowAlertDialog.reset()
        // the screen still offers force start until it loads again; the stand-in refuses a second deal
        idle(); idle()
        click(R.id.forceStartArea)
        waitUntil("refusal") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The second force start is refused because the deal opened above is still active.
        assertEquals("The bot already has an active deal.", dialogMessage())
    }
}
