/*
 * Tests the bot settings screens. Each test goes from the Bots tab to a bot's detail screen, then
 * to its settings, checks the shown values, and for some edits them. The order is fixed: signIn
 * and any robot creation come first, then startOnBotsTab, then openSettings. The type arguments of
 * openSettings name the detail and settings controllers expected at each step. The futures test
 * also opens the TradingView messages screen, checks its chart link, expands and copies the start
 * message, then types into the leverage field of the edit screen.
 */
package com.draritec.ui.benderbot

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.draritec.AppTest
import com.draritec.R
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailController
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailController
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailController
import com.draritec.ui.benderbot.botsettings.dcabotsettings.DcaBotSettingsController
import com.draritec.ui.benderbot.botsettings.editBotSettings.EditBotSettingsController
import com.draritec.ui.benderbot.botsettings.futurebotsettings.FutureBotSettingsController
import com.draritec.ui.benderbot.botsettings.gridbotsettings.GridBotSettingsController
import com.draritec.ui.bots.BotsController
import com.draritec.ui.bots.createFuturesRobot
import com.draritec.ui.bots.createGridRobot
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class BotSettingsTest : AppTest() {

    /**
     * The cast assumes the first child router's last controller is the Bots list.
     */
    private fun bots(): BotsController = top.childRouters.first().backstack.last().controller as BotsController

    private fun botRows() = bots().view!!.findViewById<RecyclerView>(R.id.bots_RecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Tests create extra robots before calling this, so the list's first load already includes
     * them.
     */
    private fun startOnBotsTab() {
        launchSignedIn()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bots
        idle()
    }

    /** From the Bots tab: the bot's row, then its settings. */
    private inline fun <reified D : Controller, reified S : Controller> openSettings(name: String): S {
        waitUntil("row $name") { botRows().any { texts(it).contains(name) } }
        botRows().first { texts(it).contains(name) }.performClick()
        waitFor<D>()
        // botSettings on the detail screen opens the settings controller S, which waitFor returns.
        click(R.id.botSettings)
        val settings = waitFor<S>()
        // the row's bot has only a few of the settings; the rest come when the screen loads the bot
        waitUntil("values") { text(R.id.bot_name_value) == name && text(R.id.take_profit_value).isNotEmpty() }
        return settings
    }

    @Test
    fun dcaSettingsShowValuesAndAnEditShowsWhenOpenedAgain() {
        signIn()
        startOnBotsTab()
        openSettings<DcaBotDetailController, DcaBotSettingsController>("BTC DCA")
        // Take profit is shown with a space before the percent sign. The extra-order count is
        // shown as a bare number.
        assertEquals("1.5 %", text(R.id.take_profit_value))
        assertEquals("5", text(R.id.max_count_extra_value))
        // a Long bot's first order, in the quote coin: the first part of the pair as the server writes it
        assertEquals("15 USDT", text(R.id.order_volume_value))

        click(R.id.edit)
        waitFor<EditBotSettingsController>()
        // Polls until the form has a take-profit value before typing into it.
        waitUntil("form") { text(R.id.takeProfitPercentEt) != "" }
        type(R.id.nameEt, "BTC DCA two")
        type(R.id.takeProfitPercentEt, "2.5")
        // A successful save returns to the settings screen.
        click(R.id.save)
        waitFor<DcaBotSettingsController>()

        // back to the list, which loads again, and the bot opened again
        router.popCurrentController(); idle()
        // The first pop leaves the settings screen and the second leaves the detail screen, back
        // to the Bots tab.
        router.popCurrentController(); idle()
        // The refreshed list must show the new name, because openSettings finds the row by "BTC
        // DCA two".
        pull(bots().view!!.findViewById(R.id.swipeRefreshLayout))
        openSettings<DcaBotDetailController, DcaBotSettingsController>("BTC DCA two")
        waitUntil("new take profit") { text(R.id.take_profit_value) == "2.5 %" }
    }

    @Test
    fun editRefusedByTheChecksShowsTheirMessage() {
        signIn()
        createGridRobot("Grid one")
        startOnBotsTab()
        openSettings<GridBotDetailController, GridBotSettingsController>("Grid one")
        click(R.id.edit)
        waitFor<EditBotSettingsController>()
        waitUntil("form") { text(R.id.takeProfitPercentEt) != "" }
        // A take profit of "0" is refused. The dialog's text is read by shownMessage, and the edit
        // screen stays on top.
        type(R.id.takeProfitPercentEt, "0")
        click(R.id.save)
        waitUntil("error") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("The take profit must be greater than 0.", shownMessage())
        assertTrue(top is EditBotSettingsController)
    }

    @Test
    fun futuresSettingsShowLeverageAndTradingViewMessages() {
        signIn()
        createFuturesRobot("Fut one")
        startOnBotsTab()
        openSettings<FutureBotDetailController, FutureBotSettingsController>("Fut one")
        // The leverage of 10.0 given in createFuturesRobot is shown as "x10.0".
        assertEquals("x10.0", text(R.id.leverage_value))

        click(R.id.custom_tradingview_signals_container)
        waitFor<TradingViewMessagesController>()
        // the chart link of the bot's instrument, from the stand-in
        waitUntil("chart link") {
            (view<TextView>(R.id.webhookUrlDescription_TextView).text as Spanned).let { s ->
                s.getSpans(0, s.length, URLSpan::class.java).any { it.url.endsWith("BINANCE_FUTURES:BTCUSDT") }
            }
        }
        // The start message starts collapsed, ending in "see all". Its single ClickableSpan
        // expands it to the full JSON ending in "hide", and a second click collapses it again.
        val start = view<TextView>(R.id.bot_start_message_value_TextView)
        assertTrue(start.text.endsWith("see all"))
        (start.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(start) }
        assertTrue(start.text.toString(), start.text.contains("\"action\":\"start\"") && start.text.endsWith("hide"))
        (start.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(start) }
        assertTrue(start.text.endsWith("see all"))

        // The copy icon puts the whole message on the clipboard, starting with robot_id "2" and
        // action "start", and shows a toast.
        click(R.id.bot_start_message_ImageView)
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.startsWith("{\"robot_id\":\"2\",\"action\":\"start\""))
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())

        // the leverage as it is typed: a lone decimal point first, then the number
        router.popCurrentController(); idle()
        click(R.id.edit)
        waitFor<EditBotSettingsController>()
        waitUntil("form") { text(R.id.takeProfitPercentEt) != "" }
        // The field takes focus before the two inputs are typed.
        view<EditText>(R.id.leverage_input_et).requestFocus()
        type(R.id.leverage_input_et, ".")
        type(R.id.leverage_input_et, "5")
        // The seek bar's progress follows the typed leverage and ends at 5.
        assertEquals(5, view<SeekBar>(R.id.leverage_seekbar).progress)
    }

    /**
     * Reads the message of the latest AlertDialog. If no dialog has been shown, the cast of null
     * throws.
     */
    private fun shownMessage(): String {
        val d = ShadowAlertDialog.getLatestAlertDialog()
        return org.robolectric.Shadows.shadowOf(d as AlertDialog).message.toString()
    }
}
