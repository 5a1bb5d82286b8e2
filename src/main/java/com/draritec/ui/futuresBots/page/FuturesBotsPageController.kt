/*
 * Shows one tab of futures bots, active or inactive as chosen by title, as a list that grows page
 * by page. The scroll listener reads page, isLoading and isLastPage and asks the presenter for
 * more. The presenter answers through showBots, which appends the matching half and advances page.
 * Tapping a row opens that bot's detail screen on the router two controllers up.
 */
package com.draritec.ui.futuresBots.page

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailController
import com.draritec.ui.futuresBots.FuturesBotsPagerAdapter

class FuturesBotsPageController(var data: List<FuturesRobotModel> = listOf(), val title: FuturesBotsPagerAdapter.TITLES = FuturesBotsPagerAdapter.TITLES.ACTIVE) :
        BaseController(),
        FuturesBotsPageView {
    override val layoutRes: Int = R.layout.controller_dcabots_page

    @InjectPresenter
    lateinit var presenter: FuturesBotsPagePresenter

    lateinit var adapter: FuturesBotsPageAdapter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Runs before the data check so that adapter is set even for an empty list; showBots calls
        // adapter.submitList and would fail on an uninitialized lateinit otherwise.
        setupAdapter()
        if (data.isNotEmpty()) {
            setUpRecyclerView (view)
            showContent()
        } else {
            // No scroll listener is attached on this branch, so an empty tab never requests
            // further pages.
            val empty: RelativeLayout = view.findViewById(R.id.empty)
            empty.visibility = View.VISIBLE
            applicationContext?.let {
                if (title == FuturesBotsPagerAdapter.TITLES.ACTIVE) {
                    view.findViewById<ImageView>(R.id.dca_bot_image).setImageDrawable(
                            ContextCompat.getDrawable(
                                    it,
                                    R.drawable.ic_no_active_bots
                            )
                    )
                    view.findViewById<TextView>(R.id.emptyErrorMessage).setText(R.string.no_active_bots_string)
                } else {
                    view.findViewById<ImageView>(R.id.dca_bot_image).setImageDrawable(
                            ContextCompat.getDrawable(
                                    it,
                                    R.drawable.ic_no_inactive_bots
                            )
                    )
                    view.findViewById<TextView>(R.id.emptyErrorMessage).setText(R.string.no_inactive_bots_string)
                }
            }
        }
    }

    private fun setupAdapter() {
        adapter = FuturesBotsPageAdapter {
           // The click hands over a Long id, and the first bot whose id converts to it is opened.
           // A bot with a null id, or no match, opens nothing, and the push is skipped if either
           // parent or the router is missing.
           data.find { bot -> bot.id?.toLong() == it }?.let { modelBot ->
                parentController?.parentController?.router?.pushController(
                    RouterTransaction.with(FutureBotDetailController(modelBot))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())

                )
            }
        }
    }

    private fun setUpRecyclerView(view: View) {
        adapter.submitList(data)
        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            // The qualified reference is needed because inside with, adapter means the
            // RecyclerView's own property.
            adapter = this@FuturesBotsPageController.adapter
            layoutManager = LinearLayoutManager(activity)
        }
        // Built after layoutManager is set, since the listener casts it to LinearLayoutManager and
        // a null would throw.
        view.findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(FuturesBotsPageScrollListener(this@FuturesBotsPageController, view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager))
    }

    var page = 2
    var isLastPage = false
    var isLoading = false

    override fun showBots(active: List<FuturesRobotModel>, inactive: List<FuturesRobotModel>) {
        page++
        isLoading = false
        // Example: on the ACTIVE tab with 3 items, a reply of 2 active and 5 inactive bots leaves
        // 5 items and moves page from 2 to 3.
        data = data + if (title == FuturesBotsPagerAdapter.TITLES.ACTIVE) active else inactive
        adapter.submitList(data)
    }

    @ProvidePresenter
    fun providePresenter() = FuturesBotsPagePresenter()
}
