/*
 * Exercises a single marketplace bot: the details card, the chart with its ranges, the advanced
 * settings, and the start screen that copies the bot. openDetails opens the Marketplace tab and
 * taps Copy on one bot's card in the All bots section. openStart then moves from details to the
 * start screen. alertText reads the latest dialog's message, and the tests use it to see why a
 * start was refused while the start screen stays on top.
 */
package com.draritec.ui.marketplace

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.ui.bots.BotsController
import com.draritec.ui.main.MainController
import com.draritec.ui.marketplace.details.MarketplaceBotDetailsController
import com.draritec.ui.marketplace.details.advanced.AdvancedBotDetailsController
import com.draritec.ui.marketplace.startBot.StartBotController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class MarketplaceBotTest : AppTest() {

    /** Opens the Marketplace tab and taps "Copy" on the bot [id] in the "All bots" section. */
    private fun openDetails(id: Int): MarketplaceBotDetailsController {
        signIn()
        launchSignedIn()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.marketplace
        val mp = top.childRouters.first().backstack.last().controller as MarketplaceController
        // The tab is ready when all 11 bot items are listed.
        waitUntil("the bot list") { mp.adapter.items.count { it is MarketplaceItemViewModel } == 11 }
        // indexOfLast picks the bot's card in the All bots section, which comes after any earlier
        // appearance of the same bot in the top performers.
        val pos = mp.adapter.items.indexOfLast { it is MarketplaceItemViewModel && it.id == id }
        val rv = mp.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The card may be off screen, so the list is scrolled to it and laid out before its view
        // holder is read, which would be null otherwise.
        rv.scrollToPosition(pos)
        idle()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.copy_TextView).performClick()
        return waitFor()
    }

    /**
     * Builds a down event and an up event 50 ms apart at the view's centre and dispatches them
     * straight to the view, because the chart reacts to touches rather than to performClick.
     */
    private fun tapCenter(v: View) {
        val t = SystemClock.uptimeMillis()
        val x = v.width / 2f
        val y = v.height / 2f
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun openStart(): StartBotController {
        waitUntil("the start screen") {
            // While the details screen is on top, the lambda taps Start on every poll and stops
            // once the start screen is on top.
            if (top is MarketplaceBotDetailsController) click(R.id.start_Button)
            top is StartBotController
        }
        return top as StartBotController
    }

    /**
     * Returns null when no alert dialog has been shown or it has no message.
     */
    private fun alertText() = ShadowAlertDialog.getLatestAlertDialog()?.let { org.robolectric.Shadows.shadowOf(it).message?.toString() }

    @Test
    fun detailsShowCardChartRangesAdvancedAndStartWithTheMinimumInTheBaseCoin() {
        openDetails(2)
        waitUntil("the card") { text(R.id.pairValue_TextView) == "ETH/USDT" }
        assertEquals("Short", text(R.id.strategyValue_TextView))
        assertEquals("Spot", text(R.id.marketValue_TextView))
        assertEquals("35", text(R.id.timesValue_TextView))
        waitUntil("the week chart") { view<View>(R.id.chartProgress).visibility == View.GONE }
        val week = text(R.id.profitability_Percent_TextView)
        val historical = text(R.id.profitability_Percent_Description_TextView)

        tapCenter(view(R.id.chart))
        // Touching the chart replaces the historical description with the touched point's value.
        assertNotEquals(historical, text(R.id.profitability_Percent_Description_TextView))

        // The fourth range button of the filter selector loads the longer chart, which restores
        // the description and changes the period's profit.
        view<android.view.ViewGroup>(R.id.filter_selector).getChildAt(3).performClick()
        idle()
        waitUntil("the month chart") { text(R.id.profitability_Percent_Description_TextView) == historical }
        assertNotEquals(week, text(R.id.profitability_Percent_TextView))

        waitUntil("the settings") { text(R.id.advancedValue_TextView).isNotEmpty() }
        click(R.id.advancedClickableArea_View)
        waitFor<AdvancedBotDetailsController>()
        assertTrue(texts().contains("Take profit"))
        router.handleBack()
        idle()
        waitFor<MarketplaceBotDetailsController>()
        openStart()
        waitUntil("the picked access") { text(R.id.access_Button) == "Main Binance" }
        // a Short spot bot spends the base coin: 10 USDT at 2000
        waitUntil("the minimum") { text(R.id.orderVolumeMin_TextView) == "Min order volume 0.005 ETH" }
        type(R.id.orderVolumeInput_EditText, "0.004")
        click(R.id.start_Button)
        waitUntil("the volume message") { alertText()?.contains("0.005 ETH") == true }
        assertTrue(top is StartBotController)
    }

    @Test
    fun aSmallLossShowsOneMinusSign() {
        openDetails(5)
        waitUntil("the week chart") { view<View>(R.id.chartProgress).visibility == View.GONE }
        val profit = text(R.id.profitability_Percent_TextView)
        // The loss must read like "-0.…", with a single minus sign and no plus.
        assertTrue(profit, profit.startsWith("-0.") && !profit.contains("+"))
    }

    @Test
    fun startCopiesTheBotIntoTheBotsTabAndRejectsTooSmallAVolume() {
        openDetails(1)
        openStart()
        waitUntil("the picked access and minimum") {
            text(R.id.access_Button) == "Main Binance" && text(R.id.orderVolumeMin_TextView) == "Min order volume 10.0 USDT"
        }
        // A volume changed back to zero is not started with the earlier amount
        type(R.id.orderVolumeInput_EditText, "50")
        type(R.id.orderVolumeInput_EditText, "0")
        click(R.id.start_Button)
        // After 50 is typed and then replaced by 0, the start uses 0 and is refused with the 10
        // USDT minimum, rather than starting with 50.
        waitUntil("the volume message") { alertText()?.contains("10") == true }
        assertTrue(top is StartBotController)

        type(R.id.orderVolumeInput_EditText, "50")
        click(R.id.start_Button)
        waitUntil("the bots tab") {
            // Success pops back to MainController, with the Bots tab as its visible child.
            router.backstack.first().controller.let { it is MainController && it.childRouters.first().backstack.last().controller is BotsController }
        }
        // the new bot (robot 2) shows with its webhook message
        waitForText("\"robot_id\":\"2\"")
    }

    @Test
    fun startWithoutAnAccessShowsTheAppsMessage() {
        openDetails(6)
        openStart()
        type(R.id.orderVolumeInput_EditText, "50")
        click(R.id.start_Button)
        waitUntil("the access message") { alertText() != null }
        // Bot 6 has no exchange access picked, so the backend's validation message is shown
        // verbatim and the start screen stays.
        assertEquals("The access id field is required.", alertText())
        assertTrue(top is StartBotController)
    }
}
