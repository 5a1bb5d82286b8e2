/*
 * Tests viewing an exchange access's balances and editing its keys. openBalances walks from the
 * Account menu through Exchanges, one exchange and one of its accesses to the balances screen.
 * openEdit opens the editor from that screen's toolbar menu. stored reads an access back from the
 * BackendStub store by id, to show what the server actually kept. The link button's enabled state
 * is checked as each required field fills in.
 */
package com.draritec.ui.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.draritec.R
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.stub.BackendStub
import com.draritec.stub.i
import com.draritec.stub.s
import com.draritec.ui.account.exchanges.ExchangesController
import com.draritec.ui.account.exchanges.accesses.AccessesController
import com.draritec.ui.account.exchanges.balance.BalanceAccessesController
import com.draritec.ui.account.exchanges.edit.EditAccessController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class EditAccessTest : AccountScreens() {

    /** Account -> Exchanges -> [exchange] -> the access [title]: its balances. */
    private fun openBalances(exchange: String, title: String) {
        click(R.id.clickableAreaExchanges)
        waitFor<ExchangesController>()
        waitForText(exchange)
        tapRow(exchange)
        waitFor<AccessesController>()
        waitForText(title)
        tapRow(title)
        waitFor<BalanceAccessesController>()
    }

    private fun openEdit() {
        // The edit action lives in the toolbar menu, so it is fired by its item id rather than by
        // clicking a view.
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_edit, 0)
        waitFor<EditAccessController>()
    }

    private fun linkEnabled() = view<Button>(R.id.linkBtn).isEnabled

    /**
     * first throws when no stored access has that id, which fails the test.
     */
    private fun stored(id: Int) = BackendStub.store.accesses.first { it.i("id") == id }

    @Test
    fun balancesShowAndEditedKeysAreSaved() {
        openAccount()
        openBalances("BINANCE", "Main Binance")
        waitForText("BTC")
        assertEquals("Main Binance", view<TextView>(R.id.title).text.toString())

        openEdit()
        // For this exchange the passphrase field is hidden, so the key and secret alone enable
        // linking.
        assertEquals(View.GONE, view<View>(R.id.passphraseKeyLayout).visibility)
        assertFalse(linkEnabled())
        type(R.id.apiKey, "new-key")
        assertFalse(linkEnabled())
        type(R.id.secretApiKey, "new-secret")
        assertTrue(linkEnabled())
        click(R.id.linkBtn)
        waitFor<BalanceAccessesController>()
        waitForText("BTC")
        // Saving replaces both the key and the secret of access 1 in the store.
        assertEquals("new-key", stored(1).s("api_key"))
        assertEquals("new-secret", stored(1).s("api_secret"))
    }

    @Test
    fun keyTheStandInRefusesShowsItsError() {
        openAccount()
        openBalances("BINANCE", "Main Binance")
        openEdit()
        // A single space counts as filled, so the request is sent and the server's refusal comes
        // back as an alert.
        type(R.id.apiKey, " ")
        type(R.id.secretApiKey, "new-secret")
        click(R.id.linkBtn)
        waitUntil("the error") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("The api key field is required.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The editor stays open, and the stored key keeps its earlier value.
        assertTrue(top is EditAccessController)
        assertEquals("alice-key-1", stored(1).s("api_key"))
    }

    @Test
    fun pasteFillsAFieldAndClearEmptiesIt() {
        openAccount()
        openBalances("BINANCE", "Main Binance")
        openEdit()
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("key", "pasted-key"))
        // Paste copies the clipboard text set above into the key field, and the button's label
        // then changes to Clear.
        click(R.id.pasteApiKey)
        assertEquals("pasted-key", view<TextView>(R.id.apiKey).text.toString())
        assertEquals("Clear", view<TextView>(R.id.pasteApiKey).text.toString())
        click(R.id.pasteSecret)
        // The secret's paste button takes the same clip, which fills both fields and enables
        // linking.
        assertEquals("pasted-key", view<TextView>(R.id.secretApiKey).text.toString())
        assertTrue(linkEnabled())

        idle(); idle(); idle()
        // Tapping the button while it reads Clear empties the field, restores the Paste label and
        // disables linking again.
        click(R.id.pasteApiKey)
        assertEquals("", view<TextView>(R.id.apiKey).text.toString())
        assertEquals("Paste", view<TextView>(R.id.pasteApiKey).text.toString())
        assertFalse(linkEnabled())
    }

    @Test
    fun passphraseExchangeNeedsThePassphraseToLink() {
        signIn()
        // The access is created through the repository before the Account tab loads, and the id it
        // returns is later used to find it in the store.
        val id = ExchangeRepositoryProvider.instance.createAccess(14, "ku-key", "ku-secret", "My KuCoin", "ku-pass").blockingGet().access!!.id!!.toInt()
        openAccount()
        openBalances("KUCOIN", "My KuCoin")
        openEdit()
        // On this exchange a passphrase field is shown, and linking stays disabled until it is
        // filled.
        assertEquals(View.VISIBLE, view<View>(R.id.passphraseKey).visibility)
        type(R.id.apiKey, "ku-key-2")
        type(R.id.secretApiKey, "ku-secret-2")
        assertFalse(linkEnabled())
        type(R.id.passphraseKey, "ku-pass-2")
        assertTrue(linkEnabled())
        click(R.id.linkBtn)
        waitFor<BalanceAccessesController>()
        // The new passphrase is saved on the access created above.
        assertEquals("ku-pass-2", stored(id).s("passphrase"))
    }
}
