/*
 * Checks the exchanges list. It shows each row's linked or unlinked status. An exchange with
 * accesses opens its access list, while one without opens the connect screen. Linking a new access
 * updates both lists. status reads the status text inside the row found by exchange name.
 */
package com.draritec.ui.account

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.draritec.R
import com.draritec.ui.account.exchanges.ExchangesController
import com.draritec.ui.account.exchanges.accesses.AccessesController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExchangesTest : AccountScreens() {

    private fun status(exchange: String) = row(exchange).findViewById<TextView>(R.id.status).text.toString()

    @Test
    fun exchangesShowLinkedMarksAndOpenAccessesOrConnect() {
        openAccount()
        click(R.id.clickableAreaExchanges)
        waitFor<ExchangesController>()
        waitForText("BINANCE")
        assertEquals("Linked", status("BINANCE"))
        assertEquals("Link", status("KUCOIN"))
        // The list leaves out VIRTUAL_TRADING entirely.
        assertFalse(texts().contains("VIRTUAL_TRADING"))

        tapRow("BINANCE")
        waitFor<AccessesController>()
        waitForText("Main Binance")
        // The accesses screen's title gives the exchange name in a different spelling from the
        // list row.
        assertEquals("Binance", view<TextView>(R.id.title).text.toString())
        back()

        tapRow("BITTREX")
        val connect = waitFor<ConnectExchangeController>()
        // The connect screen receives the chosen exchange's name in its "exchange" argument.
        assertEquals("BITTREX", connect.args.getString("exchange"))
    }

    /** Fills in the connect screen with a new access of [title] and links it. */
    private fun connect(title: String) {
        waitFor<ConnectExchangeController>()
        type(R.id.apiKey, "$title key")
        type(R.id.secretApiKey, "$title secret")
        type(R.id.name, title)
        click(R.id.linkBtn)
    }

    @Test
    fun linkedExchangesAndAccessesShowANewAccess() {
        openAccount()
        click(R.id.clickableAreaExchanges)
        waitFor<ExchangesController>()
        waitForText("BITTREX")
        tapRow("BITTREX")
        connect("My Bittrex")
        waitFor<ExchangesController>()
        // runCatching covers the moments when the row is not built yet, and a failed lookup is
        // read as not yet linked.
        waitUntil("BITTREX linked") { runCatching { status("BITTREX") }.getOrNull() == "Linked" }

        tapRow("BINANCE")
        waitFor<AccessesController>()
        waitForText("Main Binance")
        // The toolbar's add action opens the same connect screen, to add another access to an
        // exchange that is already linked.
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        connect("Second Binance")
        waitFor<AccessesController>()
        waitForText("Second Binance")
        // The new access is added alongside the existing one rather than replacing it.
        assertTrue(texts().contains("Main Binance"))
    }

    @Test
    fun userWithoutAccessesSeesEveryExchangeUnlinked() {
        // signUp returns the new user's e-mail, and openAccount signs in with it using the default
        // password.
        openAccount(signUp())
        click(R.id.clickableAreaExchanges)
        waitFor<ExchangesController>()
        waitForText("BINANCE")
        assertEquals("Link", status("BINANCE"))
        tapRow("BINANCE")
        waitFor<ConnectExchangeController>()
    }
}
