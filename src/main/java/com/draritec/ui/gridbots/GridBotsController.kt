/*
 * Runs the grid bot list screen, with a two-tab pager of active and inactive bots, an empty state,
 * an error view and pull-to-refresh. Button taps and refresh gestures go to the injected
 * presenter. The presenter answers through showBots, hideLoading, showContent and
 * showNewBotScreen, which switch view visibility or navigate. Every showBots call swaps in a new
 * pager adapter built from the two lists it receives.
 */
package com.draritec.ui.gridbots

import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.setSafeOnClickListener
import com.draritec.ui.account.ShareUtil
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import kotlinx.android.synthetic.main.controller_grid_bots.*

class GridBotsController : BaseController(), GridBotsView {

    @InjectPresenter
    lateinit var presenter: GridBotsPresenter

    // Starts with the adapter's default of two empty lists. showBots replaces it with one that
    // holds the loaded lists.
    private var adapter: GridBotsPagerAdapter = GridBotsPagerAdapter(this)

    override val layoutRes = R.layout.controller_grid_bots


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setTitle(asString(R.string.grid_bots))
        tabs.setupWithViewPager(viewPager)
        // Tabs stay hidden until showBots receives at least one bot.
        tabs.isVisible = false

        newBot.setSafeOnClickListener {
            presenter.onNewBotClick()
        }

        emptyNewBot.setSafeOnClickListener {
            presenter.onNewBotClick()
        }

        swipeRefreshLayout.setOnRefreshListener { presenter.onRefresh() }

        error?.isVisible = false

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is switched off while the pager is dragging or settling, so a
                // sideways swipe cannot start a refresh. It comes back on only in the idle state.
                swipeRefreshLayout.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        emptyNewBot.setSafeOnClickListener {
            presenter.onNewBotClick()
        }
        empty.findViewById<View>(R.id.reportIssue).setSafeOnClickListener { ShareUtil.sendEmail() }
        error.findViewById<View>(R.id.reportIssue).setSafeOnClickListener { ShareUtil.sendEmail() }
    }

    override fun hideLoading() {
        super.hideLoading()
        // The presenter calls this after every load ends, with data or with an error, so the
        // refresh spinner always stops.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showContent() {
        super.showContent()
        error?.isVisible = false
    }

    override fun showBots(active: List<GridRobotModel>, inactive: List<GridRobotModel>) {
        // A new adapter is built instead of changing the old one's data, because configureRouter
        // sets a page root only when that page's router has none.
        adapter = GridBotsPagerAdapter(this, listOf(active, inactive))

        viewPager.adapter = adapter

        // With 0 active and 0 inactive bots, the empty view replaces the pager. With 0 active and
        // 3 inactive, the pager shows and the first tab reads "Active (0)".
        if (active.isEmpty() && inactive.isEmpty()) {
            empty.isVisible = true
            viewPager.isVisible = false
            tabs.isVisible = false
        } else {
            empty.isVisible = false
            viewPager.isVisible = true
            tabs.isVisible = true
            // The empty branch leaves newBot as it is. Only this branch shows it.
            newBot.isVisible = true
        }
    }

    override fun showNewBotScreen() {
        // The push goes on the parent's router with a horizontal slide both ways. If there is no
        // parent controller, nothing happens.
        parentController?.router?.pushController(
            RouterTransaction.with(SelectExchangeNewController(2))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }
}
