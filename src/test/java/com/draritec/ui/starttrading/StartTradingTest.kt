package com.draritec.ui.starttrading

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.account.exchanges.accessesnew.AccessesController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.starttrading.accountcreated.AccountCreatedController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import com.draritec.ui.starttrading.exchangeconnected.ExchangeConnectedController
import com.draritec.ui.starttrading.exchangeconnecterror.ExchangeConnectErrorController
import com.draritec.ui.starttrading.main.StartTradingController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import com.draritec.ui.starttrading.selectstrategynew.SelectTradingStrategyController
import com.draritec.ui.starttrading.managerisks.ManageRisksController
import com.draritec.ui.starttrading.selecttemplate.SelectBotTemplateController
import com.draritec.ui.telegram.TelegramController
import com.draritec.ui.tradingViewMessages.TradingViewMessagesController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start trading, select exchange, connect an exchange, account created and the new accesses screen. */
class StartTradingTest : AppTest() {

    /** A new user (nothing linked, no bots) signs up in the app, which opens Start trading. */
    private fun signUp() {
        launch()
        click(R.id.signup)
        type(R.id.username, "dave")
        type(R.id.email, "dave@example.com")
        type(R.id.password, PASSWORD)
        click(R.id.signup)
        waitFor<StartTradingController>()
    }

    private fun alice() {
        signIn()
        launchSignedIn()
        waitFor<MainController>()
    }

    private fun rowTexts() = rows().map { texts(it) }

    private fun clipboard() = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message?.toString()

    private fun openExchanges(): SelectExchangeNewController {
        signUp()
        click(R.id.letsgo)
        return waitFor<SelectExchangeNewController>().also { waitUntil("exchanges") { rows().isNotEmpty() } }
    }

    @Test
    fun letsGoOpensTheExchangesAfterSignUp() {
        openExchanges()
        assertTrue(Prefs().fromStartTrading)
        // creatingFrom 0: spot and futures exchanges, virtual trading left out, none linked yet
        assertEquals(listOf("BINANCE", "BITTREX", "BITFINEX", "HITBTC", "KUCOIN", "BINANCE_FUTURES", "OKX",
            "BYBIT_USDT_PERPETUAL", "FTX_FUTURES"), rowTexts().map { it[0] })
        assertTrue(rowTexts().all { it[1] == "Link" })
    }

    @Test
    fun notNowShowsTelegramOnceThenTheMainTabs() {
        signUp()
        click(R.id.notnow)
        waitFor<TelegramController>()
        assertTrue(Prefs().isTelegramShowed)
        click(R.id.later)
        waitFor<PincodeController>()
        click(R.id.later)
        waitFor<MainController>()
        // The main tabs stay: nothing opens Start trading again over them
        settle()
        assertEquals(listOf(MainController::class.java), router.backstack.map { it.controller.javaClass })
        push(StartTradingController())
        click(R.id.notnow)
        waitFor<MainController>()
        settle()
        assertEquals(listOf(MainController::class.java), router.backstack.map { it.controller.javaClass })
    }

    @Test
    fun firstBotShowsAfterCreateBotAndThePinSetupAtTheNextStart() {
        openExchanges()
        tapRow("BITTREX")
        waitFor<ConnectExchangeController>()
        type(R.id.apiKey, "bittrex-key")
        type(R.id.secretApiKey, "bittrex-secret")
        click(R.id.linkBtn)
        waitFor<ExchangeConnectedController>()
        click(R.id.createABot)
        waitFor<SelectExchangeNewController>()
        tapRow("BITTREX")
        waitFor<SelectTradingStrategyController>()
        tapRow("Long")
        pickPair("BTC", "USDT")
        waitUntil("next") { view<View>(R.id.next).isEnabled }
        click(R.id.next)
        waitFor<SelectBotTemplateController>()
        click(R.id.dca_top)
        type(R.id.order_volume_input_et, "12")
        click(R.id.dca_max_extra_order_plus)
        click(R.id.next)
        waitFor<ManageRisksController>()
        waitUntil("indicators") { view<View>(R.id.bollingerSwitch).visibility == View.VISIBLE }
        view<SwitchCompat>(R.id.tradingView_switch).isChecked = true
        waitUntil("timeframe") { text(R.id.timeframe_textView).isNotEmpty() }
        click(R.id.next)
        // The new bot's TradingView messages show, with no pin setup over them
        waitFor<TradingViewMessagesController>()
        settle()
        assertTrue(top is TradingViewMessagesController)
        assertFalse(router.backstack.any { it.controller is PincodeController })
        // The next start offers the pin setup; a pin set there, Telegram's Later leads to the main tabs
        launch()
        waitFor<PincodeController>()
        repeat(2) { listOf(R.id.two, R.id.five, R.id.eight, R.id.zero).forEach { click(it) } }
        waitFor<TelegramController>()
        click(R.id.later)
        waitFor<MainController>()
    }

    @Test
    fun exchangesFollowTheBotTypeAndMarkLinkedOnes() {
        alice()
        // DCA (as from the Bots tab's new bot sheet): no futures exchanges; alice's BINANCE is linked
        push(SelectExchangeNewController(1))
        waitUntil("exchanges") { rows().isNotEmpty() }
        assertEquals(listOf(listOf("BINANCE", "Linked"), listOf("BITTREX", "Link"), listOf("BITFINEX", "Link"),
            listOf("HITBTC", "Link"), listOf("KUCOIN", "Link"), listOf("OKX", "Link")), rowTexts())
        // An account of her own: no offer to create one
        assertFalse(texts().contains("Create account"))
        // Futures: only the futures exchanges
        push(SelectExchangeNewController(3))
        waitUntil("exchanges") { rows().isNotEmpty() }
        assertEquals(listOf("BINANCE_FUTURES", "BYBIT_USDT_PERPETUAL", "FTX_FUTURES"), rowTexts().map { it[0] })
        // A linked exchange with one access goes straight to the strategy of that access
        router.popCurrentController()
        idle()
        tapRow("BINANCE")
        val strategy = waitFor<SelectTradingStrategyController>()
        assertEquals(1L, strategy.args["accessId"])
        assertEquals(1, strategy.args["creatingFrom"])
    }

    @Test
    fun connectAnExchangeWithPassphraseAndPasteButtons() {
        openExchanges()
        tapRow("KUCOIN")
        waitFor<ConnectExchangeController>()
        assertTrue(texts().containsAll(listOf("Connect KUCOIN", "Link KUCOIN")))
        assertEquals(View.VISIBLE, view<View>(R.id.passphraseApiKeyLayout).visibility)
        val link = view<View>(R.id.linkBtn)
        assertFalse(link.isEnabled)
        // Paste fills the field from the clipboard and turns into Clear, which empties it
        clipboard().setPrimaryClip(ClipData.newPlainText("key", "pasted-key"))
        click(R.id.pasteApiKey)
        assertEquals("pasted-key", view<TextView>(R.id.apiKey).text.toString())
        assertEquals("Clear", view<TextView>(R.id.pasteApiKey).text.toString())
        // a second tap on the same button counts after the app's one-second guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        click(R.id.pasteApiKey)
        assertEquals("", view<TextView>(R.id.apiKey).text.toString())
        assertEquals("Paste", view<TextView>(R.id.pasteApiKey).text.toString())
        type(R.id.apiKey, "kucoin-key")
        type(R.id.secretApiKey, "kucoin-secret")
        // KuCoin also needs the passphrase; an empty name keeps the button off as well
        assertFalse(link.isEnabled)
        type(R.id.passphraseApiKey, "phrase")
        assertTrue(link.isEnabled)
        type(R.id.name, "")
        assertFalse(link.isEnabled)
        type(R.id.name, "My KuCoin")
        click(R.id.linkBtn)
        waitFor<ExchangeConnectedController>()
        val access = ExchangeRepositoryProvider.getInstance().getAccessList().blockingGet().single()
        assertEquals("KUCOIN" to "My KuCoin", access.exchange to access.title)
        // "Create a bot" goes back to the exchanges, now with KuCoin linked
        click(R.id.createABot)
        waitFor<SelectExchangeNewController>()
        waitUntil("linked") { rowTexts().contains(listOf("KUCOIN", "Linked")) }
    }

    @Test
    fun refusedKeysShowTheErrorScreenOrTheMessage() {
        alice()
        push(ConnectExchangeController("BINANCE", 0, 1))
        // A passphrase is asked for on KuCoin and OKX only
        assertEquals(View.GONE, view<View>(R.id.passphraseApiKeyLayout).visibility)
        // A key of blanks: the stand-in refuses the request, the app opens "connection error"
        type(R.id.apiKey, "  ")
        type(R.id.secretApiKey, "secret")
        click(R.id.linkBtn)
        waitFor<ExchangeConnectErrorController>()
        assertTrue(texts().contains("Could not connect to the exchange"))
        click(R.id.retry)
        waitFor<ConnectExchangeController>()
        // A key already linked: the exchange refuses it, the app says so and stays
        type(R.id.apiKey, "alice-key-1")
        idle(); idle()
        click(R.id.linkBtn)
        waitUntil("message") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Can not connect to exchange with provided credentials", dialogMessage())
        assertTrue(top is ConnectExchangeController)
        assertEquals(1, ExchangeRepositoryProvider.getInstance().getAccessList().blockingGet().size)
    }

    @Test
    fun createAnAccountOnTheOfferedExchange() {
        openExchanges()
        assertTrue(texts().containsAll(listOf("Create a new HitBTC account", "Create account")))
        click(R.id.create_hitbtc_button)
        val screen = waitFor<AccountCreatedController>()
        waitUntil("account") { view<TextView>(R.id.emailEt).text.toString() == "dave@example.com" }
        val password = view<TextView>(R.id.passwordEt).text.toString()
        val key = view<TextView>(R.id.two_fa_keyEt).text.toString()
        assertTrue(password.isNotEmpty() && key.isNotEmpty() && view<TextView>(R.id.backup_codeEt).text.isNotEmpty())
        click(R.id.copy_all_text)
        val copied = clipboard().primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.contains("Email: dave@example.com\nPassword: $password\n") && copied.contains("Your 2FA Key: $key"))
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
        // The stand-in holds the new HitBTC access, and Next carries its id on
        val access = ExchangeRepositoryProvider.getInstance().getAccessList().blockingGet().single()
        assertEquals("HITBTC", access.exchange)
        click(R.id.nextButton)
        val strategy = waitFor<SelectTradingStrategyController>()
        assertEquals(access.access_id, strategy.args["accessId"])
        assertEquals(true, strategy.args["isFromHitBtc"])
        assertTrue(screen.router.backstack.any { it.controller is AccountCreatedController })
    }

    @Test
    fun severalAccessesAreListedToPickOne() {
        alice()
        ExchangeRepositoryProvider.getInstance().createAccess(1, "second-key", "second-secret", "Second Binance", null).blockingGet()
        push(SelectExchangeNewController(1))
        tapRow("BINANCE")
        waitFor<AccessesController>()
        waitUntil("accesses") { rows().size == 2 }
        assertEquals(listOf("Main Binance", "Second Binance"), rowTexts().map { it[0] })
        assertEquals("Binance", view<TextView>(R.id.title).text.toString())
        // Picking one for a new bot adds no "add" action
        assertEquals(0, view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.size())
        tapRow("Second Binance")
        val strategy = waitFor<SelectTradingStrategyController>()
        assertEquals(2L, strategy.args["accessId"])
        assertEquals(1, strategy.args["creatingFrom"])
    }
}
