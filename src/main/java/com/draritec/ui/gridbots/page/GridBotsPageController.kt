/*
 * Shows one tab of grid robots, either the active or the inactive set depending on title, in a
 * RecyclerView, and pulls further pages from GridBotsPagePresenter as the list is scrolled. The
 * scroll listener raises isLoading and calls getMoreBots with the current page. The presenter
 * answers through showBots, which appends the matching half of the result, advances page and
 * clears isLoading. Tapping a row looks up the robot by id in data and pushes its detail screen.
 * When the initial list is empty, only the empty-state view is shown and no paging is set up.
 */
package com.draritec.ui.gridbots.page

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailController
import com.draritec.ui.gridbots.GridBotsPagerAdapter.TITLES
import com.draritec.utils.PaginationScrollListener
import kotlinx.android.synthetic.main.controller_gridbots_page.*

class GridBotsPageController(data: List<GridRobotModel>, val title: TITLES = TITLES.ACTIVE):
    BaseController(), GridBotsPageView {

    // This no-argument constructor starts with no robots and the active tab, so a controller built
    // this way always lands in the empty-state branch of onViewCreated.
    constructor() : this(emptyList(), TITLES.ACTIVE)

    override val layoutRes: Int = R.layout.controller_gridbots_page

    @InjectPresenter
    lateinit var presenter: GridBotsPagePresenter

    @ProvidePresenter
    fun providePresenter()  = GridBotsPagePresenter()

    lateinit var adapter: GridBotsPageAdapter

    // This is the next page number to request: the first scroll request asks for page 2, and each
    // showBots call moves it on by one, even when the returned batch is empty.
    var page = 2
    // The scroll listener reads this to avoid a new request while one is outstanding;
    // loadMoreItems sets it to true and showBots sets it back to false.
    var isLoading = false
    var isLastPage = false
    var data: List<GridRobotModel> = data

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        adapter = GridBotsPageAdapter(  {
            // The click callback passes a Long id, and a robot with a null id never matches; if
            // several robots convert to that id, the first in data wins.
            data.find { bmc -> bmc.id?.toLong() == it }?.let {
                // The detail screen is pushed on the router of the grandparent controller, not on
                // this page's own router; if any link in that safe-call chain is null, the tap
                // does nothing.
                parentController?.parentController?.router?.pushController(
                    RouterTransaction
                        .with(GridBotDetailController(it))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }
        })
        // The adapter, layout manager and scroll listener are attached only when there is initial
        // data, so an empty tab never calls getMoreBots.
        if (!data.isEmpty()) {
            adapter.submitList(data)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.addOnScrollListener( object : PaginationScrollListener(recyclerView.layoutManager as LinearLayoutManager) {

                override fun isLastPage(): Boolean = isLastPage

                override fun isLoading(): Boolean = isLoading

                override fun loadMoreItems() {
                    // isLoading is set before the request so that further scroll events do not
                    // fire a second request for the same page.
                    isLoading = true
                    presenter.getMoreBots(page)
                }
            } )
            showContent()
        } else {
            empty.visibility = View.VISIBLE
            // The image and message are chosen by title; if applicationContext is null, the empty
            // view is still made visible but keeps its default image and text.
            applicationContext?.let { context ->
                if (title == TITLES.ACTIVE) {
                    bot_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_no_active_bots))
                    emptyErrorMessage.setText(R.string.no_active_bots_string)
                } else {
                    bot_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_no_inactive_bots))
                    emptyErrorMessage.setText(R.string.no_inactive_bots_string)
                }
            }
        }
    }

    override fun showBots(active: List<GridRobotModel>, inactive: List<GridRobotModel>) {
        page++
        data = data + if (title == TITLES.ACTIVE) active else inactive
        adapter.submitList(data)
        isLoading = false
    }
}
