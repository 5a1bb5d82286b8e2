/*
 * Shows the user's DCA bots on a two-page pager, active and inactive, and forwards refresh and
 * new-bot taps to the injected presenter. onViewCreated wires the listeners and keeps the tabs and
 * error view hidden until data arrives. The presenter then calls showBots, showContent and
 * hideLoading, and showNewBotScreen pushes the exchange picker onto the parent router.
 */
package com.draritec.ui.dcabots

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.setSafeOnClickListener
import com.draritec.ui.account.ShareUtil
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import kotlinx.android.synthetic.main.controller_dca_bots.*

class DcaBotsController : BaseController(), DcaBotsView {

    // Assigned by DcaBotsController$$PresentersBinder, which supplies a local DcaBotsPresenter.
    @InjectPresenter
    lateinit var presenter: DcaBotsPresenter

    // Starts with two empty pages; showBots swaps in a new adapter holding the loaded lists.
    private var adapter = DcaBotsPagerAdapter(this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.title = asString(R.string.dca_bots)

        // Tabs take their titles from the pager adapter but stay hidden until showBots finds at
        // least one bot.
        tabs.setupWithViewPager(viewPager)
        tabs.visibility = View.GONE
        newBot.setSafeOnClickListener {
            presenter.onNewBotClick()
        }

        // Does the same as the main new-bot button, which is hidden whenever there are no bots.
        emptyNewBot.setSafeOnClickListener {
            presenter.onNewBotClick()
        }

        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }

        error?.visibility = View.GONE

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // pull-to-refresh only while the pager is not being swiped
                swipeRefreshLayout.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })

        empty.findViewById<View>(R.id.reportIssue).setSafeOnClickListener {
            ShareUtil.sendEmail()
        }
        error.findViewById<View>(R.id.reportIssue).setSafeOnClickListener {
            ShareUtil.sendEmail()
        }
    }

    // Also stops the pull-to-refresh spinner, so it ends whether the load succeeded or failed.
    override fun hideLoading() {
        super.hideLoading()
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showContent() {
        super.showContent()
        error?.visibility = View.GONE
    }

    // Index 0 holds active and index 1 inactive bots, matching the adapter's titleFor. For
    // example, 3 active and 0 inactive still shows the pager, with tabs "Active (3)" and "Inactive
    // (0)".
    override fun showBots(active: List<DcaRobotModel>, inactive: List<DcaRobotModel>) {
        adapter = DcaBotsPagerAdapter(this, listOf(active, inactive))
        viewPager.adapter = adapter

        // With no bots at all only the empty view remains, and its own button starts creation.
        if (active.isEmpty() && inactive.isEmpty()) {
            empty.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
            tabs.visibility = View.GONE
            newBot.visibility = View.GONE
        } else {
            empty.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
            tabs.visibility = View.VISIBLE
            newBot.visibility = View.VISIBLE
        }
    }

    // Pushes on the parent's router, so the exchange picker replaces this whole screen rather than
    // one pager page.
    override fun showNewBotScreen() {
        parentController?.router?.pushController(RouterTransaction.with(SelectExchangeNewController(1))
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    override val layoutRes: Int get() {
        return R.layout.controller_dca_bots
    }
}
