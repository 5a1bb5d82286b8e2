/*
 * Checks the main screen's bottom navigation: which tab controller each item shows, that the
 * chosen tab survives activity recreation, and that MainController replaces itself with pin setup
 * when setup has not been shown. currentTab reads the last controller on the first child router of
 * the top controller, and tab clicks a menu item and returns that controller. Prefs flags decide
 * whether launching reaches the tabs or gets diverted first.
 */
package com.draritec.ui.main

import android.view.View
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.util.Prefs
import com.draritec.ui.MainActivity
import com.draritec.ui.account.main.AccountController
import com.draritec.ui.bots.BotsController
import com.draritec.ui.dashboard.DashboardController
import com.draritec.ui.marketplace.MarketplaceController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainTest : AppTest() {

    /**
     * The tabs live in the first child router of the top controller, and the visible one is its
     * last backstack entry.
     */
    private val currentTab: Controller
        get() = top.childRouters.first().backstack.last().controller

    private fun tab(id: Int): Controller {
        // Clicks the menu item's own view inside BottomNavigationView, the way a user's tap
        // reaches it, rather than setting selectedItemId.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).findViewById<View>(id).performClick()
        idle()
        return currentTab
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        signIn()
        launchSignedIn()
        waitFor<MainController>()
        assertTrue(currentTab is DashboardController)
        assertTrue(tab(R.id.bots) is BotsController)
        assertTrue(tab(R.id.marketplace) is MarketplaceController)
        assertTrue(tab(R.id.more) is AccountController)
        assertTrue(tab(R.id.dashboard) is DashboardController)
    }

    @Test
    fun theChosenTabStaysWhenTheActivityIsRecreated() {
        signIn()
        // Both flags are set so that the activity opens the tabs directly and does not divert to
        // pin setup or the Telegram screen.
        Prefs().isSetupPinpadShowed = true
        Prefs().isTelegramShowed = true
        val started = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = started.get()
        waitFor<MainController>()
        tab(R.id.marketplace)
        // recreate() builds a new activity instance, so the activity field is swapped for it
        // before currentTab is read.
        activity = started.recreate().get()
        idle()
        assertTrue(currentTab is MarketplaceController)
        assertEquals(R.id.marketplace, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun mainOpensPinSetupInItsPlace() {
        // Alice, signed in afresh, reaches the main tabs the way the two-factor screen sends her.
        launch()
        signIn()
        // With isSetupPinpadShowed still false, MainController hands over to PincodeController. A
        // backstack size of 1 shows it replaced the root instead of pushing on top of it, and it
        // records that setup was shown.
        router.setRoot(RouterTransaction.with(MainController()))
        waitFor<PincodeController>()
        assertEquals(1, router.backstackSize)
        assertTrue(Prefs().isSetupPinpadShowed)
    }
}
