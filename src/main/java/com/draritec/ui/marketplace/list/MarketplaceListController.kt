/*
 * Shows a paged list of marketplace entries for one header, backed by a presenter built from the
 * header and optional filters kept in the controller's arguments. The presenter drives the screen
 * through the view methods: it replaces or appends list items, shows or hides a bottom progress
 * bar, and opens a details screen. Item taps go back to the presenter. Reaching the last row asks
 * for another page, but only for two headers.
 */
package com.draritec.ui.marketplace.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.marketplace.MarketplaceFactory
import com.draritec.ui.marketplace.details.MarketplaceBotDetailsController

class MarketplaceListController(args: Bundle? = null) : BaseController(args), MarketplaceListView {

    /**
     * Packs the header and filters under the keys "marketplaceHeader" and "filters", which
     * providePresenter and onViewCreated read back, so the keys must stay in step.
     */
    constructor(marketplaceHeader: MarketplaceHeader, filters: MarketplaceFilterModel?) : this(bundleOf("marketplaceHeader" to marketplaceHeader,
        "filters" to filters))

    @InjectPresenter
    lateinit var presenter: MarketplaceListPresenter

    @ProvidePresenter
    fun providePresenter(): MarketplaceListPresenter {
        // This is a cast to a non-null type, so a missing header throws here.
        val marketplaceHeader = args["marketplaceHeader"] as MarketplaceHeader
        // A nullable cast, because filters may be absent.
        val filters = args["filters"] as MarketplaceFilterModel?
        return MarketplaceListPresenter(marketplaceHeader, filters)
    }

    override val layoutRes: Int
        get() = R.layout.controller_marketplace_controller

    private lateinit var adapter: RecyclerListAdapter
    /**
     * Holds ALL_BOTS only until onViewCreated reads the real header; the scroll listener decides
     * on paging from this field.
     */
    var marketplaceheader: MarketplaceHeader = MarketplaceHeader.ALL_BOTS

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {

            // A pull gesture only hides the spinner and does not ask the presenter for anything.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }

        marketplaceheader = args["marketplaceHeader"] as MarketplaceHeader

        view.findViewById<TextView>(R.id.title_TextView).text = marketplaceheader.value

        adapter = RecyclerListAdapter(MarketplaceFactory())
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The controller must be attached to an activity here, or the !! throws.
        val manager = LinearLayoutManager(activity!!)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        // Only plain clicks reach the presenter. Returning false from longClick leaves the long
        // press unconsumed.
        adapter.listener = object : AdapterListener {
            override fun click(viewModel: RecyclerViewModel) {
                presenter.viewModelClick(viewModel)
            }

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            override fun selected(viewModel: RecyclerViewModel) {

            }

        }

        view.findViewById<ImageView>(R.id.buttonBack_ImageView).setOnClickListener {
            router.popCurrentController()
        }

        // Loads the next page once the last item becomes visible
        view.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // With 20 rows, position 19 being visible matches itemCount - 1 and triggers
                // loadMore. When the list is empty, no position is visible and the result is -1,
                // which matches 0 - 1, so a scroll-state change still requests a page.
                val lastVisiblePosition = manager.findLastVisibleItemPosition()
                if (lastVisiblePosition == adapter.itemCount - 1) {
                    // Other headers never page.
                    when (marketplaceheader) {
                        MarketplaceHeader.ALL_BOTS, MarketplaceHeader.TOP_PERFORMERS -> presenter.loadMore()
                        else -> {
                        }
                    }

                }
            }

        })
    }

    override fun showMarketplaceItemsList(list: MutableList<RecyclerViewModel>) {
        // Replaces the whole data set, so every row is rebound.
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    override fun addMarketplaceItems(list: MutableList<RecyclerViewModel>) {
        // The old size is read before concatenating, so the inserted range starts at the old end.
        // For example, 20 rows plus 10 new ones gives notifyItemRangeInserted(20, 10).
        val size = adapter.items.size

        adapter.items = adapter.items + list
        adapter.notifyItemRangeInserted(size, list.size)
    }

    override fun openMarketplaceBotItem(viewModel: MarketplaceItemViewModel) {
        // Pushes onto the parent's router, so the details screen covers the parent and this
        // controller must have a parent. It slides horizontally both in and out.
        parentController!!.router.pushController(RouterTransaction.with(MarketplaceBotDetailsController(
            viewModel))
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showProgressBottom() {
        // Only valid while the view exists, because of the !!.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBottom() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

}
