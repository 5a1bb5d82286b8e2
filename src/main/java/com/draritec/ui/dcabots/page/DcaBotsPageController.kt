/*
 * Shows one tab of DCA bots, either active or inactive, as a list that grows page by page. The
 * list starts from the data passed in. If that data is empty, an image and message chosen by title
 * are shown, and no list or scroll listener is set up. The scroll listener asks the presenter for
 * the next page, and the result comes back through showBots, which appends only the half that
 * matches this tab.
 */
package com.draritec.ui.dcabots.page

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailController
import com.draritec.ui.dcabots.DcaBotsPagerAdapter
import com.draritec.utils.PaginationScrollListener
import kotlinx.android.synthetic.main.controller_dcabots_page.*

class DcaBotsPageController(var data: List<DcaRobotModel>,
                            val title: DcaBotsPagerAdapter.TITLES = DcaBotsPagerAdapter.TITLES.ACTIVE) : BaseController(),
    DcaBotsPageView {

    // The no-argument form starts with an empty list on the active tab, so the page opens in its
    // empty state.
    constructor() : this(emptyList(), DcaBotsPagerAdapter.TITLES.ACTIVE)

    @InjectPresenter
    lateinit var presenter: DcaBotsPagePresenter

    lateinit var adapter: DcaBotsPageAdapter

    var isLastPage = false
    // This is set when the listener starts a request and cleared when showBots receives the
    // result. The listener reads it back through isLoading().
    var isLoading = false
    // The first request from scrolling asks for page 2, and each showBots call moves this on by
    // one.
    var page = 2

    @ProvidePresenter
    fun providePresenter(): DcaBotsPagePresenter {
        return DcaBotsPagePresenter()
    }

    override val layoutRes: Int get() {
        return R.layout.controller_dcabots_page
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        adapter = DcaBotsPageAdapter {
            // The click callback receives an id. It searches data for the bot whose id, converted
            // to Long, equals that id, and does nothing if none matches. Otherwise it pushes the
            // detail screen on the router of the controller two levels up.
            data.firstOrNull { item -> item.id?.toLong() == it }?.let { bot ->
                parentController?.parentController?.router?.pushController(RouterTransaction.with(DcaBotDetailController(bot))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
            }
        }
        if (data.isNotEmpty()) {
            adapter.submitList(data)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(activity)

            recyclerView.addOnScrollListener(object : PaginationScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
                override fun isLastPage(): Boolean {
                    return isLastPage
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }

                override fun loadMoreItems() {
                    isLoading = true
                    presenter.getMoreBots(page)
                }
            })

            showContent()
        } else {
            empty.visibility = View.VISIBLE
            applicationContext?.let {
                if (title == DcaBotsPagerAdapter.TITLES.ACTIVE) {
                    dca_bot_image.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_no_active_bots))
                    emptyErrorMessage.setText(R.string.no_active_bots_string)
                } else {
                    dca_bot_image.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_no_inactive_bots))
                    emptyErrorMessage.setText(R.string.no_inactive_bots_string)
                }
            }
        }
    }

    override fun showBots(active: List<DcaRobotModel>, inactive: List<DcaRobotModel>) {
        page++
        isLoading = false
        // Only the list for this tab is appended, so an ACTIVE tab holding 3 bots that receives 2
        // active and 5 inactive ends with 5.
        data = data + if (title == DcaBotsPagerAdapter.TITLES.ACTIVE) active else inactive
        adapter.submitList(data)
    }
}
