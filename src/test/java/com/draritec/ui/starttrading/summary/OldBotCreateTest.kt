/*
 * Drives the old create flow end to end through the BotSummaryScreens helpers. Each test signs in,
 * then either walks the screens or pushes a BotSummaryController directly, works the field
 * editors, and checks both what the screens show and what the repositories hold. The repositories
 * are read directly to pick an access, to add extra accesses or filler bots, and to confirm that a
 * create landed or was refused. A wait on text or on the top controller follows every navigation
 * and data load, because the screens fill in asynchronously.
 */
package com.draritec.ui.starttrading.summary

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.RouterTransaction
import com.draritec.R
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.account.exchanges.accesses.AccessesController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.connectexchange.ConnectExchangeController
import com.draritec.ui.starttrading.exchangeconnected.ExchangeConnectedController
import com.draritec.ui.starttrading.maindetails.MainDetailsController
import com.draritec.ui.starttrading.selectexchange.SelectExchangeController
import com.draritec.ui.starttrading.selectstrategy.SelectTradingStrategyController
import com.draritec.ui.starttrading.selecttradingpair.SelectTradingPairController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigDecimal

/**
 * The old bot flow for a new bot: from My bots through exchange, access, strategy, main details and
 * pair (job 1), then the bot summary with its field editors and create (job 2).
 */
class OldBotCreateTest : BotSummaryScreens() {

    /**
     * Every caller signs in first. Waiting for "Linked" makes sure the exchange list has loaded
     * with its link states before any row is tapped.
     */
    private fun openSelectExchange() {
        openMyBots()
        click(R.id.newBot)
        waitFor<SelectExchangeController>()
        waitForText("Linked")
    }

    /**
     * Expects BINANCE to have exactly one access. With two, the accesses screen comes in between
     * (see twoAccessesOnTheExchangeAskWhichOne) and the strategy wait would fail.
     */
    private fun toBotSummary(name: String) {
        tapRow("BINANCE")
        waitFor<SelectTradingStrategyController>()
        // Next stays disabled until a strategy row is picked.
        assertFalse(view<View>(R.id.next).isEnabled)
        tapRow("Short")
        click(R.id.next)
        waitFor<MainDetailsController>()
        assertEquals("BINANCE", text(R.id.exchange))
        // Main details keeps Next off until a pair is chosen, even though the exchange and
        // strategy are already set.
        assertFalse(view<View>(R.id.next).isEnabled)
        click(R.id.clickableAreaSelectPair)
        waitFor<SelectTradingPairController>()
        waitForText("LTC-USDT")
        (view<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery("eth", false)
        // Only rows containing a dash are pairs, so other texts on screen are ignored. The query
        // "eth" must leave exactly ETH-USDT and then ETH-BTC, in that order.
        waitUntil("ETH pairs") { texts().filter { it.contains("-") } == listOf("ETH-USDT", "ETH-BTC") }
        tapRow("ETH-BTC")
        waitFor<MainDetailsController>()
        assertEquals("ETH-BTC", text(R.id.pair))
        // An empty name is allowed here; the summary then names the bot from its pair and
        // strategy.
        type(R.id.name, name)
        click(R.id.next)
        waitFor<BotSummaryController>()
    }

    /** The summary for a new BTC-USDT long bot, pushed with what main details hands it. */
    private fun openNewBotSummary() {
        signedIn()
        launch()
        waitFor<MainController>()
        // Takes the signed-in user's first access, the argument main details would otherwise
        // receive from the earlier steps.
        val access = ExchangeRepositoryProvider.instance.getAccessList().blockingGet().first()
        router.pushController(RouterTransaction.with(
            BotSummaryController(access, "Test bot", InstrumentResponse(101, "BTC-USDT"), StrategyResponse.LONG)))
        waitFor<BotSummaryController>()
        // The first-order field starts with "10" once the pair's minimum volume has loaded.
        // fieldEditorsRefuseValuesOutsideTheirLimits reads that value, so it must be present
        // first.
        waitUntil("the minimum") { text(R.id.firstOrder).startsWith("10") }
    }

    @Test
    fun myBotsNewBotLeadsThroughExchangeStrategyDetailsAndPairToTheSummary() {
        signedIn()
        openSelectExchange()
        // BINANCE shows "Linked" and BITTREX shows "Link", so at the start only BINANCE has an
        // access.
        assertTrue(texts().containsAll(listOf("BINANCE", "Linked", "BITTREX", "Link")))
        toBotSummary("Eth short")
        waitForText("Eth short")
        assertEquals(listOf("BINANCE", "ETH-BTC", "Short"), listOf(text(R.id.exchange), text(R.id.tradingPair), text(R.id.strategy)))
    }

    @Test
    fun withoutANameTheBotIsNamedAfterPairAndStrategy() {
        signedIn()
        openSelectExchange()
        toBotSummary("")
        // With an empty name, the title becomes the pair followed by the strategy: "ETH-BTC" plus
        // " Short".
        waitForText("ETH-BTC Short")
    }

    @Test
    fun twoAccessesOnTheExchangeAskWhichOne() {
        signedIn()
        // Adds a second access on exchange 1, which the test expects to be BINANCE. Tapping
        // BINANCE must then open the access chooser instead of going straight to the strategy.
        ExchangeRepositoryProvider.instance.createAccess(1, "key2", "secret2", "Second Binance", null).blockingGet()
        openSelectExchange()
        tapRow("BINANCE")
        waitFor<AccessesController>()
        waitForText("Second Binance")
        tapRow("Second Binance")
        waitFor<SelectTradingStrategyController>()
    }

    @Test
    fun anUnlinkedExchangeIsConnectedFirst() {
        signedIn()
        openSelectExchange()
        tapRow("BITTREX")
        // BITTREX has no access, so its row leads to the connect form. The new access must
        // afterwards appear in the repository's list.
        waitFor<ConnectExchangeController>()
        type(R.id.apiKey, "k")
        type(R.id.secretApiKey, "s")
        click(R.id.linkBtn)
        waitFor<ExchangeConnectedController>()
        assertTrue(ExchangeRepositoryProvider.instance.getAccessList().blockingGet().any { it.exchange.equals("BITTREX", true) })
    }

    @Test
    fun newBotSummaryTakesEveryFieldFromItsEditorAndCreatesTheBot() {
        signedIn()
        openSelectExchange()
        toBotSummary("Eth short")
        // edit() opens the row's editor and runs the block; the asserts further down show each
        // value reaching the summary.
        edit(R.id.clickableAreaName) { type(R.id.name, "My old bot") }
        edit(R.id.clickableAreaStrategy) { click(R.id.strategyLong) }
        // The pair row opens the pair picker instead of an editor. Choosing BTC-USDT changes the
        // minimum, hence the wait for it to reload before the first order is edited.
        click(R.id.clickableAreaTradingPair)
        waitFor<SelectTradingPairController>()
        waitForText("BTC-USDT")
        tapRow("BTC-USDT")
        waitFor<BotSummaryController>()
        waitUntil("the minimum") { text(R.id.firstOrder).startsWith("10") }
        edit(R.id.clickableAreaTakeProfit) { type(R.id.takeProfitValue, "2.5") }
        val min = text(R.id.firstOrder)
        // The editor's hint quotes the summary's current minimum with "BTC", which is why min is
        // read before the editor opens.
        edit(R.id.clickableAreaFirstOrder) { assertEquals("Min $min BTC", text(R.id.hint)); type(R.id.firstOrderVolume, "15") }
        edit(R.id.clickableAreaMaxCountExtraOrders) { type(R.id.maxCountOfExtraOrders, "7") }
        edit(R.id.clickableAreaCountRealtimeExtraOrders) { type(R.id.countOfRealtimeExtraOrders, "2") }
        edit(R.id.clickableAreaStepExtraOrders) { type(R.id.stepOfExtraOrder, "1.5") }
        // The slider position is not the stored number. Per the asserts below, progress 45 comes
        // back as martingale 1.5 and progress 4 as deal limit 5.
        edit(R.id.clickableAreaMartingale) { click(R.id.switchStatus); view<SeekBar>(R.id.seekBar).progress = 45 }
        edit(R.id.clickableAreaDealsLimit) { click(R.id.switchStatus); view<SeekBar>(R.id.seekBar).progress = 4 }
        // Each switch is flipped once. Buying coins for commission ends Off while the rest end On,
        // so it is the one that starts On.
        for (row in listOf(R.id.clickableAreaDayFilter, R.id.clickableAreaVolumeFilter, R.id.clickableAreaBolinger,
                R.id.clickableAreaMarketPrice, R.id.clickableAreaBuyCoinsForCommision)) {
            edit(row) { click(R.id.switchStatus) }
        }
        // The step is shown with a percent sign; the other numbers are shown as typed.
        assertEquals(listOf("My old bot", "BTC-USDT", "Long", "2.5", "15", "7", "2", "1.5%"),
            listOf(R.id.name, R.id.tradingPair, R.id.strategy, R.id.takeProfit, R.id.firstOrder, R.id.maxCountExtraOrders,
                R.id.countRealtimeExtraOrders, R.id.stepExtraOrders).map { text(it) })
        assertEquals(listOf("On", "On", "On", "On", "On", "On", "Off"),
            listOf(R.id.martingale, R.id.dealsLimit, R.id.dayFilter, R.id.volumeFilter, R.id.bolinger, R.id.marketPrice,
                R.id.buyCoinsForCommision).map { text(it) })

        // Keeping the old summary lets the wait below tell the created bot's summary apart from
        // it.
        val summary = top
        click(R.id.finish)
        waitUntil("the new bot") { top is BotSummaryController && top !== summary && text(R.id.botId).isNotEmpty() }
        // After the create, MainController sits at the bottom of the back stack with the new bot's
        // summary on top.
        assertTrue(router.backstack.first().controller is MainController)
        // single() also checks that exactly one bot got that title.
        val bot = BotsRepositoryProvider.getInstance().getAllBots().blockingGet().single { it.title == "My old bot" }
        assertEquals(bot.id.toString(), text(R.id.botId))
        assertEquals("BTC-USDT", bot.pair)
        assertEquals(StrategyResponse.LONG, bot.strategy)
        // stripTrailingZeros makes the comparison independent of BigDecimal scale. The extra-order
        // value follows the first order volume of 15.
        assertEquals(listOf("2.5", "15", "15", "1.5", "1.5"), listOf(bot.takeProfit, bot.firstOrderVolume, bot.insuranceOrderValue,
            bot.insuranceOrderStep, bot.martingale).map { it!!.stripTrailingZeros().toPlainString() })
        // 7 and 2 come from the two count editors, and 5 from the deals-limit slider at progress
        // 4.
        assertEquals(listOf(7, 2, 5), listOf(bot.maximumCountInsuranceOrders, bot.countInsuranceOrders, bot.dealLimit))
        assertEquals(listOf(true, true, true, false), listOf(bot.volumeFilter, bot.bollinger, bot.enterAtMarketPrice, bot.buyCommission))
    }

    /** Opens the editor of [row], checks that [bad] values cannot be saved and [good] can, then leaves unsaved. */
    private fun limits(row: Int, field: Int, bad: List<String>, good: String) {
        // Kept so the end of the method can check that it returns to this same summary instance.
        val summary = top
        click(row)
        waitUntil("the editor") { top !== summary }
        val save = view<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_save)
        for (value in bad) {
            type(field, value)
            assertFalse("$value is refused", save.isEnabled)
            // menu() is expected to report false while Save is disabled, so the tap changes
            // nothing.
            assertFalse(menu(R.id.item_save))
        }
        type(field, good)
        assertTrue("$good is taken", save.isEnabled)
        // Backing out with a typed value raises the discard dialog. Its positive button drops the
        // edit, so the summary keeps its earlier value.
        back()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("All changes will be lost.", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the summary") { top === summary }
    }

    private fun shadowOf(dialog: AlertDialog) = org.robolectric.Shadows.shadowOf(dialog)

    @Test
    fun fieldEditorsRefuseValuesOutsideTheirLimits() {
        openNewBotSummary()
        limits(R.id.clickableAreaName, R.id.name, listOf(""), "Other name")
        // Take profit accepts 0.1 to 50: 0.09, 50.01 and non-numeric text are refused, and 50 is
        // taken.
        limits(R.id.clickableAreaTakeProfit, R.id.takeProfitValue, listOf("0.09", "50.01", "x"), "50")
        // The first order must be above the loaded minimum: 9 and the minimum itself are refused,
        // while 10.01 is taken.
        limits(R.id.clickableAreaFirstOrder, R.id.firstOrderVolume, listOf("9", text(R.id.firstOrder)), "10.01")
        // Max count refuses 101 and -1 and takes 100. The realtime count on the next line refuses
        // 101 and an empty value and takes 0.
        limits(R.id.clickableAreaMaxCountExtraOrders, R.id.maxCountOfExtraOrders, listOf("101", "-1"), "100")
        limits(R.id.clickableAreaCountRealtimeExtraOrders, R.id.countOfRealtimeExtraOrders, listOf("101", ""), "0")
        // The step accepts 0.1 to 10: 0.09 and 10.01 are refused.
        limits(R.id.clickableAreaStepExtraOrders, R.id.stepOfExtraOrder, listOf("0.09", "10.01"), "0.1")
        // Every editor was left unsaved, so the summary still shows the defaults of a new bot.
        assertEquals(listOf("Test bot", "0.5", "5", "3", "1.0%"), listOf(R.id.name, R.id.takeProfit, R.id.maxCountExtraOrders,
            R.id.countRealtimeExtraOrders, R.id.stepExtraOrders).map { text(it) })
    }

    @Test
    fun theServerRefusingANewBotShowsWhy() {
        signedIn()
        val access = ExchangeRepositoryProvider.instance.getAccessList().blockingGet().first()
        val repo = BotsRepositoryProvider.getInstance()
        // Adds filler bots until 49 exist, however many the user started with. With 49 bots, the
        // create below is expected to be refused.
        while (repo.getAllBots().blockingGet().size < 49) {
            repo.createBot("ETH-USDT", "BINANCE", access.access_id!!.toLong(), StrategyResponse.LONG, "Filler", BigDecimal.ONE,
                BigDecimal.TEN, BigDecimal.TEN, 1, 1, BigDecimal.ONE, BigDecimal.ZERO, 0, false, false, false, false, false).blockingGet()
        }
        openNewBotSummary()
        val summary = top
        click(R.id.finish)
        // The refusal shows as a dialog with the server's reason, and the same summary stays on
        // top.
        waitUntil("the dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Unable to create a new bot", dialog.title.toString())
        assertEquals("You have reached the maximum number of active bots for your plan.", dialog.message.toString())
        assertTrue(top === summary)
        // The count is unchanged, so no bot was created.
        assertEquals(49, repo.getAllBots().blockingGet().size)
    }
}
