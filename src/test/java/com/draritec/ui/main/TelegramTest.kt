package com.draritec.ui.main

import android.content.Intent
import android.os.Looper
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
import java.time.Duration

class TelegramTest : AppTest() {

    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(id)
    }

    /** Alice after pin setup: the main tabs send her to the Telegram screen once. */
    private fun openTelegram(): TelegramController {
        signIn()
        Prefs().isSetupPinpadShowed = true
        launch()
        return waitFor()
    }

    @Test
    fun telegramLinkOpensInTheBrowser() {
        openTelegram()
        tap(R.id.openTelegramButton)
        waitFor<MainController>()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!, intent.dataString!!.matches(Regex("https://t\\.me/\\w+\\?start=\\w+")))
    }

    @Test
    fun laterGoesToMainTabsOrPinSetup() {
        openTelegram()
        tap(R.id.later)
        waitFor<MainController>()

        // Start trading's "not now" opens Telegram before the pin setup was shown.
        Prefs().isSetupPinpadShowed = false
        router.setRoot(RouterTransaction.with(TelegramController()))
        waitFor<TelegramController>()
        tap(R.id.later)
        waitFor<PincodeController>()
    }
}
