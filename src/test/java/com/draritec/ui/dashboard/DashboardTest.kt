package com.draritec.ui.dashboard

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.util.Prefs
import com.draritec.ui.account.exchanges.balance.BalanceAccessesController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardTest : AppTest() {

    private fun openDashboard() {
        signIn()
        Prefs().isSetupPinpadShowed = true
        Prefs().isTelegramShowed = true
        launch()
    }

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun tapCenter(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width / 2f, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.width / 2f, v.height / 2f, 0))
        idle()
    }

    @Test
    fun dashboardShowsFiguresAndOpensBalancesAndNewBot() {
        openDashboard()
        waitUntil("the figures") { text(R.id.totalBalanceUsdAmount).startsWith("$") && texts().contains("Main Binance") }
        assertTrue(text(R.id.totalBalanceBtcAmount).endsWith("BTC"))
        assertTrue(text(R.id.allTimeProfitUsdAmount).startsWith("$"))
        assertTrue(text(R.id.todayProfitAmount).startsWith("$"))
        println("DASHBOARD: " + texts())

        val row = top.view!!.findViewById<View>(R.id.accessPointsRecyclerView)
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "Main Binance") v
        else if (v is android.view.ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        var c = find(row)!!
        while (!c.hasOnClickListeners()) c = c.parent as View
        // The row's safe-click listener drops taps in the first second after boot (Robolectric's clock starts at 0).
        repeat(3) { idle() }
        c.performClick()
        waitFor<BalanceAccessesController>()
        router.handleBack()
        idle()
        click(R.id.newBot)
        waitFor<SelectExchangeNewController>()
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

        view<ViewPager>(R.id.chartsPager).currentItem = 1
        idle()
        waitUntil("the profit chart") { top.view!!.findViewById<View>(R.id.chart)?.isShown == true }
        tapCenter(view(R.id.chart))
        assertTrue(view<View>(R.id.selectedValue).isShown)
        assertTrue(text(R.id.selectedValue).startsWith("$"))
    }
}
