/*
 * Shows the user's futures bots in a two-page pager, one page for active bots and one for
 * inactive, with an empty state and a "new bot" action. onViewCreated sends button taps to
 * presenter.onNewBotClick and pull-to-refresh to presenter.onRefresh. The presenter answers
 * through the FuturesBotsView callbacks: showBots, showNewBotScreen, or setFuturesDisabled, which
 * swaps both button handlers for an error dialog. Swipe-to-refresh is switched off while the pager
 * is being dragged.
 */
package com.draritec.ui.futuresBots

import android.app.AlertDialog
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.setSafeOnClickListener
import com.draritec.ui.account.ShareUtil
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import kotlinx.android.synthetic.main.controller_futures_bots.*

class FuturesBotsController: BaseController(), FuturesBotsView {
    // Filled by Moxy through FuturesBotsController$$PresentersBinder, which creates a
    // FuturesBotsPresenter and assigns it here.
    @InjectPresenter
    lateinit var presenter: FuturesBotsPresenter

    // Starts with two empty pages; showBots replaces this adapter.
    private var adapter = FuturesBotsPagerAdapter(this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.title = asString(R.string.futures_bots)
        // Tabs are linked to the pager but stay hidden until showBots receives at least one bot.
        tabs.setupWithViewPager(viewPager)
        tabs.visibility = View.GONE
        newBot.setSafeOnClickListener { presenter.onNewBotClick() }

        emptyNewBot.setSafeOnClickListener { presenter.onNewBotClick() }

        swipeRefreshLayout.setOnRefreshListener { presenter.onRefresh() }
        error?.visibility = View.GONE

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Refresh is allowed only while the pager is idle, so a sideways drag between
                // pages is not taken as a pull-to-refresh.
                swipeRefreshLayout.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // The empty and error layouts each hold their own reportIssue view, so each one needs its
        // own handler.
        empty.findViewById<View>(R.id.reportIssue).setSafeOnClickListener { ShareUtil.sendEmail() }
        error.findViewById<View>(R.id.reportIssue).setSafeOnClickListener { ShareUtil.sendEmail() }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Also stops the swipe spinner, whichever path started the load.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showContent() {
        super.showContent()
        error?.visibility = View.GONE
    }

    override val layoutRes = R.layout.controller_futures_bots

    override fun showBots(active: List<FuturesRobotModel>, inactive: List<FuturesRobotModel>) {
        // A new adapter is built on every call instead of changing data, so the pages are set up
        // from these lists. The list order must match TITLES.titleFor: index 0 is active, index 1
        // is inactive.
        adapter = FuturesBotsPagerAdapter(this, listOf(active, inactive))
        viewPager.adapter = adapter
        // Example: with no active bots and two inactive ones, this branch is skipped, and the
        // pager and tabs show "Inactive (2)".
        if (active.isEmpty() && inactive.isEmpty()) {
            empty.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
            tabs.visibility = View.GONE
        } else {
            empty.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
            tabs.visibility = View.VISIBLE
            // Only this branch sets newBot's visibility; the empty branch leaves it as it was.
            newBot.visibility = View.VISIBLE
        }
    }

    override fun showNewBotScreen() {
        // Pushes onto the parent controller's router rather than this one's, sliding horizontally
        // both in and out; if there is no parent or router, nothing happens.
        parentController?.router?.pushController(
            RouterTransaction.with(SelectExchangeNewController(3))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    // Both "new bot" buttons show an error dialog instead of opening the new bot screen
    override fun setFuturesDisabled() {
        // These handlers replace the ones set in onViewCreated and stay in place until that method
        // runs again; the message comes from futures_error_maximum.
        emptyNewBot.setSafeOnClickListener {
            AlertDialog.Builder(activity!!).setTitle("Error").setMessage(asString(R.string.futures_error_maximum))
                .setPositiveButton("OK") { d, _ ->
                    d.dismiss()
                }.show().show()

        }

        newBot.setSafeOnClickListener {
            AlertDialog.Builder(activity!!).setTitle("Error").setMessage(asString(R.string.futures_error_maximum))
                .setPositiveButton("OK") { d, _ ->
                    d.dismiss()
                }.show().show()
        }
    }
}
