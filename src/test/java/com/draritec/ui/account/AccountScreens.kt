package com.draritec.ui.account

import android.content.Intent
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.ui.account.main.AccountController
import com.draritec.ui.main.MainController
import org.robolectric.Shadows.shadowOf

/** The way a signed-in user reaches the Account tab, shared by the account screens' tests. */
abstract class AccountScreens : AppTest() {

    /** Signs in (pin setup already offered), starts the app and taps the Account tab. */
    fun openAccount(email: String = "alice@example.com", password: String = PASSWORD) {
        signIn(email, password)
        launchSignedIn()
        waitFor<MainController>()
        click(R.id.more)
        waitUntil("the account menu") { account() != null }
    }

    /** A new user (Trial plan, nothing linked) signed up through the app's repository. */
    fun signUp(name: String = "dave"): String {
        AuthRepositoryProvider.getInstance().signUp(name, "$name@example.com", PASSWORD).blockingAwait()
        return "$name@example.com"
    }

    /** The Account tab's controller inside MainController's child router. */
    fun account(): AccountController? =
        top.childRouters.flatMap { it.backstack }.map { it.controller }.filterIsInstance<AccountController>().firstOrNull()

    fun back() {
        activity.onBackPressed()
        idle()
    }

    /** What the app last asked the system to start (browser, store, mail chooser). */
    fun nextIntent(): Intent? = shadowOf(activity.application).nextStartedActivity
}
