/*
 * Covers the Telegram screen that appears once the pin setup flag is set but the Telegram flag is
 * not. The open button must start a VIEW intent for a t.me link carrying a start parameter, while
 * "later" goes to the main tabs or to pin setup, depending on isSetupPinpadShowed.
 */
package com.draritec.ui.main

import android.content.Intent
import com.bluelinelabs.conductor.RouterTransaction
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.util.Prefs
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.telegram.TelegramController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TelegramTest : AppTest() {

    /** Alice after pin setup: the main tabs send her to the Telegram screen once. */
    private fun openTelegram(): TelegramController {
        signIn()
        // Only the pin setup flag is set, leaving isTelegramShowed as it is, so launch lands on
        // the Telegram screen.
        Prefs().isSetupPinpadShowed = true
        launch()
        return waitFor()
    }

    @Test
    fun telegramLinkOpensInTheBrowser() {
        openTelegram()
        click(R.id.openTelegramButton)
        waitFor<MainController>()
        // Robolectric records the activity started by the button without opening it, so the
        // intent's action and data can be checked.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The regex requires a t.me link with a non-empty word path and a start query of word
        // characters.
        assertTrue(intent.dataString!!, intent.dataString!!.matches(Regex("https://t\\.me/\\w+\\?start=\\w+")))
    }

    @Test
    fun laterGoesToMainTabsOrPinSetup() {
        openTelegram()
        click(R.id.later)
        waitFor<MainController>()

        // Start trading's "not now" opens Telegram before the pin setup was shown.
        Prefs().isSetupPinpadShowed = false
        // Replaces the whole backstack with a fresh TelegramController, so "later" runs again with
        // the pin setup flag false.
        router.setRoot(RouterTransaction.with(TelegramController()))
        waitFor<TelegramController>()
        click(R.id.later)
        waitFor<PincodeController>()
    }
}
