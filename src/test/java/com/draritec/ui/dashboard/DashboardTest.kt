/*
 * Tests the dashboard after a signed-in launch: its four figures, the linked exchange accesses,
 * pull to refresh, an account with nothing linked, and the two charts in a ViewPager, which show a
 * value when tapped. openDashboard signs in with the given email before launching, so the
 * dashboard loads that user's data.
 */
package com.draritec.ui.dashboard

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.account.exchanges.balance.BalanceAccessesController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardTest : AppTest() {

    private fun openDashboard(email: String = "alice@example.com") {
        signIn(email)
        launchSignedIn()
    }

    /**
     * Sends a down and an up event at the view's centre, 50 ms apart, straight to
     * dispatchTouchEvent. The chart's touch handling then sees a position, which performClick
     * would not give.
     */
    private fun tapCenter(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width / 2f, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.width / 2f, v.height / 2f, 0))
        idle()
    }

    /**
     * Total balance in USD, total balance in BTC, all-time profit and today's profit, in that
     * order.
     */
    private fun figures() = listOf(R.id.totalBalanceUsdAmount, R.id.totalBalanceBtcAmount, R.id.allTimeProfitUsdAmount,
        R.id.todayProfitAmount).map { text(it) }

    @Test
    fun dashboardShowsFiguresAndOpensBalancesAndNewBot() {
        openDashboard()
        waitUntil("the figures") { texts().contains("Main Binance") }
        // alice's BINANCE holdings at the stand-in's prices, and the profit of her deals
        assertEquals(listOf("$ 5200.00", "0.17333333 BTC", "$ 0.90", "$ 0.00"), figures())
        assertTrue(texts().containsAll(listOf("162.00 USDT", "0.90 USDT", "BTC/USDT")))

        tapRow("Main Binance")
        waitFor<BalanceAccessesController>()
        router.handleBack()
        idle()
        click(R.id.newBot)
        waitFor<SelectExchangeNewController>()
    }

    @Test
    fun pullToRefreshShowsAnAccessLinkedMeanwhile() {
        openDashboard()
        waitUntil("the figures") { texts().contains("Main Binance") }
        ExchangeRepositoryProvider.instance.createAccess(1, "key2", "secret2", "Second Binance", null).blockingGet()
        pull(view(R.id.swipeRefreshLayout))
        waitUntil("the second access") { texts().contains("Second Binance") }
        // The second access counts the same holdings again, so the total doubles: 2 × 5200 =
        // 10400.
        assertEquals("$ 10400.00", text(R.id.totalBalanceUsdAmount))
    }

    @Test
    fun emptyAccountShowsNoBalanceAndNoExchanges() {
        // A new user with no linked access shows zeros. The BTC total is shown as "0 BTC", with no
        // decimals.
        AuthRepositoryProvider.getInstance().signUp("dave", "dave@example.com", PASSWORD).blockingAwait()
        openDashboard("dave@example.com")
        assertEquals(listOf("$ 0.00", "0 BTC", "$ 0.00", "$ 0.00"), figures())
        assertEquals(0, view<RecyclerView>(R.id.accessPointsRecyclerView).childCount)
    }

    @Test
    fun chartsDrawTheFiguresAndReadOutATap() {
        openDashboard()
        waitUntil("the balance chart") { view<View>(R.id.usdtChart).isShown }
        tapCenter(view(R.id.usdtChart))
        assertTrue(view<View>(R.id.selectedValuesLayout).isShown)
        assertTrue(text(R.id.selectedValueUsdt).startsWith("$"))
        click(R.id.radioOneMonth)
        waitUntil("the month chart") { view<View>(R.id.usdtChart).isShown }

        // Page 1 of the pager holds the profit chart. Its view is looked up with a safe call
        // because the page may not be built yet.
        view<ViewPager>(R.id.chartsPager).currentItem = 1
        idle()
        waitUntil("the profit chart") { top.view!!.findViewById<View>(R.id.chart)?.isShown == true }
        tapCenter(view(R.id.chart))
        assertTrue(view<View>(R.id.selectedValue).isShown)
        assertTrue(text(R.id.selectedValue).startsWith("$"))
    }
}
