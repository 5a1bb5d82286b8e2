/*
 * Renders the dashboard screen as the view side of a presenter: the presenter, injected into the
 * lateinit field, pushes balances, profits, lists and errors through the DashboardView callbacks,
 * and the controller writes them into views looked up by id. User actions such as swipe to
 * refresh, access point taps and the new-bot button go back only as presenter calls. The list
 * adapters and the chart pager adapter are created once with the controller and reattached to each
 * new view in onViewCreated. The callbacks use view!!, so they must arrive only while a view
 * exists.
 */
package com.draritec.ui.dashboard

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.tabs.TabLayout
import com.draritec.R
import com.draritec.asString
import com.draritec.formatAsCurrency
import com.draritec.formatAsUsd
import com.draritec.setSafeOnClickListener
import com.draritec.data.model.AccessPoint
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.dasboardmodel.Top24hours
import com.draritec.ui.account.exchanges.balance.BalanceAccessesController
import com.draritec.ui.base.BaseController
import com.draritec.ui.dashboard.charts.ChartsPagerAdapter
import com.draritec.ui.dashboard.model.TradeAnalysisItem
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import java.math.BigDecimal

class DashboardController : BaseController(), DashboardView {
    @InjectPresenter
    lateinit var presenter: DashboardPresenter

    private val tradeAnalysisAdapter = TradeAnalysisAdapter()
    /**
     * The click lambda reads presenter when a tap happens, so the lateinit field only has to be
     * injected before the first tap, not when the adapter is built.
     */
    private val accessPointsAdapter = AccessPointsAdapter { presenter.onAccessPointClick(it) }
    private val topPairsAdapter = TopPairsAdapter()
    private val chartsAdapter = ChartsPagerAdapter(this)

    override val layoutRes = R.layout.controller_dashboard

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar).title = asString(R.string.dashboard)

        // Each list gets its own vertical LinearLayoutManager, and activity!! requires the
        // controller to be attached to an activity when its view is created.
        view.findViewById<RecyclerView>(R.id.recyclerViewTradeAnalysis).layoutManager = LinearLayoutManager(activity!!)
        view.findViewById<RecyclerView>(R.id.recyclerViewTradeAnalysis).adapter = tradeAnalysisAdapter

        view.findViewById<RecyclerView>(R.id.accessPointsRecyclerView).layoutManager = LinearLayoutManager(activity!!)
        view.findViewById<RecyclerView>(R.id.accessPointsRecyclerView).adapter = accessPointsAdapter

        view.findViewById<RecyclerView>(R.id.topPairsRecyclerView).layoutManager = LinearLayoutManager(activity!!)
        view.findViewById<RecyclerView>(R.id.topPairsRecyclerView).adapter = topPairsAdapter

        view.findViewById<ViewPager>(R.id.chartsPager).adapter = chartsAdapter
        // The tabs are wired after the pager has its adapter, so the tabs are built from the pages
        // of chartsAdapter.
        view.findViewById<TabLayout>(R.id.chartsTabs).setupWithViewPager(view.findViewById(R.id.chartsPager))

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.onRefresh()
        }

        val buttonNewBot = view.findViewById<Button>(R.id.newBot)
        buttonNewBot.setSafeOnClickListener {
            presenter.onNewBotClick()
        }
    }

    override fun showTotalBalance(usd: BigDecimal, btc: BigDecimal) {
        view!!.findViewById<TextView>(R.id.totalBalanceBtcAmount).text =
                btc.formatAsCurrency("BTC")
        view!!.findViewById<TextView>(R.id.totalBalanceUsdAmount).text =
                usd.formatAsUsd()
    }

    override fun showTradeAnalysis(items: List<TradeAnalysisItem>) {
        tradeAnalysisAdapter.submitList(items)
    }

    /**
     * Besides the base loading state, this stops the swipe spinner, so a pull that called
     * onRefresh ends here once the presenter finishes loading.
     */
    override fun hideLoading() {
        super.hideLoading()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun showAccessPoints(list: List<AccessPoint>) {
        accessPointsAdapter.submitList(list)
    }

    override fun showTodayProfit(profit: BigDecimal) {
        // Today's profit and all-time profit both pass this same color to formatAsUsd; only the
        // target TextView differs.
        val green = Color.parseColor("#2bb47a")
        view!!.findViewById<TextView>(R.id.todayProfitAmount).text =
                profit.formatAsUsd(green)
    }

    override fun showAllTimeProfit(profit: BigDecimal) {
        val green = Color.parseColor("#2bb47a")
        view!!.findViewById<TextView>(R.id.allTimeProfitUsdAmount).text =
                profit.formatAsUsd(green)
    }

    /**
     * Builds the text "active/available", where a null available means no limit and appears as an
     * infinity sign. The color span runs from the slash to the end, so for active 3 and available
     * 5 the text is "3/5" and the span covers "/5".
     */
    override fun showActiveBots(active: Long, available: Long?) {
        val botsCounts = SpannableStringBuilder()
                .append("$active")
                .append("/")
                .append(available?.toString() ?: "\u221e")

        val color = Color.parseColor("#80ffffff")
        botsCounts.setSpan(ForegroundColorSpan(color), botsCounts.indexOf("/"), botsCounts.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // With available null the text is, for example, "3/∞", and only the last character, the
        // infinity sign, is enlarged to 1.3 times.
        if (available == null) {
            botsCounts.setSpan(RelativeSizeSpan(1.3f), botsCounts.length - 1, botsCounts.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun showPlanInfo(name: String, endingOn: String) {
        val planInfoText = SpannableStringBuilder()
                .append("Plan: ")
                .append(name)

        val color = Color.parseColor("#80ffffff")
        // The span starts at the length minus the name length, so it covers just the plan name:
        // for name "Gold", "Plan: Gold" has length 10 and the span runs from 6 to 10.
        planInfoText.setSpan(ForegroundColorSpan(color), planInfoText.length - name.length, planInfoText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun showNewBotScreen() {
        // Navigation goes through the parent controller's router, so the new screen is pushed over
        // the container that holds the dashboard; with no parent or router, nothing happens.
        // Horizontal change handlers animate both the push and the later pop.
        parentController?.router?.pushController(
            RouterTransaction.with(SelectExchangeNewController(0))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showBalanceScreen(access: AccessResponse) {
        parentController?.router?.pushController(
            RouterTransaction.with(BalanceAccessesController(access, ExchangeNew("", false, 0)))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showTopPairs(pairs: List<Top24hours>) {
        topPairsAdapter.submitList(pairs)
    }

    /**
     * On a dashboard failure the top pairs block is hidden and the balance and all-time profit
     * fields show "..." placeholders, while the other sections keep what they already show.
     */
    override fun onGetDashboardError() {
        view!!.findViewById<RelativeLayout>(R.id.topPairsLayout).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.totalBalanceBtcAmount).text = "..."
        view!!.findViewById<TextView>(R.id.totalBalanceUsdAmount).text = "..."
        view!!.findViewById<TextView>(R.id.allTimeProfitUsdAmount).text = "..."
    }

    override fun onGetTodayProfitError() {
        view!!.findViewById<TextView>(R.id.todayProfitAmount).text = "..."
    }

    override fun onGetTotalTradeVolumesError() {
        view!!.findViewById<RelativeLayout>(R.id.tradeAnalysisLayout).visibility = View.GONE
    }

    /**
     * Each failing request hides or blanks only its own section, so data from requests that
     * succeeded stays visible.
     */
    override fun onGetAccessPointError() {
        view!!.findViewById<RelativeLayout>(R.id.linkedExchangesLayout).visibility = View.GONE
    }

    override fun hideBotsInfo() {
    }
}
