/*
 * Walks through the onboarding pages with synthetic swipes. On each page it checks which item is
 * fully visible and that the page's title, taken from the onboarding string array, is shown. It
 * then checks that the log in and sign up buttons push their screens.
 */
package com.draritec.ui.auth

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.ui.auth.signin.SignInController
import com.draritec.ui.auth.signup.SignUpController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingTest : AppTest() {

    /** A finger drag from right to left across most of the pages' width. */
    private fun swipeLeft(pages: RecyclerView) {
        val y = pages.height / 2f
        val start = SystemClock.uptimeMillis()
        // Five points from 90% to 10% of the width, 100 ms apart, make up one down event, three
        // moves and one up event.
        val xs = listOf(0.9f, 0.7f, 0.5f, 0.3f, 0.1f).map { it * pages.width }
        xs.forEachIndexed { i, x ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                xs.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // Every event shares the same down time, so together they form one gesture, and the
            // meta state is 0.
            pages.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100L, action, x, y, 0))
        }
        idle()
    }

    @Test
    fun pagesSwipeAndButtonsOpenSignInAndSignUp() {
        launch()
        val pages = view<RecyclerView>(R.id.recyclerView)
        val layout = pages.layoutManager as LinearLayoutManager
        val titles = activity.resources.getStringArray(R.array.onboarding)
        // Each of the four passes checks the current page and then swipes, so the last swipe is
        // made from page 3.
        for (page in 0..3) {
            assertEquals(page, layout.findFirstCompletelyVisibleItemPosition())
            assertTrue(texts().contains(titles[page]))
            swipeLeft(pages)
        }
        // Swiping past the last page leaves that page in place.
        assertEquals("the last page stays", 3, layout.findFirstCompletelyVisibleItemPosition())

        click(R.id.login)
        assertTrue(top is SignInController)
        // Back returns to onboarding, so the sign-up button can be reached.
        activity.onBackPressed()
        idle()
        click(R.id.signup)
        assertTrue(top is SignUpController)
    }
}
