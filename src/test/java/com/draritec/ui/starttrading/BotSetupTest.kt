/*
 * Walks the new-bot flow screen by screen: strategy and pair, pair search, bot template and manage
 * risks, ending with a bot stored in BackendStub. Each test pushes the screen it needs with fixed
 * constructor arguments, through template and manageRisks, and reads what that screen passes to
 * the next one from the next controller's args. creatingFrom picks the kind, as the assertions
 * show: 1 for DCA, 2 for grid, 3 for futures, and 0 for no type chosen yet. robots() reads the
 * stored robots, and their kind, strategy and body fields are checked after creation.
 */
package com.draritec.ui.starttrading

import android.view.View
import android.widget.TextView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.FuturesCreateBody
import com.draritec.data.model.StrategyResponse
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.stub.BackendStub
import com.draritec.stub.b
import com.draritec.stub.d
import com.draritec.stub.i
import com.draritec.stub.o
import com.draritec.stub.s
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.main.StartTradingController
import com.draritec.ui.starttrading.managerisks.ManageRisksController
import com.draritec.ui.starttrading.selectstrategynew.SelectTradingStrategyController
import com.draritec.ui.starttrading.selecttemplate.SelectBotTemplateController
import com.draritec.ui.starttrading.selecttraidingpairnew.SelectTradingPairController
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailController
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailController
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailController
import com.draritec.ui.bots.BotsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Strategy, trading pair, bot template and manage risks of the new bot flow, up to the running bot. */
class BotSetupTest : AppTest() {

    /**
     * Signs in and launches with the setup screens already passed, waiting until the main tabs
     * show.
     */
    private fun alice() {
        signIn()
        launchSignedIn()
        waitFor<MainController>()
    }

    /**
     * Creates an access for the given exchange id through the repository and returns its id as a
     * Long for the screens' constructors.
     */
    private fun newAccess(exchangeId: Int, key: String) =
        ExchangeRepositoryProvider.getInstance().createAccess(exchangeId, key, "secret", "Access $key", null).blockingGet().access!!.id!!.toLong()

    /**
     * Returns the message of the latest alert dialog, or null if none was shown, and dismisses the
     * dialog so the screen underneath can be used again.
     */
    private fun dialogMessage(): String? {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() ?: return null
        return shadowOf(dialog).message?.toString().also { dialog.dismiss() }
    }

    /**
     * Defaults are a Long strategy on access 1 and instrument 101, BTC bought with USDT, a minimum
     * of 10, a balance of 1400 and a rate of 30000.
     */
    private fun template(creatingFrom: Int, accessId: Long = 1L, instrumentId: Int = 101, minAmount: Double = 10.0, balance: Double = 1400.0) =
        SelectBotTemplateController(accessId, StrategyResponse.LONG, instrumentId, minAmount, "USDT", "BTC", balance, creatingFrom, 30000.0)

    /**
     * The boolean after leverage is true only for creatingFrom 3. The 1.5, 2.0 and 3 reappear in
     * the created DCA bot as take profit, extra order offset and maximum extra orders.
     */
    private fun manageRisks(creatingFrom: Int, volume: Float = 20f, accessId: Long = 1L, instrumentId: Int = 101, leverage: Double = 1.0) =
        ManageRisksController(accessId, StrategyResponse.LONG, instrumentId, 10.0, "USDT", "BTC", 1400.0, volume, creatingFrom,
            1.5, 2.0, 3, leverage, creatingFrom == 3, false, 1.0, null, "", "", "")

    private fun robots() = BackendStub.store.robots

    @Test
    fun strategyShowsTheMarketAndTheBalanceOfThePair() {
        alice()
        push(SelectTradingStrategyController(1L, false, 1))
        assertFalse(view<View>(R.id.next).isEnabled)
        // No pair before a strategy
        click(R.id.base_currency_button)
        // Choosing a pair before a strategy only shows a toast and stays on the screen.
        assertEquals("Choose strategy", ShadowToast.getTextOfLatestToast())
        assertTrue(top is SelectTradingStrategyController)
        tapRow("Long")
        assertTrue(texts().containsAll(listOf("Coin the bot buys", "Coin the bot spends")))
        pickPair("BTC", "USDT")
        waitUntil("balance") { view<View>(R.id.next).isEnabled }
        waitForText("1 BTC ≈ 30000 USDT")
        settle() // the pair comes back twice (done, then the pair screen's detach): both loads answered
        // For Long, the balance is the quote coin's: 1400 USDT.
        assertTrue(texts().toString(), texts().containsAll(listOf("BTC", "USDT", "+1.8 %", "1 BTC ≈ 30000 USDT", "3.2 %", "1400 USDT")))
        // Short spends the base coin: the free BTC of the BINANCE access
        tapRow("Short")
        // Short spends the base coin, so the balance turns into the access's 0.04 BTC.
        waitForText("0.04 BTC")
        assertTrue(texts().contains("Coin the bot sells"))
        waitUntil("next") { view<View>(R.id.next).isEnabled }
        click(R.id.next)
        val template = waitFor<SelectBotTemplateController>()
        assertEquals(StrategyResponse.SHORT, template.args["strategy"])
        assertEquals(101, template.args["instrumentId"])
        assertEquals(0.04, template.args["balance"])
        assertEquals(30000.0, template.args["exchangeRate"])
        // The 10 USDT minimum is converted into the base coin at the rate: 10 / 30000 ≈ 0.000333
        // BTC.
        assertEquals(10.0 / 30000, template.args["minAmount"] as Double, 1e-7)
    }

    @Test
    fun pairSearchPicksCoinsOfBothSides() {
        alice()
        push(SelectTradingStrategyController(1L, false, 1))
        tapRow("Long")
        click(R.id.quote_currency_button)
        val pairs = waitFor<SelectTradingPairController>()
        waitUntil("coins") { rows().size == 2 }
        // The quote tab lists USDT and then BTC, and Done stays disabled until both sides are
        // picked.
        assertEquals(listOf("USDT", "BTC"), rows().map { texts(it)[0] })
        assertFalse(view<View>(R.id.done_button).isEnabled)
        pairs.searchView.setQuery("bt", false)
        waitUntil("the search") { rows().map { texts(it)[0] } == listOf("BTC") }
        // The quote coin chosen, the base tab offers what is traded against it
        tapRow("BTC")
        // With BTC picked as the quote, the base tab lists only ETH, the coin traded against it.
        waitUntil("base coins") { rows().map { texts(it)[0] } == listOf("ETH") }
        tapRow("ETH")
        assertTrue(view<View>(R.id.done_button).isEnabled)
        click(R.id.done_button)
        waitFor<SelectTradingStrategyController>()
        // Back on the strategy screen, the Long balance is in the chosen quote coin, BTC.
        waitForText("0.04 BTC")
        assertTrue(texts().containsAll(listOf("ETH", "BTC")))
    }

    @Test
    fun futuresPairWithARunningBotIsRefused() {
        alice()
        // A running futures bot on BTC/USDT of a new BINANCE_FUTURES access
        val access = newAccess(16, "fkey")
        ExchangeRepositoryProvider.instance.createBenderRobotFutures(FuturesCreateBody(true, "Running", "50", 1.0, 2, 1.0, 1.0,
            false, null, false, true, access.toInt(), 1601, "Santa2F", 0, false, false, false, 10.0, tradingView = null,
            tradingViewRating = null, tradingViewTimer = null, isDealStartOnTradingViewWebHook = false, isDealStopOnTradingViewWebHook = false,
            isDealStopAndCloseOnTradingViewWebHook = false, isDealLastCycleOnTradingViewWebHook = false, restartAfterStopLoss = false,
            waitForAllIndicators = false)).blockingGet()
        // The access created above already runs a futures bot on instrument 1601, which BTC/USDT
        // resolves to, so choosing that pair is refused with a dialog and the pair screen stays.
        push(SelectTradingStrategyController(access, false, 3))
        tapRow("Long")
        click(R.id.base_currency_button)
        waitFor<SelectTradingPairController>()
        tapRow("BTC")
        tapRow("USDT")
        click(R.id.done_button)
        waitUntil("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(dialogMessage()!!.startsWith("You already have a bot created for this instrument"))
        assertTrue(top is SelectTradingPairController)
    }

    @Test
    fun dcaTemplateCountsTheSumAndOpensManageRisks() {
        alice()
        push(template(1))
        waitUntil("trailing take profit") { view<View>(R.id.trailingTakeProfit_switch).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.container_grid).visibility)
        assertEquals(View.GONE, view<View>(R.id.container_futures).visibility)
        assertEquals("1400 USDT", text(R.id.your_balance_sum))
        val next = view<View>(R.id.next)
        // A volume of 5 is below the minimum of 10 and keeps Next disabled, while 20 enables it.
        type(R.id.order_volume_input_et, "5")
        assertFalse(next.isEnabled)
        type(R.id.order_volume_input_et, "20")
        assertTrue(next.isEnabled)
        // The asserted sums match the volume times one plus the extra orders: 20 × 2 = 40, and
        // with 2 extra orders, 20 × 3 = 60.
        assertEquals("40 USDT", text(R.id.approx_sum_needed_sum))
        assertEquals("You have enough coins to start the deal", text(R.id.calculator_description))
        click(R.id.dca_max_extra_order_plus)
        click(R.id.dca_tp_plus)
        click(R.id.dca_step_of_extra_order_plus)
        click(R.id.dca_step_of_extra_order_plus)
        // Each stepper moves by one step from its starting value: extra orders 1 → 2, take profit
        // 1.0 → 1.1, and the step of extra orders 1.0 → 1.2 after two taps.
        assertEquals(listOf("2", "1.1", "1.2"), listOf(text(R.id.dca_max_extra_number), text(R.id.dca_tp_number), text(R.id.dca_step_of_extra_order_number)))
        assertEquals("60 USDT", text(R.id.approx_sum_needed_sum))
        type(R.id.order_volume_input_et, "500")
        // 500 needs more than the balance of 1400, so the description changes. The volume is then
        // set back to 20.
        assertEquals("You don't have enough coins to start the deal", text(R.id.calculator_description))
        type(R.id.order_volume_input_et, "20")
        view<androidx.appcompat.widget.SwitchCompat>(R.id.martingale_switch).isChecked = true
        type(R.id.martingale_input_et, "1.5")
        type(R.id.maxOrderPrice_input_et, "35000")
        type(R.id.maxNumberOfCycles_input_et, "3")
        view<androidx.appcompat.widget.SwitchCompat>(R.id.trailingTakeProfit_switch).isChecked = true
        type(R.id.trailingTakeProfit_input_et, "0.5")
        click(R.id.next)
        val risks = waitFor<ManageRisksController>()
        assertEquals(1, risks.args["creatingFrom"])
        assertEquals(20f, risks.args["orderVolume"])
        assertEquals(1.1, risks.args["takeProfit"] as Double, 1e-5)
        assertEquals(1.2, risks.args["stepOrder"] as Double, 1e-5)
        assertEquals(2, risks.args["maxOrder"])
        assertEquals(true to 1.5, risks.args["enableMartingale"] to risks.args["martingale"])
        // The optional limits are passed on as the typed strings, and the empty minimum price
        // stays "".
        assertEquals(listOf("35000", "", "3", "0.5"), listOf("maxOrderPrice", "minOrderPrice", "maxNumberOfCycles", "trailingTakeProfitPercent").map { risks.args[it] })
    }

    @Test
    fun templateValuesOutsideTheLimitsShowMessages() {
        alice()
        push(template(1))
        waitUntil("trailing take profit") { view<View>(R.id.trailingTakeProfit_switch).visibility == View.VISIBLE }
        type(R.id.order_volume_input_et, "20")
        // Steppers keep their floors: one extra order, a take profit of 0.1
        click(R.id.dca_max_extra_order_minus)
        assertEquals("1", text(R.id.dca_max_extra_number))
        repeat(11) { click(R.id.dca_tp_minus) }
        assertEquals("0.1", text(R.id.dca_tp_number))
        view<androidx.appcompat.widget.SwitchCompat>(R.id.martingale_switch).isChecked = true
        click(R.id.next)
        // Martingale switched on with no value is refused.
        assertEquals("Martingale must be greater than 1.05 or disabled", dialogMessage())
        type(R.id.martingale_input_et, "3")
        // A martingale above the cap is rewritten in the field: 3 becomes 2.0.
        assertEquals("2.0", text(R.id.martingale_input_et))
        type(R.id.maxOrderPrice_input_et, "0")
        click(R.id.next)
        assertEquals("Max order price must be greater than 0 or empty", dialogMessage())
        type(R.id.maxOrderPrice_input_et, "")
        type(R.id.maxNumberOfCycles_input_et, "0")
        click(R.id.next)
        assertEquals("Max number of cycles must be greater than 0 or empty", dialogMessage())
        type(R.id.maxNumberOfCycles_input_et, "")
        view<androidx.appcompat.widget.SwitchCompat>(R.id.trailingTakeProfit_switch).isChecked = true
        // 60 is outside the accepted range, so the message appears and the template screen stays.
        type(R.id.trailingTakeProfit_input_et, "60")
        click(R.id.next)
        assertEquals("Trailing take profit must be greater than 0 or less than 51 or disabled", dialogMessage())
        assertTrue(top is SelectBotTemplateController)
        // switched off again, the typed percent is not sent on
        view<androidx.appcompat.widget.SwitchCompat>(R.id.trailingTakeProfit_switch).isChecked = false
        click(R.id.next)
        assertNull(waitFor<ManageRisksController>().args["trailingTakeProfitPercent"])
    }

    @Test
    fun gridTemplateFilesThePriceUnderTheBoundItsLabelNames() {
        alice()
        push(template(2))
        waitUntil("the grid card") { view<View>(R.id.container_grid).visibility == View.VISIBLE }
        // For grid, the price field is titled as a minimum, and its value is sent as
        // minOrderPrice, leaving maxOrderPrice empty.
        assertEquals("Min order price", text(R.id.maxOrderPrice_title))
        type(R.id.order_volume_input_et, "20")
        type(R.id.maxOrderPrice_input_et, "25000")
        click(R.id.next)
        val risks = waitFor<ManageRisksController>()
        assertEquals("25000" to "", risks.args["minOrderPrice"] to risks.args["maxOrderPrice"])
    }

    @Test
    fun strategyOpensWithAnAccessInsteadOfItsId() {
        alice()
        // This constructor takes the access object instead of an id, and the balance of 1400 USDT
        // still loads.
        push(SelectTradingStrategyController(AccessResponse(1L, "BINANCE", "Main Binance", null), null))
        tapRow("Long")
        pickPair("BTC", "USDT")
        waitUntil("balance") { view<View>(R.id.next).isEnabled }
        waitForText("1400 USDT")
    }

    @Test
    fun futuresTemplateTakesTheLeverageLimitOfThePair() {
        alice()
        val access = newAccess(16, "fkey")
        push(template(3, access, 1601, 5.0, 800.0))
        // Leverage is limited by the pair: instrument 1601 allows at most x125.
        waitUntil("leverage") { text(R.id.leverage_numbers_last) == "x125" }
        assertEquals(View.VISIBLE, view<View>(R.id.leverage_seekbar).visibility)
        val input = view<TextView>(R.id.leverage_input_et)
        // Gives the field focus before typing, as a user's typing would.
        input.isFocusableInTouchMode = true
        input.requestFocus()
        type(R.id.leverage_input_et, ".")
        // A lone "." is accepted, and 200 is clamped to the pair's 125.0.
        type(R.id.leverage_input_et, "200")
        assertEquals("125.0", input.text.toString())
        type(R.id.leverage_input_et, "10")
        type(R.id.order_volume_input_et, "20")
        click(R.id.next)
        val risks = waitFor<ManageRisksController>()
        assertEquals(3, risks.args["creatingFrom"])
        assertEquals(10.0 to true, risks.args["leverage"] to risks.args["enableLeverage"])
    }

    @Test
    fun futuresNeedTheMaximumPlanAndCardsPickTheType() {
        // A newly signed-up user, whose plan has no futures, starts from creatingFrom 0 with no
        // bot type chosen.
        AuthRepositoryProvider.getInstance().signUp("dave", "dave@example.com", PASSWORD).blockingAwait()
        signIn("dave@example.com")
        Prefs().isSetupPinpadShowed = true
        launch()
        val access = newAccess(1, "dkey")
        push(template(0, access, balance = 1000.0))
        // From start trading no type is chosen yet; the trial plan has no futures
        assertFalse(view<View>(R.id.next).isEnabled)
        // Tapping the futures card shows the plan message and leaves its section hidden.
        click(R.id.futures_top)
        waitUntil("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Futures bots are available on the Maximum plan only.", dialogMessage())
        assertEquals(View.GONE, view<View>(R.id.container_futures_above).visibility)
        // Tapping the grid card picks grid, which shows the grid section, hides trailing take
        // profit, and sends creatingFrom 2 on.
        click(R.id.grid_top)
        assertEquals(View.VISIBLE, view<View>(R.id.container_grid_above).visibility)
        assertEquals(View.GONE, view<View>(R.id.trailingTakeProfit_switch).visibility)
        type(R.id.order_volume_input_et, "20")
        click(R.id.next)
        assertEquals(2, waitFor<ManageRisksController>().args["creatingFrom"])
    }

    @Test
    fun dcaBotIsCreatedWithItsRisksAndTheBotsTabOpens() {
        AuthRepositoryProvider.getInstance().signUp("dave", "dave@example.com", PASSWORD).blockingAwait()
        signIn("dave@example.com")
        launchSignedIn()
        val access = newAccess(1, "dkey")
        push(manageRisks(1, accessId = access))
        waitUntil("indicators") { view<View>(R.id.rsiSwitch).visibility == View.VISIBLE }
        assertTrue(texts().containsAll(listOf("Bollinger bands", "MACD", "RSI", "TradingView signal")))
        view<androidx.appcompat.widget.SwitchCompat>(R.id.stopLossSwitch).isChecked = true
        type(R.id.stop_loss_value_et, "5")
        click(R.id.trailingStopLossContainer)
        view<androidx.appcompat.widget.SwitchCompat>(R.id.bollingerSwitch).isChecked = true
        view<androidx.appcompat.widget.SwitchCompat>(R.id.rsiSwitch).isChecked = true
        idle()
        // With two indicators on, the choice between one signal and all signals appears, and its
        // second option sets waitForAllIndicators.
        assertEquals(View.VISIBLE, view<View>(R.id.more_than_one_Group).visibility)
        click(R.id.more_than_one_signal_second_TextView)
        // TradingView: rating and timeframe from the stand-in's list
        view<androidx.appcompat.widget.SwitchCompat>(R.id.tradingView_switch).isChecked = true
        waitUntil("timeframe") { text(R.id.timeframe_textView) == "1 minute" }
        assertEquals("Buy", text(R.id.rating_textView))
        click(R.id.ratingContainer)
        // The dialog items are picked by index: rating item 1 is "Strong buy", stored as "2", and
        // timeframe item 3 is "1 hour", stored as "1h".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        click(R.id.timeframeContainer)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
        assertEquals("Strong buy" to "1 hour", text(R.id.rating_textView) to text(R.id.timeframe_textView))
        view<androidx.appcompat.widget.SwitchCompat>(R.id.custom_tradingview_stop_signal_SwitchCompat).isChecked = true
        click(R.id.next)
        // The main tabs open on the Bots tab, which opens the new bot
        waitUntil("the bot") { router.backstack.any { it.controller is DcaBotDetailController } }
        val main = router.backstack.first().controller as MainController
        assertTrue(main.childRouters.first().backstack.single().controller is BotsController)
        idle(); idle()
        // Two idle passes let the navigation settle, after which no start trading screen may
        // remain in the backstack.
        assertFalse(router.backstack.any { it.controller is StartTradingController })
        val robot = robots().last()
        val body = robot.o("body")!!
        // The created bot is the last robot stored, and its body carries the values given to
        // manageRisks and set on this screen.
        assertEquals(listOf("dca", "Santa2", "BTC/USDT DCA Long #1", "1"), listOf(robot.s("kind"), robot.s("strategy_name"), robot.s("name"), robot.s("status")))
        assertEquals(listOf(20.0, 1.5, 2.0, 5.0), listOf("firstOrderVolume", "takeProfitPercent", "extraOrderOffsetPercent", "stopLossValue").map { body.d(it) })
        assertEquals(3, body.i("extraOrderMaxNumber"))
        assertEquals(listOf(true, true, true, true, true, true), listOf("isStopLossOn", "isStopLossTrailing", "bollinger", "rsi", "isDealStopOnTradingViewWebHook", "waitForAllIndicators").map { body.b(it) })
        assertEquals(listOf("true", "2", "1h"), listOf("tradingView", "tradingViewRating", "tradingViewTimer").map { body.s(it) })
    }

    @Test
    fun stopLossChecksAndTheServersRefusalAreShown() {
        alice()
        push(manageRisks(1, volume = 5f))
        waitUntil("indicators") { view<View>(R.id.bollingerSwitch).visibility == View.VISIBLE }
        view<androidx.appcompat.widget.SwitchCompat>(R.id.stopLossSwitch).isChecked = true
        click(R.id.next)
        assertEquals("Stop loss field must not be empty", dialogMessage())
        // The stop loss is validated locally in order: empty, 0.1 below the 0.15 floor, then not a
        // number.
        type(R.id.stop_loss_value_et, "0.1")
        click(R.id.next)
        assertEquals("Stop loss must be greater than 0.15", dialogMessage())
        type(R.id.stop_loss_value_et, "abc")
        click(R.id.next)
        assertEquals("Stop loss field must contain only numbers", dialogMessage())
        // Below the pair's minimum: the stand-in refuses, the app shows why and stays
        type(R.id.stop_loss_value_et, "5")
        // A valid stop loss passes locally, but the volume of 5 is below the pair's 10 USDT
        // minimum, so the backend refuses it. The screen stays and the store still holds its
        // single robot.
        click(R.id.next)
        waitUntil("refusal") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Minimal amount is 10 USDT", dialogMessage())
        assertTrue(top is ManageRisksController)
        assertEquals(1, robots().size)
    }

    @Test
    fun gridAndFuturesBotsAreCreated() {
        alice()
        push(manageRisks(2))
        waitUntil("indicators") { view<View>(R.id.bollingerSwitch).visibility == View.VISIBLE }
        click(R.id.next)
        // The store already holds one robot, so the grid bot makes 2 and the futures bot makes 3.
        waitUntil("grid bot") { robots().size == 2 }
        val grid = robots().last()
        assertEquals(listOf("grid", "Santa1"), listOf(grid.s("kind"), grid.s("strategy_name")))
        // The grid bot's extra order volume equals its first order volume, 20.
        assertEquals(20.0 to 20.0, grid.o("body")!!.d("firstOrderVolume") to grid.o("body")!!.d("extraOrderVolume"))
        waitUntil("the bot") { router.backstack.any { it.controller is GridBotDetailController } }
        assertTrue(router.backstack.first().controller is MainController)
        val access = newAccess(16, "fkey")
        push(manageRisks(3, accessId = access, instrumentId = 1601, leverage = 10.0))
        waitUntil("indicators") { view<View>(R.id.bollingerSwitch).visibility == View.VISIBLE }
        click(R.id.next)
        waitUntil("futures bot") { robots().size == 3 }
        val futures = robots().last()
        assertEquals(listOf("futures", "Santa2F"), listOf(futures.s("kind"), futures.s("strategy_name")))
        // The leverage of 10 given to the screen is stored in the futures bot's body, and its
        // detail screen opens above the main tabs.
        assertEquals(10.0, futures.o("body")!!.d("leverage"))
        waitUntil("the bot") { router.backstack.any { it.controller is FutureBotDetailController } }
        assertTrue(router.backstack.first().controller is MainController)
    }
}
