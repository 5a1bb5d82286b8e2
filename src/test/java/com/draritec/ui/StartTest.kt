/*
 * Checks which screen the app opens at launch. The outcome depends on whether a user is signed in,
 * whether pin setup has already been offered, and whether a pin is stored and enabled.
 */
package com.draritec.ui

import com.draritec.AppTest
import com.draritec.data.util.Prefs
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodeauth.PincodeAuthController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun freshInstallOpensOnboarding() {
        launch()
        assertTrue(top is OnboardingController)
        assertTrue(texts().containsAll(listOf("Log in", "Sign up")))
    }

    @Test
    fun signedInStartPicksPinUnlockPinSetupOrMainTabs() {
        signIn()
        launch()
        assertTrue("no pin setup shown yet: pin setup", top is PincodeController)

        // The relaunch marks pin setup as already offered, so the app skips it, and with no pin
        // stored the main tabs come up instead.
        launchSignedIn()
        assertTrue("pin setup shown, no pin: main tabs", top is MainController)

        // The pin value and the enabled flag are both written before this relaunch.
        Prefs().pincode = "1234abcdefg12345"
        Prefs().isPincodeEnabled = true
        launch()
        assertTrue("pin set: pin unlock", top is PincodeAuthController)
    }
}
