/*
 * Covers the access code across its lifecycle: setup with confirmation, unlocking at launch,
 * "Forgot?", switching it off from the Account tab, and sign-out after repeated wrong codes. enter
 * taps keypad buttons through the digits map. signedInWithPin writes the stored Prefs values of a
 * returning user with code 1234. The wrong-code message lasts until the main looper has been
 * advanced by one second.
 */
package com.draritec.ui.pincode

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.bluelinelabs.conductor.Controller
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.data.util.Prefs
import com.draritec.ui.account.main.AccountController
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodeauth.PincodeAuthController
import com.draritec.ui.pincode.pincodeoff.PincodeOffController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.telegram.TelegramController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

class PincodeTest : AppTest() {

    /**
     * Maps each keypad character to its button id, and getValue throws for any character not in
     * the map.
     */
    private val digits = mapOf(
        '0' to R.id.zero, '1' to R.id.one, '2' to R.id.two, '3' to R.id.three, '4' to R.id.four,
        '5' to R.id.five, '6' to R.id.six, '7' to R.id.seven, '8' to R.id.eight, '9' to R.id.nine
    )

    private fun enter(pin: String) = pin.forEach { click(digits.getValue(it)) }

    /** A returning user who set the pin 1234 at an earlier start (as the pin setup screen stores it). */
    private fun signedInWithPin() {
        // Both screens shown after setup are marked as already seen, so launch goes straight to
        // the code prompt.
        signIn()
        Prefs().isSetupPinpadShowed = true
        Prefs().isTelegramShowed = true
        // The stored value is in the form the pin setup screen writes, and the prompt accepts 1234
        // against it.
        Prefs().pincode = "1234abcdefg12345"
        Prefs().isPincodeEnabled = true
    }

    private fun tab(id: Int): Controller {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).findViewById<View>(id).performClick()
        idle()
        return top.childRouters.first().backstack.last().controller
    }

    @Test
    fun pinIsSetAndConfirmedThenAsksAtTheNextStart() {
        signIn()
        launch()
        assertTrue(top is PincodeController)
        // The first four digits switch the screen to confirmation, and the second four, if they
        // match, store the code and move on.
        enter("1234")
        assertEquals("Confirm access code", text(R.id.title))
        enter("1234")
        waitFor<TelegramController>()

        launch()
        assertTrue(top is PincodeAuthController)
    }

    @Test
    fun mismatchIsRefusedAndLaterSkipsThePin() {
        signIn()
        launch()
        enter("1234")
        // A mismatching confirmation keeps the setup screen with an error title and leaves the
        // code disabled.
        enter("4321")
        assertEquals("Incorrect confirmation, try again", text(R.id.title))
        assertTrue(top is PincodeController)
        assertFalse(Prefs().isPincodeEnabled)
        // "Forgot?" keeps the typed digits off the screen
        enter("12")
        click(R.id.forgot)
        assertEquals("Later", text(R.id.later))

        // "Later" still marks pin setup as shown, so it is not offered again, but leaves no code
        // enabled.
        click(R.id.later)
        waitFor<TelegramController>()
        assertTrue(Prefs().isSetupPinpadShowed)
        assertFalse(Prefs().isPincodeEnabled)
    }

    @Test
    fun pinUnlocksAndAWrongPinIsRefused() {
        signedInWithPin()
        launch()
        assertTrue(top is PincodeAuthController)
        enter("1111")
        assertEquals("Access denied", text(R.id.access))
        // "Access denied" is shown until one second of main-looper time passes, after which the
        // prompt returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Access code", text(R.id.access))
        assertTrue(top is PincodeAuthController)
        enter("1234")
        waitFor<MainController>()
    }

    @Test
    fun forgotSignsOutToOnboarding() {
        signedInWithPin()
        launch()
        click(R.id.forgot)
        // Confirming "Forgot?" signs out: the API token is gone, and the next launch opens
        // onboarding as well.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(top is OnboardingController)
        assertNull(Storage.getApiToken())

        launch()
        assertTrue(top is OnboardingController)
    }

    @Test
    fun pinIsSwitchedOffFromTheAccountTab() {
        signedInWithPin()
        launch()
        enter("1234")
        waitFor<MainController>()
        val account = tab(R.id.more) as AccountController
        // The switch is checked because the code is enabled, and tapping it asks for the code
        // before turning it off.
        val pinSwitch = account.view!!.findViewById<SwitchCompat>(R.id.pinSwitch)
        assertTrue(pinSwitch.isChecked)
        pinSwitch.performClick()
        idle()
        waitFor<PincodeOffController>()

        enter("1111")
        assertEquals("Access denied", text(R.id.access))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A wrong code leaves the code enabled, and only the right one turns it off.
        assertTrue(Prefs().isPincodeEnabled)
        enter("1234")
        waitFor<MainController>()
        assertFalse(Prefs().isPincodeEnabled)

        launch()
        assertTrue("no pin asked at the next start", top is MainController)
    }

    @Test
    fun fiveWrongPinsInARowSignOut() {
        // Each wrong attempt also waits out the one-second message, so the next digits reach a
        // ready keypad.
        fun wrongPin() {
            enter("1111")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        signedInWithPin()
        launch()
        // A right pin starts the count again
        repeat(4) { wrongPin() }
        enter("1234")
        waitFor<MainController>()
        (tab(R.id.more) as AccountController).view!!.findViewById<SwitchCompat>(R.id.pinSwitch).performClick()
        idle()
        waitFor<PincodeOffController>()
        repeat(4) { wrongPin() }
        assertTrue(top is PincodeOffController)
        wrongPin()
        waitFor<OnboardingController>()
        assertNull(Storage.getApiToken())
        // Signing out this way also clears the stored code.
        assertEquals("", Prefs().pincode)

        signedInWithPin()
        launch()
        // On the launch prompt, five wrong codes in a row sign out as well.
        repeat(5) { wrongPin() }
        waitFor<OnboardingController>()
        assertNull(Storage.getApiToken())
    }
}
