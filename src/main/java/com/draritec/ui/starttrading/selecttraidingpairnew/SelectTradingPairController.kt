/*
 * Lets the user pick a base coin and a quote coin for an exchange and hands the matching pair back
 * to the target controller. Arguments arrive in a Bundle, and the presenter built from them
 * delivers pair lists through sortPairs, which keeps the list in pairsNew and shows it through the
 * adapter. Tab changes, searches and item clicks all go back to the presenter with the active tab
 * flag and both chosen coins. The chosen pair is held in instrument until it is reported, then set
 * to null so that onDetach does not report it a second time.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.Router
import com.google.android.material.tabs.TabLayout
import com.draritec.App
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.pairmodel.Coin
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selecttraidingpairnew.page.SelectTradingPairAdapter
import kotlinx.android.synthetic.main.controller_select_trading_pair_new.*

class SelectTradingPairController: BaseController, SelectTradingPairView {

    // The target controller must implement this, because every exit path casts targetController to
    // it.
    interface SelectTradingPairListener {
        fun onPairSelected(instrument: PairResponse?)
    }

    @InjectPresenter
    lateinit var presenter: SelectTradingPairPresenter
    lateinit var searchView: SearchView

    // Starts as the pair passed in and is recomputed after each coin click; null means there is
    // nothing left to report.
    private var instrument: PairResponse? = null
    private val adapter = SelectTradingPairAdapter {
        onCurrencyItemClick(
            it
        )
    }

    // True while the Base Currency tab at position 0 is active; it is passed to the presenter on
    // every search and sort.
    private var isBase = false
    // Holds the latest full list from the presenter; search and getInstrument work on it, not on
    // the filtered adapter list.
    private var pairsNew = mutableListOf<PairResponse>()

    private var handler: Handler = Handler()

    // Holds the coin chosen on each tab; tapping the chosen coin again clears it.
    private var baseItem: Coin?=null
    private var quoteItem: Coin?=null

    // Only exchangeName is set, so the other keys read as false or 0 through the Bundle getters.
    constructor(exchangeName: String) : this(
        bundleOf("exchangeName" to exchangeName,
            )
    )

    constructor(exchangeName: String,
                tab: Int,
                strategy: Boolean?,
                accessId: Long,
                isBase: Boolean,
                instrument: PairResponse?,
                isFromHitBtc: Boolean,
                creatingFrom: Int?) : this(
        bundleOf("exchangeName" to exchangeName,
            "tab" to tab,
            "strategy" to strategy,
            "accessId" to accessId,
            "isBase" to isBase,
            "instrument" to instrument,
            "isFromHitBtc" to isFromHitBtc,
            "creatingFrom" to creatingFrom)
    )

    // isBase is read here so it is already set when onViewCreated picks the starting tab.
    constructor(args: Bundle) : super(args) {
        isBase = args.getBoolean("isBase")
    }

    override fun onDetach(view: View) {
        // When a pair is still pending, the target is notified; super.onDetach always runs.
        // The target must implement SelectTradingPairListener, or the cast throws.
        if (instrument!=null) (targetController as SelectTradingPairListener).onPairSelected(instrument)
        super.onDetach(view)
    }

    @ProvidePresenter
    fun providePresenter(): SelectTradingPairPresenter {
        // getBoolean and getInt return false or 0 when a key is missing or holds null, as strategy
        // and creatingFrom may; exchangeName must be present or the !! throws.
        return SelectTradingPairPresenter(args.getString("exchangeName")!!,
                                        args.getBoolean("strategy"),
                                        args.getLong("accessId"),
                                        args.getBoolean("isBase"),
                                        args.getBoolean("isFromHitBtc"),
                                        args.getInt("creatingFrom"))
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // The back handler reads the instrument field when it is clicked, so it reports whatever
        // pair is chosen at that moment.
        toolbar.setUpBackButton(router)
        toolbar.inflateMenu(R.menu.menu_select_trading_pair)

        instrument = args["instrument"] as PairResponse?

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(App.context)

        // Tabs are added by hand below, with 0 for base and 1 for quote, and selectTab relies on
        // these positions.
        tabs.setupWithViewPager(viewPager)

        val searchItem = toolbar.menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke reruns the search over the full list with the active tab and both
                // chosen coins; a null query is sent as an empty string.
                presenter.onSearchQuery(pairsNew, newText?:"", isBase, baseItem, quoteItem)
                return true
            }
        })

        searchView.setOnCloseListener(object: SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // An empty query brings back the unfiltered list; returning false keeps the
                // default close behaviour.
                presenter.onSearchQuery(pairsNew, "", isBase, baseItem, quoteItem)
                return false
            }
        })

        tabs.addTab(
            tabs
                .newTab()
                .setText("Base Currency")
        )
        tabs.addTab(
            tabs
                .newTab()
                .setText("Quote Currency")
        )

        tabs.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTab(tab?.position ?: 0)
            }
            override fun onTabReselected(p0: TabLayout.Tab?) {}

            override fun onTabUnselected(p0: TabLayout.Tab?) {}
        })

        // Highlights the coins of the pair passed in, if there is one.
        adapter.bCoin = instrument?.baseCoin
        adapter.qCoin = instrument?.tradeCoin

        adapter.notifyDataSetChanged()

        // Opens on the tab that the isBase argument asks for.
        if (isBase) {
            val tab = tabs.getTabAt(0)
            adapter.isBase = true
            tab?.select()
        } else {
            val tab = tabs.getTabAt(1)
            adapter.isBase = false
            tab?.select()
        }

        done_button.setSafeOnClickListener {
            // A pair already tied to a bot, with both robotId and robotName non-empty, is refused
            // only when creatingFrom is 3; in every other case the pair, possibly null, is sent
            // and the screen closes.
            if (!instrument?.robotId.isNullOrEmpty() && !instrument?.robotName.isNullOrEmpty()){
                if (args.getInt("creatingFrom") == 3) {
                    showDialogError("You already have a bot created for this instrument: ${instrument?.robotName?:""}")
                } else {
                    (targetController as SelectTradingPairListener).onPairSelected(instrument)
                    // Cleared so that onDetach does not send the same pair again.
                    instrument = null
                    router.popCurrentController()
                }
            } else {
                (targetController as SelectTradingPairListener).onPairSelected(instrument)
                instrument = null
                router.popCurrentController()
            }
        }
    }

    // Positions other than 0 and 1 are ignored; each branch keeps the adapter flag and isBase in
    // step and re-sorts the current list for that side.
    fun selectTab(tab: Int) {
        when(tab) {
            0 -> {
                adapter.isBase = true
                isBase = true
                sortPairs(pairsNew, true, baseItem, quoteItem)
            }
            1 -> {
                adapter.isBase = false
                isBase = false
                sortPairs(pairsNew, false, baseItem, quoteItem)
            }
        }
    }

    fun Toolbar.setUpBackButton(router: Router) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        instrument = args["instrument"] as PairResponse?
        setNavigationOnClickListener {
            (targetController as SelectTradingPairListener).onPairSelected(instrument)
            instrument = null
            router.popCurrentController()
        }
    }

    override fun sortPairs(
        list: MutableList<PairResponse>,
        isBase: Boolean,
        itemBase: Coin?,
        itemQuote: Coin?
    ) {
        // Called by the presenter with a new list and by selectTab with the current one; the list
        // is stored first so later searches and lookups see it.
        pairsNew = list
        val listNew = presenter.formatList(list, isBase, itemBase, itemQuote)
        // Null entries from formatList are dropped before they are shown.
        adapter.submitList(listNew.filterNotNull())
        adapter.notifyDataSetChanged()

        // Scroll to the selected coin only when exactly one of the two is present in the list
        var baseIndex = -1
        if (listNew.indexOf(itemBase)== -1) {
            if (listNew.indexOf(itemQuote)!=-1) baseIndex = listNew.indexOf(itemQuote)
        } else {
            if (listNew.indexOf(itemQuote)==-1 && listNew.indexOf(itemBase)!=-1) baseIndex = listNew.indexOf(itemBase)
        }
        val base = baseIndex
        // Posted to the main looper so the scroll runs after the adapter has the new list. For
        // example, base absent and quote at index 4 scrolls to 4, while both present or both
        // absent scrolls to the top.
        Handler(Looper.getMainLooper()).post{
            if (base != -1) {
                recyclerView.scrollToPosition(base)
            } else {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    private fun onCurrencyItemClick(coin: Coin?) {
        var coinNew = coin
        if (adapter.isBase) {
            // Tapping the coin that is already chosen deselects it.
            if (baseItem == coinNew) coinNew = null
            baseItem = coinNew
            adapter.bCoin = coinNew
            // Once a base is chosen and there is no quote yet, the quote tab opens and
            // viewDisableLayout covers the list for 500 ms during the switch.
            if (adapter.qCoin == null && adapter.bCoin != null) {
                val tab = tabs.getTabAt(1)
                adapter.isBase = false
                tab?.select()
                viewDisableLayout.visibility = View.VISIBLE
                android.os.Handler().postDelayed({ viewDisableLayout.visibility = View.GONE }, 500)
            }
        } else {
            if (quoteItem == coinNew) coinNew = null
            quoteItem = coinNew
            adapter.qCoin = coinNew
            // Mirror of the base branch: choosing a quote with no base sends the user to the base
            // tab.
            if (adapter.bCoin == null && adapter.qCoin != null) {
                val tab = tabs.getTabAt(0)
                adapter.isBase = true
                tab?.select()
                viewDisableLayout.visibility = View.VISIBLE
                android.os.Handler().postDelayed({ viewDisableLayout.visibility = View.GONE }, 500)
            }
        }
        // Recomputed on every click, so clearing either coin makes it null.
        instrument = getInstrument()
        adapter.notifyDataSetChanged()

        // Done is enabled only when both sides are chosen.
        if (baseItem != null && quoteItem != null) {
            done_button.isEnabled = true
            done_button.setTextColor(R.color.text_gray_color.toColor())
        } else {
            done_button.isEnabled = false
            done_button.setTextColor(R.color.text_gray_color_dark.toColor())
        }
    }

    private fun getInstrument(): PairResponse? {
        val listNew = pairsNew
        if (adapter.bCoin != null && adapter.qCoin != null) {
            // Matches on coin id against the full list; first throws NoSuchElementException when
            // no pair has that base and quote.
            return listNew.first { pair ->
                pair.baseCoin?.id == adapter.bCoin?.id && pair.tradeCoin?.id == adapter.qCoin?.id
            }

        }
        return null
    }

    override fun showMainScreen() {
        // Both OK and cancel leave the screen through the router, so onDetach still reports any
        // pending pair.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.select_trading_pair_error_title.asString())
            .setMessage(R.string.select_trading_pair_error.asString())
            .setPositiveButton("OK") { dialog, _ ->
                router.popCurrentController()
                dialog.dismiss()
            }
            .setOnCancelListener {
                router.popCurrentController()
            }
            .show()

        dialog.window?.setBackgroundDrawable(ColorDrawable(R.color.background_alert_dialog.toColor()))
    }

    // The toolbar, tabs, recyclerView, done_button and viewDisableLayout used above are reached
    // through synthetic properties of this layout.
    override val layoutRes = R.layout.controller_select_trading_pair_new
}
