/*
 * Shows the user's deals as tabbed pages in a ViewPager, with a pull-to-refresh, a date-range
 * filter, and panels for empty and error states. Moxy injects DealsPresenter. Toolbar, refresh,
 * clear and date-picker events go to the presenter, which calls back through the DealsView methods
 * to switch panels and pages. A DealCallback registered from construction until onDestroy makes
 * any deal change reload the list.
 */
package com.draritec.ui.deals

import android.graphics.Color
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.draritec.R
import com.draritec.data.model.DealFullResponse
import com.draritec.data.model.DealResponse
import com.draritec.data.repository.DealCallback
import com.draritec.data.repository.DealsCallbackHelper
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.common.CalendarDialog
import com.draritec.ui.account.ShareUtil

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

import kotlin.Pair

import kotlinx.android.synthetic.main.controller_deals.*

import ru.slybeaver.slycalendarview.SlyCalendarDialog

class DealsController : BaseController(),
    DealsView,
    SlyCalendarDialog.Callback {

    /**
     * Must stay a public lateinit var because the presenter binder assigns it directly.
     */
    @InjectPresenter
    lateinit var presenter: DealsPresenter

    /**
     * Dates use the medium style of the default locale.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)


    /**
     * Subscribed from creation to onDestroy, so a change made on a screen above this one still
     * reaches it; any deal change reloads the whole list.
     */
    private var callback = object : DealCallback {
        override fun onDealChanged(deal: DealFullResponse) {
            presenter.loadData(true)
        }
    }

    /**
     * Initializers and init blocks run in source order, so callback must be declared above this
     * block or a null would be subscribed.
     */
    init {
        DealsCallbackHelper.subscribe(callback)
    }

    /**
     * The adapter builds one child router per page, hosted on this controller.
     */
    private val adapter = DealsPagerAdapter(this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        tabs.setupWithViewPager(viewPager)
        // Tabs stay hidden until showPages decides whether there is anything to page through.
        tabs.visibility = View.GONE

        toolbar.title = "Deals"
        toolbar.inflateMenu(R.menu.menu_deals)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_filter_by_date -> {
                    presenter.onFilterByDateClick()
                }
            }
            // Returning true consumes every menu click, including ones for items not handled
            // above.
            true
        }

        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }

        error?.visibility = View.GONE
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is only allowed while the pager is not being swiped
                swipeRefreshLayout.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {


            }

        })
        // The empty and error layouts each contain their own reportIssue view, so both need a
        // listener.
        empty.findViewById<View>(R.id.reportIssue).setSafeOnClickListener {
            ShareUtil.sendEmail()
        }
        error.findViewById<View>(R.id.reportIssue).setSafeOnClickListener {
            ShareUtil.sendEmail()
        }

        clear.setSafeOnClickListener {
            presenter.onClearClick()
        }

        viewPager.adapter = adapter
    }

    override val layoutRes: Int get() {
        return R.layout.controller_deals
    }

    override fun onDestroy() {
        DealsCallbackHelper.unsubscribe(callback)
        super.onDestroy()
    }

    /**
     * Stops the refresh spinner whichever way the load started.
     */
    override fun hideLoading() {
        super.hideLoading()

        swipeRefreshLayout.isRefreshing = false
    }

    override fun showContent() {
        super.showContent()

        error?.visibility = View.GONE
        emptyDate.visibility = View.GONE
    }

    /**
     * The empty panel is chosen only when there is exactly one page and it has no deals. For
     * example, [("All", [])] shows the empty panel, while [("All", []), ("Open", [deal])] shows
     * the pager and tabs.
     */
    override fun showPages(pages: List<Pair<String, List<DealResponse>>>) {
        adapter.list = pages
        viewPager.visibility = View.VISIBLE
        if (pages.size == 1 && pages[0].second.isEmpty()) {
            viewPager.visibility = View.GONE
            empty.visibility = View.VISIBLE
            tabs.visibility = View.GONE
        } else {
            viewPager.visibility = View.VISIBLE
            empty.visibility = View.GONE
            tabs.visibility = View.VISIBLE
        }
    }

    override fun showDatePicker() {
        // setSingle(false) asks for a range of two dates. The dialog reports back through
        // onDataSelected or onCancelled on this controller.
        CalendarDialog()
            .setCallback(this)
            .setSingle(false)
            .setBackgroundColor(Color.parseColor("#37383b"))
            .setHeaderColor(Color.parseColor("#28292a"))
            .setTextColor(Color.parseColor("#deffffff"))
            .setSelectedColor(Color.parseColor("#ffe03a"))
            .setSelectedTextColor(Color.parseColor("#000000"))
            .setHeaderTextColor(Color.parseColor("#ffffff"))
            .show((activity as AppCompatActivity).supportFragmentManager, "")
    }

    override fun showSelectedDate(from: Date, to: Date?) {
        // Tabs are hidden while a date range is shown, and hideSelectedDate restores them.
        tabs.visibility = View.GONE
        selectedDates.visibility = View.VISIBLE
        fromDate.text = "From: ${dateFormat.format(from)}"
        toDate.text = "To: ${dateFormat.format(to)}"
    }

    override fun hideSelectedDate() {
        tabs.visibility = View.VISIBLE
        selectedDates.visibility = View.GONE
    }

    override fun showEmptyForDates() {
        // Hides only the pager. showContent later hides this panel again.
        emptyDate.visibility = View.VISIBLE
        viewPager.visibility = View.GONE
    }

    /**
     * Cancelling leaves the current filter as it is.
     */
    override fun onCancelled() {

    }

    override fun onDataSelected(
        firstDate: Calendar?,
        secondDate: Calendar?,
        hours: Int,
        minutes: Int
    ) {
        // Only a complete range is passed to the presenter, and hours and minutes are ignored.
        // Picking a single date does nothing.
        if (firstDate != null && secondDate != null) {
            presenter.onDateSelected(firstDate.time, secondDate.time)
        }
    }
}
