/*
 * Lists the user's bots in a two-page pager (active and inactive) whose data, loading and
 * navigation are driven by a Moxy-injected MyBotsPresenter. onViewCreated sets up the toolbar and
 * back button, keeps tabs and the error layout hidden, and sends both new-bot buttons and
 * pull-to-refresh to the presenter. Each showBots call builds a fresh MyBotsPagerAdapter and
 * chooses between the empty layout and the pager with tabs. hideLoading also stops the
 * pull-to-refresh spinner.
 */
package com.draritec.ui.mybots

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.tabs.TabLayout
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.BotResponse
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.account.ShareUtil
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectexchange.SelectExchangeController

class MyBotsController : BaseController(), MyBotsView {

    @InjectPresenter
    lateinit var presenter: MyBotsPresenter

    override val layoutRes = R.layout.controller_mybots

    /**
     * Starts with two empty lists so the pager has valid data for both positions before the first
     * showBots replaces it.
     */
    private var adapter = MyBotsPagerAdapter(this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.findViewById<Toolbar>(R.id.toolbar).title = asString(R.string.dca_bots_old)
        setUpBackButton(view.findViewById<Toolbar>(R.id.toolbar), router)

        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view.findViewById(R.id.viewPager))
        // Tabs stay hidden until showBots receives at least one bot in either list.
        view.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE

        view.findViewById<Button>(R.id.newBot).setSafeOnClickListener {
            presenter.onNewBotClick()
        }

        view.findViewById<Button>(R.id.emptyNewBot).setSafeOnClickListener {
            presenter.onNewBotClick()
        }

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.onRefresh()
        }

        // The error layout starts hidden, and showContent hides it again after each successful
        // load.
        view.findViewById<RelativeLayout>(R.id.error)?.visibility = View.GONE

        view.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so pull-to-refresh works only while the
                // pager is at rest and a sideways swipe is not also read as a pull-down.
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = state == 0
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // Both the empty and the error layouts hold a view with the reportIssue id, so each is
        // looked up inside its own parent to reach the right one.
        view.findViewById<RelativeLayout>(R.id.empty)
            .findViewById<View>(R.id.reportIssue)
            .setSafeOnClickListener {
            ShareUtil.sendEmail()
        }

        view.findViewById<RelativeLayout>(R.id.error).findViewById<View>(R.id.reportIssue)
            .setSafeOnClickListener {
                ShareUtil.sendEmail()
            }
    }

    override fun hideLoading() {
        super.hideLoading()

        // Clears the spinner that a pull-to-refresh swipe started.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun showContent() {
        super.showContent()

        view?.findViewById<RelativeLayout>(R.id.error)?.visibility = View.GONE
    }

    override fun showBots(active: List<BotResponse>, inactive: List<BotResponse>) {
        // A new adapter is built because the page routers set their root only once, so pages built
        // from the old lists would otherwise stay on screen.
        adapter = MyBotsPagerAdapter(this, listOf(active, inactive))
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        // For example, no active bots and three inactive ones still show the pager, with the
        // second tab reading "Inactive (3)".
        if (active.isEmpty() && inactive.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.empty).visibility = View.VISIBLE
            view!!.findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
            view!!.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.empty).visibility = View.GONE
            view!!.findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
            view!!.findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
        }
    }

    override fun showNewBotScreen() {
        router?.pushController(
            RouterTransaction.with(SelectExchangeController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }
}
