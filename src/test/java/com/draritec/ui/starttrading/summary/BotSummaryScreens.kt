package com.draritec.ui.starttrading.summary

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.util.Prefs
import org.junit.Assert.assertTrue

/** The old bot flow's screens (bot summary and the screens before it), shared by their tests. */
abstract class BotSummaryScreens : AppTest() {

    /** Alice signed in, pin setup and Telegram already offered. */
    fun signedIn() {
        signIn()
        Prefs().isSetupPinpadShowed = true
        Prefs().isTelegramShowed = true
    }

    /** Taps a toolbar menu item; false when the item is disabled and nothing happened. */
    fun menu(id: Int): Boolean = view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0).also { idle() }

    fun back() {
        val toolbar = view<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }

    /** Opens the editor of a summary [row], lets [change] work on it and saves. */
    fun edit(row: Int, change: () -> Unit) {
        val summary = top
        click(row)
        waitUntil("the editor") { top !== summary }
        change()
        assertTrue(menu(R.id.item_save))
        waitUntil("the summary") { top === summary }
    }
}
