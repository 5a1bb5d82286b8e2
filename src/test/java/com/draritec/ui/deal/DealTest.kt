/*
 * Drives the deal screen through the UI against the backend the tests run against, and checks each
 * result both on screen and in DealsRepositoryProvider's stored deal 4. openActiveDeal walks from
 * My Bots to the bot detail and taps its deal progress, and each test starts from there after
 * signIn. confirm is the shared step for freeze, renew, reset and cancel: it taps, answers the
 * dialog and waits for the loading view to go. status() reads the stored status, so the assertions
 * check what the backend kept as well as what the screen shows.
 */
package com.draritec.ui.deal

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.bot.BotDetailController
import com.draritec.ui.mybots.page.MyBotsPageController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class DealTest : AppTest() {

    /** Account tab, "old bots", the bot, then its active deal's progress. */
    private fun openActiveDeal(): DealController {
        // The My Bots pages are child routers of the top controller, and their lists fill
        // asynchronously, so the test waits until one page's RecyclerView has a row.
        openMyBots()
        waitUntil("the bot's row") {
            top.childRouters.mapNotNull { (it.backstack.firstOrNull()?.controller as? MyBotsPageController)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .any { it.childCount > 0 }
        }
        // The same search is run again to get that list, and its first row is clicked.
        top.childRouters.mapNotNull { (it.backstack.firstOrNull()?.controller as? MyBotsPageController)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            .first { it.childCount > 0 }.getChildAt(0).performClick()
        idle()
        waitFor<BotDetailController>()
        waitUntil("deal progress") { view<View>(R.id.dealProgressLayout).isShown }
        click(R.id.dealProgressLayout)
        return waitFor()
    }

    /**
     * Blocks until the repository returns deal 4 and takes its status string, independent of what
     * the screen shows.
     */
    private fun status() = DealsRepositoryProvider.instance.getDealById(4).blockingGet().status

    /** Taps [id], answers the confirmation with [button] and lets the stand-in answer. */
    private fun confirm(id: Int, button: Int = DialogInterface.BUTTON_POSITIVE) {
        // Clearing the recorded dialogs makes getLatestAlertDialog null until this tap opens a new
        // one, so the wait cannot match a dialog left over from an earlier action.
        ShadowAlertDialog.reset()
        click(id)
        waitUntil("the confirmation") { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // The answer is counted as received once the loading view is no longer visible.
        waitUntil("the answer") { view<View>(R.id.loading).visibility != View.VISIBLE }
    }

    @Test
    fun dealShowsItsFiguresAndFreezesAndUnfreezes() {
        signIn()
        openActiveDeal()
        // The volumes and the order rows load asynchronously, so both must be present before
        // anything is read.
        waitUntil("figures") { text(R.id.firstVolume).isNotEmpty() && view<RecyclerView>(R.id.extraOrders).childCount > 0 }
        // the deal's volumes: base and quote of its filled orders, and each order's rate, volume and total
        assertEquals(listOf("0.0013336 BTC", "40.00 USDT"), listOf(text(R.id.firstVolume), text(R.id.secondVolume)))
        val order = view<RecyclerView>(R.id.extraOrders).getChildAt(0)
        // The first filled order reads 20 USDT at a rate of 30300, giving 0.00066007 BTC.
        assertEquals(listOf("30300.00 USDT", "0.00066007 BTC", "20.00 USDT", "FILLED"), texts(order))
        assertEquals("Freeze", text(R.id.freezeText))
        // Answering the freeze dialog with the negative button leaves the stored deal ACTIVE.
        confirm(R.id.freeze, DialogInterface.BUTTON_NEGATIVE)
        assertEquals("ACTIVE", status())
        confirm(R.id.freeze)
        waitUntil("frozen") { text(R.id.freezeText) == "Unfreeze" }
        assertEquals("FROZEN", status())
        // While the deal is frozen, the renew action is hidden, and unfreezing shows it again.
        assertFalse(view<View>(R.id.renew).isShown)
        confirm(R.id.freeze)
        waitUntil("unfrozen") { text(R.id.freezeText) == "Freeze" && view<View>(R.id.renew).isShown }
        assertEquals("ACTIVE", status())
    }

    @Test
    fun renewResetAndCancel() {
        signIn()
        openActiveDeal()
        waitUntil("actions") { view<View>(R.id.actionBar).isShown }
        confirm(R.id.renew)
        // Renewing keeps the deal ACTIVE, with the action bar still shown.
        waitUntil("renewed") { status() == "ACTIVE" && view<View>(R.id.actionBar).isShown }
        confirm(R.id.reset)
        // After reset, the stored deal holds exactly 2 orders.
        waitUntil("reset") { DealsRepositoryProvider.instance.getDealById(4).blockingGet().orders!!.size == 2 }
        confirm(R.id.cancel)
        // Cancelling hides the whole action bar.
        waitUntil("canceled") { !view<View>(R.id.actionBar).isShown }
        assertEquals("CANCELED", status())
    }

    @Test
    fun actionTheStandInRefusesShowsItsMessage() {
        signIn()
        openActiveDeal()
        waitUntil("actions") { view<View>(R.id.actionBar).isShown }
        // The deal is cancelled in the repository behind the open screen, so the screen still
        // offers reset and the refusal comes back from the backend.
        DealsRepositoryProvider.instance.cancelDeal(4).blockingGet()
        confirm(R.id.reset)
        waitForText("A deal that is canceled cannot be reset.")
    }
}
