/*
 * Tests the Marketplace tab's list and its filters: sections and cards, chips that open bottom
 * sheets, the full filters screen, instrument search, and the "see all" list of one section.
 * openMarketplace signs in and selects the tab. bots and headers read the adapter's items by type,
 * so assertions do not depend on what is on screen. tap and find look up views by visible text
 * through the view tree, dialogView gives the bottom sheet's tree, and chipsEnd scrolls the chip
 * bar so its trailing chips exist.
 */
package com.draritec.ui.marketplace

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.model.marketplace.MarketplaceEditorsListViewModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceHeaderViewModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.stub.BackendStub
import com.draritec.ui.marketplace.filters.screen.FilterController
import com.draritec.ui.marketplace.filters.search.FilterSearchController
import com.draritec.ui.marketplace.list.MarketplaceListController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

class MarketplaceTest : AppTest() {

    private fun openMarketplace(): MarketplaceController {
        signIn()
        launchSignedIn()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.marketplace
        val mp = tab() as MarketplaceController
        waitUntil("the bot list") { bots(mp).isNotEmpty() }
        return mp
    }

    private fun tab() = top.childRouters.first().backstack.last().controller

    /**
     * Returns empty while the controller has no view, so the waits do not touch the adapter before
     * it is set up.
     */
    private fun bots(mp: MarketplaceController) =
        if (mp.view == null) emptyList() else mp.adapter.items.filterIsInstance<MarketplaceItemViewModel>()

    private fun headers(mp: MarketplaceController) =
        mp.adapter.items.filterIsInstance<MarketplaceHeaderViewModel>().map { it.item }

    /** Taps the first clickable view holding [text] (or its clickable parent) under [root]. */
    private fun tap(text: String, root: View = activity.window.decorView) {
        // find searches depth first, so when several shown TextViews carry the text, the first in
        // view order wins.
        val v = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: error("No \"$text\" on screen: ${texts(root)}")
        var c: View = v
        // A label itself is often not clickable, so the walk climbs to the nearest clickable
        // ancestor. If none is clickable, it stops at the outermost View and clicks that.
        while (!c.isClickable && c.parent is View) c = c.parent as View
        c.performClick()
        idle()
    }

    /**
     * Pre-order search: the view itself is tested first, then each child subtree in order, and the
     * first match found is returned.
     */
    private fun find(v: View, p: (View) -> Boolean): View? {
        if (p(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), p)?.let { return it }
        return null
    }

    /** Scrolls the chip bar to its last chip. */
    private fun chipsEnd(mp: MarketplaceController) {
        val rv = mp.view!!.findViewById<RecyclerView>(R.id.filters_RecyclerView)
        // Only laid-out chips are children, so the bar is scrolled to its last position to bring
        // the trailing chips such as "Clear all" onto the screen.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        idle()
    }

    /**
     * The chip filters open in a dialog window, whose views are outside the activity's decor view.
     */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Drawn with native graphics, so that texts take their real widths. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tabShowsSectionsAndBottomSheetChipFilters() {
        val mp = openMarketplace()
        assertEquals(listOf(MarketplaceHeader.TOP_PERFORMERS, MarketplaceHeader.EDITORS_PICK, MarketplaceHeader.ALL_BOTS), headers(mp))
        // 3 top performers plus the 8 bots of All bots. The editors' picks are a single horizontal
        // row item, not bot items.
        assertEquals(3 + 8, bots(mp).size)
        // The top performers must be the three highest profits among the All bots items, in
        // descending order.
        assertEquals(bots(mp).drop(3).map { it.profit!! }.sortedDescending().take(3), bots(mp).take(3).map { it.profit })
        val picks = mp.adapter.items.filterIsInstance<MarketplaceEditorsListViewModel>().single()
        assertEquals(setOf(1, 3, 4), picks.items!!.map { it.id }.toSet())
        assertTrue(texts().containsAll(listOf("Strategy", "Template", "Market", "Top performers")))
        // The first top performer and the first editors' pick (a narrow card in a horizontal row)
        // show their pair and exchange, at no more than half the screen's height
        val list = mp.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // A card passes if it is no taller than half the window and both the ticker and the
        // exchange labels were measured wider than zero.
        fun showsItsPair(card: View) = assertTrue(card.height <= activity.window.decorView.height / 2 &&
            listOf(R.id.ticker_TextView, R.id.exchange_TextView).all { card.findViewById<View>(it).width > 0 })
        // Position 1 is the first bot under the first section header.
        showsItsPair(list.findViewHolderForAdapterPosition(1)!!.itemView)
        val picksRow = mp.adapter.items.indexOfFirst { it is MarketplaceEditorsListViewModel }
        list.scrollToPosition(picksRow)
        idle()
        // The picks row is itself a horizontal RecyclerView, and its first child is the first
        // pick's card.
        showsItsPair((list.findViewHolderForAdapterPosition(picksRow)!!.itemView as RecyclerView).getChildAt(0))

        tap("Strategy")
        tap("Short", dialogView())
        // A filtered list drops the section headers and shows only the 3 Short bots, with "Short"
        // shown on the chip.
        waitUntil("short bots only") { bots(mp).size == 3 }
        assertTrue(bots(mp).all { it.strategy == "Short" })
        assertTrue(headers(mp).isEmpty())
        assertTrue(texts().contains("Short"))

        chipsEnd(mp)
        tap("Clear all")
        waitUntil("the full list") { bots(mp).size == 11 }
        assertTrue("Clear all" !in texts())
    }

    /** Taps the first chip, which opens the filters screen. */
    private fun openFilters(mp: MarketplaceController) {
        mp.view!!.findViewById<RecyclerView>(R.id.filters_RecyclerView).getChildAt(0).performClick()
        idle()
        waitFor<FilterController>()
    }

    @Test
    fun filterScreenAppliesAndClearsAll() {
        val mp = openMarketplace()
        // A choice left with Back is not applied, not even by the next pull to refresh
        openFilters(mp)
        click(R.id.long_Switch)
        // Leaving with Back must discard the toggled switch, and a pull to refresh afterwards must
        // still load the unfiltered list.
        activity.onBackPressed()
        idle()
        val pulled = System.currentTimeMillis()
        pull(view(R.id.swipeRefreshLayout))
        // Waits until BackendStub answers a request made after the pull. settle then lets the
        // reload reach the adapter before the count is checked.
        waitUntil("the reload") { BackendStub.lastAnswer > pulled }
        settle()
        assertEquals(11, bots(mp).size)

        openFilters(mp)
        click(R.id.long_Switch)
        tap("BINANCE_FUTURES")
        click(R.id.button_Apply)
        waitUntil("the filtered list") { top !is FilterController && bots(mp).size == 1 }
        // Long together with BINANCE_FUTURES leaves only bot 5, and the chip bar counts one chosen
        // exchange.
        assertEquals(5, bots(mp).single().id)
        chipsEnd(mp)
        assertTrue(texts().containsAll(listOf("Exchanges: 1", "Clear all")))
        // openFilters clicks the first laid-out chip, so the bar is scrolled back to the start
        // before the filters are opened again.
        mp.view!!.findViewById<RecyclerView>(R.id.filters_RecyclerView).scrollToPosition(0)
        idle()

        openFilters(mp)
        click(R.id.clear_all_TextView)
        click(R.id.button_Apply)
        waitUntil("the full list") { top !is FilterController && bots(mp).size == 11 }
        assertTrue("Exchanges: 1" !in texts())
    }

    @Test
    fun instrumentSearchNarrowsPicksAndCancels() {
        val mp = openMarketplace()
        click(R.id.search_ImageView)
        waitFor<FilterSearchController>()
        waitUntil("the instruments") { texts().containsAll(listOf("BNB/USDT", "BTC/USDT", "ETH/USDT", "LTC/USDT")) }
        // The search field carries the id orderVolumeInput_EditText, and typing "xyz" there
        // matches no instrument.
        type(R.id.orderVolumeInput_EditText, "xyz")
        waitUntil("the empty result") { view<View>(R.id.empty_title_TextView).isShown }
        type(R.id.orderVolumeInput_EditText, "eth")
        waitUntil("ETH only") { "ETH/USDT" in texts() && "BTC/USDT" !in texts() }
        tap("ETH/USDT")
        // Picking an instrument closes the search and leaves the 2 ETH/USDT bots, with the
        // instrument shown in the bar.
        waitUntil("the ETH bots") { top !is FilterSearchController && bots(mp).size == 2 }
        assertTrue(bots(mp).all { it.instrument == "ETH/USDT" })
        assertTrue(texts().contains("ETH/USDT"))

        click(R.id.search_ImageView)
        waitFor<FilterSearchController>()
        click(R.id.cancel_TextView)
        // Cancel drops the instrument filter: all 11 bots and the default chips come back.
        waitUntil("the full list") { top !is FilterSearchController && bots(mp).size == 11 }
        assertTrue(texts().containsAll(listOf("Strategy", "Template")))
    }

    @Test
    fun seeAllListsOneSection() {
        val mp = openMarketplace()
        val best = bots(mp).take(3).map { it.id }
        // find is depth first, so the first "see all" shown is tapped, which belongs to the top
        // performers.
        tap("see all")
        waitUntil("the section list") { tab() is MarketplaceListController }
        val list = tab() as MarketplaceListController
        assertTrue(texts().contains("Top performers"))
        val rv = list.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The section list shows 8 bots, and its first three must be the same top performers, in
        // the same order.
        waitUntil("the bots") { rv.adapter!!.itemCount == 8 }
        assertEquals(best, (0 until 3).map { ((rv.adapter as com.draritec.core.adapter.RecyclerListAdapter).items[it] as MarketplaceItemViewModel).id })
    }
}
