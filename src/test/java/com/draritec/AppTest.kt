package com.draritec

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.draritec.data.Storage
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.stub.BackendStub
import com.draritec.ui.MainActivity
import com.draritec.ui.mybots.MyBotsController
import com.draritec.ui.starttrading.selectstrategynew.SelectTradingStrategyController
import com.draritec.ui.starttrading.selecttraidingpairnew.SelectTradingPairController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Base of the app's tests: the back-end stand-in on the base URL's port (fresh for each test),
 * MainActivity under Robolectric, and the user's taps and reads on the screen that shows.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    companion object {
        const val PASSWORD = "Secret123"

        @BeforeClass
        @JvmStatic
        fun startBackend() = BackendStub.start()

        @AfterClass
        @JvmStatic
        fun stopBackend() = BackendStub.stop()
    }

    lateinit var activity: MainActivity

    /** A fresh back end, and no keys kept from another test (Storage holds on to its preferences). */
    @Before
    fun resetBackend() {
        BackendStub.reset()
        Storage.removeApiToken()
        Storage.removeSecretKey()
    }

    /** Signs in through the app's repository, as a returning user has done before this start. */
    fun signIn(email: String = "alice@example.com", password: String = PASSWORD) =
        AuthRepositoryProvider.getInstance().auth(email, password).blockingAwait()

    fun launch(): MainActivity {
        // The device has been up a while: the app ignores taps in its first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle() // the first screen's loads have answered
        return activity
    }

    /** MainActivity's router: Conductor hands back the router already attached to the container. */
    val router: Router
        get() = Conductor.attachRouter(activity, activity.findViewById<CoordinatorLayout>(R.id.controller_container), null)

    /** Starts the app for a signed-in user who has been offered pin setup and Telegram before. */
    fun launchSignedIn(): MainActivity {
        Prefs().isSetupPinpadShowed = true
        Prefs().isTelegramShowed = true
        return launch()
    }

    /** Starts the app signed in, then the Account tab's "old bots" (My bots). */
    fun openMyBots(): MyBotsController {
        launchSignedIn()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.more
        idle()
        click(R.id.clickableDCABotsOld)
        return waitFor()
    }

    /** The pair screen from the strategy screen: base (or quote) coin, then the other one, then Done. */
    fun pickPair(first: String, second: String) {
        click(R.id.base_currency_button)
        waitFor<SelectTradingPairController>()
        tapRow(first)
        tapRow(second)
        click(R.id.done_button)
        waitFor<SelectTradingStrategyController>()
    }

    /** Opens [controller] on top, as the screen that opens it does. */
    fun push(controller: Controller) {
        router.pushController(RouterTransaction.with(controller))
        idle()
    }

    /** The controller on top of the activity's back stack. */
    val top: Controller
        get() = router.backstack.last().controller

    /** Runs what is due on the main thread, with time for transitions. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Lets the main thread run until [condition] holds, while answers come from the stand-in. */
    fun waitUntil(what: String = "the condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what; on screen: ${texts()}")
            Thread.sleep(20)
        }
    }

    /** Lets the answers already asked for arrive: the stand-in has been quiet for a moment. */
    fun settle() = waitUntil("a quiet back end") { System.currentTimeMillis() - BackendStub.lastAnswer > 300 }

    inline fun <reified T : Controller> waitFor(): T {
        waitUntil(T::class.java.simpleName) { top is T }
        return top as T
    }

    /** The texts of the visible screen, top to bottom. */
    fun texts(view: View = activity.window.decorView): List<String> = when {
        view.visibility != View.VISIBLE && view !== activity.window.decorView -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun waitForText(text: String) = waitUntil("\"$text\"") { texts().any { it.contains(text) } }

    /** The rows of the lists on the screen. */
    fun rows(): List<View> {
        fun find(v: View): List<View> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }
            v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
            else -> emptyList()
        }
        return find(top.view!!)
    }

    /** The row that shows [text], once it is there. */
    fun row(text: String): View {
        waitUntil("the row \"$text\"") { rows().any { texts(it).contains(text) } }
        return rows().first { texts(it).contains(text) }
    }

    fun tapRow(text: String) {
        settle()
        row(text).performClick()
        idle()
    }

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun <T : View> view(id: Int): T = top.view!!.findViewById<T>(id) ?: error("No view ${activity.resources.getResourceEntryName(id)}")

    /**
     * A user's tap once the screen has its answers, a second after the last tap (the app ignores
     * quicker taps on one view).
     */
    fun click(id: Int) {
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<View>(id).performClick()
        idle()
    }

    /** A pull on a [SwipeRefreshLayout]: the listener that the gesture fires. */
    fun pull(layout: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    fun type(id: Int, text: String) {
        view<TextView>(id).text = text
        idle()
    }
}
