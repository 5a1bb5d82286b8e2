/*
 * Checks the My Bots screen: the Active and Inactive tab titles with their counts, a row's text
 * and progress bar, and where a bot goes once it has no deal and is not active. page finds the
 * child router page whose title ordinal matches the tab index. Each test prepares the data through
 * the repositories first and only then opens the screen.
 */
package com.draritec.ui.mybots

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.bot.BotDetailController
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MyBotsTest : AppTest() {

    /**
     * Reads each tab's title text, including the count in brackets.
     */
    private fun tabTitles() = view<TabLayout>(R.id.tabs).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * Page controllers sit at the root of the child routers, and the one whose title ordinal
     * equals index is taken.
     */
    private fun page(index: Int) = (top as MyBotsController).childRouters.let { routers ->
        routers.map { it.backstack.firstOrNull()?.controller }.filterIsInstance<com.draritec.ui.mybots.page.MyBotsPageController>()
            .first { it.title.ordinal == index }
    }

    @Test
    fun activeBotWithItsProgressOpens() {
        signIn()
        openMyBots()
        waitUntil("tabs") { tabTitles() == listOf("Active (1)", "Inactive (0)") }
        val rows = page(0).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("row") { rows.childCount == 1 }
        val row = rows.getChildAt(0)
        assertTrue(texts(row).containsAll(listOf("BTC long", "1.5%")))
        // The bar must show exactly the take-profit progress the repository reports for deal 4.
        val progress = DealsRepositoryProvider.instance.getTakeProfitProgress(4).blockingGet()!!
        waitUntil("progress") { row.findViewById<ProgressBar>(R.id.progressbar).progress == progress }
        row.performClick()
        idle()
        waitFor<BotDetailController>()
    }

    @Test
    fun botWithoutDealOrActivityIsOnTheInactivePage() {
        signIn()
        // With bot 1 deactivated and deal 4 cancelled, the bot counts as inactive, and the Active
        // page shows its empty text.
        BotsRepositoryProvider.instance.deactivateBot(1).blockingGet()
        DealsRepositoryProvider.instance.cancelDeal(4).blockingGet()
        openMyBots()
        waitUntil("tabs") { tabTitles() == listOf("Active (0)", "Inactive (1)") }
        // Selecting the Inactive page makes its list lay out rows.
        view<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        val rows = page(1).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("row") { rows.childCount == 1 }
        assertTrue(texts(rows.getChildAt(0)).contains("Off"))
        view<ViewPager>(R.id.viewPager).currentItem = 0
        idle()
        waitForText("No Active bots")
    }
}
