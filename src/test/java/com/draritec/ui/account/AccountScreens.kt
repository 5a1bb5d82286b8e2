package com.draritec.ui.account

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.account.main.AccountController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.main.StartTradingController
import org.robolectric.Shadows.shadowOf

/** The way a signed-in user reaches the Account tab, shared by the account screens' tests. */
abstract class AccountScreens : AppTest() {

    /** Signs in (pin setup already offered), starts the app and taps the Account tab. */
    fun openAccount(email: String = "alice@example.com", password: String = PASSWORD) {
        signIn(email, password)
        Prefs().isSetupPinpadShowed = true
        Prefs().isTelegramShowed = true
        launch()
        // A user with nothing linked is offered Start trading first; Back leaves it.
        if (top is StartTradingController) back()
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

    /** The row of the shown list that holds [text], as the user taps it. */
    fun row(text: String): View {
        var v: View = find(top.view!!) { it is TextView && it.text.toString() == text }
            ?: error("No row \"$text\"; on screen: ${texts()}")
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    fun tapRow(text: String) {
        row(text).performClick()
        idle()
    }

    /** What the app last asked the system to start (browser, store, mail chooser). */
    fun nextIntent(): Intent? = shadowOf(activity.application).nextStartedActivity

    private fun find(v: View, test: (View) -> Boolean): View? = when {
        v.visibility != View.VISIBLE -> null
        test(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), test) }
        else -> null
    }
}
