/*
 * Drives a signed-in user's Account tab: the plan card, navigation into the exchanges,
 * subscription and bots screens, sign-out, the pin switch and the outbound links. Each test starts
 * from openAccount. The tests then check the router's backstack, the stored credentials and
 * preferences, or the intents the app hands to the system through nextIntent.
 */
package com.draritec.ui.account

import android.content.Intent
import android.widget.CompoundButton
import android.widget.TextView
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.data.util.Prefs
import com.draritec.ui.account.exchanges.ExchangesController
import com.draritec.ui.account.subscription.MySubscriptionController
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.main.MainController
import com.draritec.ui.mybots.MyBotsController
import com.draritec.ui.pincode.pincodeoff.PincodeOffController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class AccountMenuTest : AccountScreens() {

    @Test
    fun menuShowsThePlanAndOpensItsScreens() {
        openAccount()
        waitForText("Maximum Plan")
        // The expected end date is now plus 365 days of 86,400,000 ms each, formatted as a medium
        // date in the US locale, the same way the plan card is compared.
        val yearOn = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(Date(System.currentTimeMillis() + 365 * 86_400_000L))
        assertEquals(yearOn, view<TextView>(R.id.planEndingOn).text.toString())
        // Only the maximum in the bots count is fixed, while the used count may be any run of
        // digits.
        assertTrue(view<TextView>(R.id.planBotsAmount).text.matches(Regex("Bots: \\d+ / 49")))

        click(R.id.clickableAreaExchanges)
        waitFor<ExchangesController>()
        // Each screen is left with back, so the next click lands on the Account menu again.
        back()
        click(R.id.clickableAreaMySubscription)
        waitFor<MySubscriptionController>()
        back()
        click(R.id.clickableDCABotsOld)
        waitFor<MyBotsController>()
        back()
        // The last back returns to MainController, so each pushed screen sat directly above the
        // main tabs.
        waitFor<MainController>()
    }

    @Test
    fun signOutReturnsToOnboardingWithTheKeysGone() {
        openAccount()
        click(R.id.clickableAreaSignout)
        waitFor<OnboardingController>()
        // A backstack of one means sign-out replaced the whole stack with onboarding rather than
        // pushing onboarding on top.
        assertEquals(1, router.backstackSize)
        assertNull(Storage.getApiToken())
        assertNull(Storage.getSecretKey())
        // The pin-setup-offered flag is cleared along with the token and secret key, so a later
        // sign-in offers pin setup again.
        assertFalse(Prefs().isSetupPinpadShowed)
    }

    @Test
    fun pinSwitchOpensPinSetupWhenOffAndPinOffWhenOn() {
        openAccount()
        click(R.id.pinSwitch)
        waitFor<PincodeController>()
        // Pin setup is pushed over the main tabs, and opening it does not enable the pin.
        assertEquals(2, router.backstackSize)
        assertFalse(Prefs().isPincodeEnabled)
        back()
        // Backing out of pin setup without setting a pin leaves the switch unchecked.
        assertFalse(view<CompoundButton>(R.id.pinSwitch).isChecked)

        // With a pin stored, a fresh Account tab shows the switch on; tapping it opens pin-off.
        Prefs().pincode = "1234"
        Prefs().isPincodeEnabled = true
        // The round trip through another tab lets the Account tab pick up the pin written just
        // above. waitUntil allows for that state to arrive after some delay.
        click(R.id.dashboard)
        click(R.id.more)
        waitUntil("the switch on") { view<CompoundButton>(R.id.pinSwitch).isChecked }
        click(R.id.pinSwitch)
        waitFor<PincodeOffController>()
        assertEquals(2, router.backstackSize)
        // Opening the pin-off screen does not itself disable the pin.
        assertTrue(Prefs().isPincodeEnabled)
    }

    @Test
    fun linksAskTheSystemForBrowserStoreAndMail() {
        openAccount()
        click(R.id.clickableAreaTelegramBot)
        var telegram: Intent? = null
        // The first link may start after a delay, so polling keeps the first intent it finds
        // rather than overwriting it with a later null.
        waitUntil("the Telegram link") { telegram = telegram ?: nextIntent(); telegram != null }
        assertEquals(Intent.ACTION_VIEW, telegram!!.action)
        // Only the link's prefix is checked, and the value of the start parameter after it is left
        // open.
        assertTrue(telegram!!.dataString!!.startsWith("https://t.me/stand_in_trading_bot?start="))

        click(R.id.clickableAreaRate)
        // These two links are read straight after the click, with no waiting.
        assertEquals("https://play.google.com/store/apps/details?id=com.draritec", nextIntent()!!.dataString)
        click(R.id.clickableAreaPolicy)
        assertEquals("https://appvendor.example/en/privacy", nextIntent()!!.dataString)

        click(R.id.clickableAreaFeedback)
        // Feedback goes through a chooser, and the real mail intent travels inside its
        // EXTRA_INTENT with exactly one recipient.
        val chooser = nextIntent()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("feedback@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
