/*
 * Works the summary of an existing bot, reached either from the bot detail settings item or by
 * pushing bot 1 from the repository directly. The toolbar's edit item toggles between view and
 * edit state: its title reads "Done" while editing, and tapping it saves. Every check on stored
 * values goes back to the repository through bot(), so it shows what the save, delete or discard
 * actually did.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.RouterTransaction
import com.draritec.R
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.bot.BotDetailController
import com.draritec.ui.main.MainController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigDecimal

/** Job 3 of the old bot flow: the bot summary of alice's bot 1 (BTC long): save, delete, leave. */
class OldBotEditTest : BotSummaryScreens() {

    /**
     * Reads bot 1 fresh on each call, so asserts after a save see the stored values rather than
     * the ones passed to the screen.
     */
    private fun bot() = BotsRepositoryProvider.getInstance().getBotById(1).blockingGet()

    /** The summary of bot 1, pushed with the bot the old bot detail screen hands it. */
    private fun openSummary() {
        signedIn()
        launch()
        waitFor<MainController>()
        router.pushController(RouterTransaction.with(BotSummaryController(bot())))
        waitFor<BotSummaryController>()
        waitUntil("the bot") { text(R.id.botId) == "1" }
        settle() // its minimum volumes have come
    }

    @Test
    fun botDetailSettingsOpensTheSummaryWhereAChangeIsSaved() {
        signedIn()
        openMyBots()
        waitForText("BTC long")
        tapRow("BTC long")
        waitFor<BotDetailController>()
        waitForText("BTC long")
        menu(R.id.action_settings)
        waitFor<BotSummaryController>()
        waitUntil("the bot") { text(R.id.botId) == "1" }
        settle() // its minimum volumes have come
        assertEquals(listOf("BTC long", "BINANCE", "BTC-USDT", "Long", "1.5", "20.0"),
            listOf(R.id.name, R.id.exchange, R.id.tradingPair, R.id.strategy, R.id.takeProfit, R.id.firstOrder).map { text(it) })
        // In view state the editor rows are hidden, so the edit item has to be tapped before
        // edit() can open one.
        assertFalse(view<View>(R.id.clickableAreaTakeProfit).isShown)

        // Switches the summary into edit state.
        assertTrue(menu(R.id.item_edit))
        assertEquals("Done", view<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_edit).title)
        edit(R.id.clickableAreaTakeProfit) { type(R.id.takeProfitValue, "3") }
        edit(R.id.clickableAreaMaxCountExtraOrders) { type(R.id.maxCountOfExtraOrders, "6") }
        // Tapping Done saves. The title returns to "Edit" once the save has finished, which the
        // wait below relies on.
        assertTrue(menu(R.id.item_edit))
        waitUntil("the view state") { view<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_edit).title == "Edit" }
        assertEquals(listOf("3", "6"), listOf(text(R.id.takeProfit), text(R.id.maxCountExtraOrders)))
        val saved = bot()
        assertEquals(BigDecimal("3"), saved.takeProfit!!.stripTrailingZeros())
        assertEquals(6, saved.maximumCountInsuranceOrders)
        // The first order was not edited, so the save keeps it at 20.
        assertEquals("20", saved.firstOrderVolume!!.stripTrailingZeros().toPlainString())
    }

    @Test
    fun deleteAsksAndRemovesTheBot() {
        openSummary()
        // The delete row is only reached in edit state.
        menu(R.id.item_edit)
        click(R.id.clickableAreaDelete)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure you want to delete this bot?", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor<MainController>()
        // Bot 1 was the user's only bot, so the list is empty after the delete.
        assertTrue(BotsRepositoryProvider.getInstance().getAllBots().blockingGet().isEmpty())
    }

    @Test
    fun leavingWithUnsavedChangesAsksFirst() {
        openSummary()
        back()
        // With nothing changed, back leaves at once without a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        waitFor<MainController>()

        // A fresh summary is pushed, since the first one was already left.
        router.pushController(RouterTransaction.with(BotSummaryController(bot())))
        waitFor<BotSummaryController>()
        waitUntil("the bot") { text(R.id.botId) == "1" }
        settle() // its minimum volumes have come
        menu(R.id.item_edit)
        edit(R.id.clickableAreaTakeProfit) { type(R.id.takeProfitValue, "4") }
        back()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("All changes will be lost.", shadowOf(dialog).message.toString())
        // The negative button keeps the user on the summary with the edit still pending.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(top is BotSummaryController)
        back()
        // This time the positive button discards the edit, so the stored take profit stays 1.5.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor<MainController>()
        assertEquals(BigDecimal("1.5"), bot().takeProfit!!.stripTrailingZeros())
    }
}
