/*
 * Runs the marketplace screen: a vertical list of items, a horizontal strip of filter chips, a
 * pull-to-refresh layout and a search button. User actions go to MarketplacePresenter, and the
 * presenter answers through the MarketplaceView callbacks below. onViewCreated builds both
 * adapters and their listeners, so every callback that touches adapter, filtersAdapter or
 * screenView depends on it having run first. Items arrive either as a whole list through
 * showMarketplaceItemsList or as appended pages through addMarketplaceItems, and swipe refresh and
 * the scroll listener drive paging through presenter.page, onRefresh and loadMore. Navigation
 * pushes list, detail, filter and search controllers, three of the four on the parent controller's
 * router.
 */
package com.draritec.ui.marketplace

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.draritec.R
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.ui.base.BaseController
import com.draritec.ui.marketplace.details.MarketplaceBotDetailsController
import com.draritec.ui.marketplace.filters.bottom.FiltersBottomFactory
import com.draritec.ui.marketplace.filters.screen.FilterController
import com.draritec.ui.marketplace.filters.screen.FiltersType
import com.draritec.ui.marketplace.filters.search.FilterSearchController
import com.draritec.ui.marketplace.filters.top.FilterFactory
import com.draritec.ui.marketplace.filters.top.FilterViewModel
import com.draritec.ui.marketplace.list.MarketplaceListController
import kotlinx.android.synthetic.main.controller_marketplace.*

class MarketplaceController : BaseController(), MarketplaceView {

   // Moxy fills this field through MarketplaceControllerPresentersBinder, which gets the instance
   // from providePresenter.
   @InjectPresenter
    lateinit var presenter: MarketplacePresenter

    // Holds the root view so setupBottomSheetFilters can get a Context later, and stays null until
    // onViewCreated runs.
    private var screenView: View? = null
    // Backs the horizontal filter strip, and showFilterList replaces its items wholesale.
    private lateinit var filtersAdapter: RecyclerListAdapter
    // Backs the main list: showMarketplaceItemsList replaces its items and addMarketplaceItems
    // appends to them, so items must be set before any append.
    lateinit var adapter: RecyclerListAdapter

    @ProvidePresenter
    fun providePresenter() = MarketplacePresenter()

    override val layoutRes: Int get() {
        return R.layout.controller_marketplace
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Kept in a local so the scroll listener below queries the same manager that recyclerView
        // uses.
        val layoutManager = LinearLayoutManager(activity!!)
        screenView = view
        adapter = RecyclerListAdapter(factory = MarketplaceFactory())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager

        // Chips are laid out horizontally and not reversed, with FilterFactory choosing their
        // holders.
        filtersAdapter = RecyclerListAdapter(factory = FilterFactory())
        filters_RecyclerView.adapter = filtersAdapter
        filters_RecyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)

        // Only taps on a FilterViewModel reach the presenter, and other item types in the strip
        // are ignored. longClick returns false, leaving the event unconsumed.
        filtersAdapter.listener = object : AdapterListener {
                override fun selected(item: RecyclerViewModel) {

                }

                override fun click(item: RecyclerViewModel) {
                    if(item is FilterViewModel) {
                        presenter.onClickFilter(item)
                    }
                }

                override fun longClick(item: RecyclerViewModel): Boolean {
                    return false
                }
            }
        // Paging state lives on the presenter, and it is reset to the first page before onRefresh
        // so a pulled refresh starts over.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.page = 1
            presenter.onRefresh()
        }

        // Unlike the filter strip, this listener forwards every tapped item to the presenter
        // whatever its type.
        adapter.listener = object : AdapterListener {
            override fun selected(item: RecyclerViewModel) {

            }

            override fun click(item: RecyclerViewModel) {
                presenter.viewModelClick(item)
            }

            override fun longClick(item: RecyclerViewModel): Boolean {
                return false
            }

        }

        // Requests the next page once the last item becomes visible
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on scroll state changes, not on every scrolled pixel. For example, with 20
            // items loadMore is called when position 19 is the last one visible. With no items,
            // itemCount is 0 and the position is -1 (NO_POSITION), so the test also matches and
            // loadMore is called.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val numberItems = adapter.itemCount
                if (lastVisiblePosition == numberItems - 1) {
                    presenter.loadMore()
                }
            }
        })

        search_ImageView.setOnClickListener {
            presenter.onSearchClicked()
        }
    }

    // The ?. calls skip the push without error when there is no parent controller or router.
    override fun openSearchFilterScreen(instruments: MutableList<String>) {
        parentController?.router?.pushController(
            RouterTransaction.with(FilterSearchController(instruments))
                .popChangeHandler(VerticalChangeHandler())
                .pushChangeHandler(VerticalChangeHandler())
        )
    }


    // Replaces the whole chip list and redraws every chip.
    override fun showFilterList(list: List<RecyclerViewModel>) {
        filtersAdapter.items = list
        filtersAdapter.notifyDataSetChanged()
    }

    // Builds a new dialog and adapter on each call. Tapping a FilterViewModel hands it to the
    // presenter and then dismisses the sheet, while Cancel only dismisses it. screenView must be
    // set, so this must follow onViewCreated.
    override fun setupBottomSheetFilters(filtersBottom: List<FilterViewModel>, title: String) {
        val context = screenView!!.context
        val dialog = BottomSheetDialog(context)

        // Inflated with a null parent, so the root's XML layout params are not applied, and the
        // dialog supplies the container through setContentView.
        val view = LayoutInflater.from(screenView!!.context).inflate(R.layout.bottom_sheet_filters, null)
        dialog.setContentView(view)

        val cancel = view.findViewById<TextView>(R.id.cancel)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val title_TextView = view.findViewById<TextView>(R.id.title)
        title_TextView.text = title
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        val adapter = RecyclerListAdapter(factory = FiltersBottomFactory())
        recyclerView.adapter = adapter
        adapter.items = filtersBottom
        adapter.notifyDataSetChanged()
        adapter.listener = object : AdapterListener {
            override fun selected(item: RecyclerViewModel) {

            }

            override fun click(item: RecyclerViewModel) {
                if(item is FilterViewModel) {
                    presenter.onClickBottomFilter(item)
                    dialog.dismiss()
                }
            }

            override fun longClick(item: RecyclerViewModel): Boolean {
                return false
            }

        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // Shows either the empty-state image and title or the list, then sets the items even when the
    // list is empty, so a later append starts from the empty list rather than from stale rows.
    override fun showMarketplaceItemsList(list: List<RecyclerViewModel>) {
        if(list.isEmpty()) {
            empty_search_ImageView.visibility = View.VISIBLE
            empty_title_TextView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
        else {
            hideEmptyState()
            recyclerView.visibility = View.VISIBLE
        }
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    // Notifies only the new range. For example, 20 existing rows plus 10 new ones notifies
    // positions 20 to 29. items must be non-null here, so showMarketplaceItemsList has to run
    // first.
    override fun addMarketplaceItems(list: List<RecyclerViewModel>) {
        val oldSize = adapter.items!!.size
        adapter.items = adapter.items!!.plus(list)
        adapter.notifyItemRangeInserted(oldSize, list.size)
    }

    // Unlike the other pushes, this one uses this controller's own router.
    override fun openMarketplaceList(item: MarketplaceHeader, filters: MarketplaceFilterModel) {
        router.pushController(RouterTransaction.with(MarketplaceListController(item, filters))
            .pushChangeHandler(VerticalChangeHandler())
            .popChangeHandler(VerticalChangeHandler())
        )
    }

    // Requires a parent controller, unlike the search and filter pushes that skip silently.
    override fun openMarketplaceBotItem(viewModel: MarketplaceItemViewModel, filters: MarketplaceFilterModel) {
        parentController!!.router.pushController(
            RouterTransaction.with(MarketplaceBotDetailsController(viewModel, filters))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    // Changes only progressBar, independent of the loading view that showLoading and hideLoading
    // use.
    override fun showProgressBottom() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBottom() {
        progressBar.visibility = View.GONE
    }

    // Hides both the empty state and the list so only the loading view shows. hideLoading brings
    // the list back but leaves the empty state hidden.
    override fun showLoading() {
        hideEmptyState()
        recyclerView.visibility = View.GONE
        loading.visibility = View.VISIBLE
    }

    // Called by showLoading and by the non-empty branch of showMarketplaceItemsList.
    fun hideEmptyState() {
        empty_title_TextView.visibility = View.GONE
        empty_search_ImageView.visibility = View.GONE
    }

    override fun hideLoading() {
        recyclerView.visibility = View.VISIBLE
        loading.visibility = View.GONE
    }

    // Marks the filter screen with FiltersType.MARKETPLACE, and like the search push, it does
    // nothing when no parent router exists.
    override fun showFiltersScreen(filterState: FiltersObject, exchanges :List<BaseItem>, onlyExchange: Boolean) {
        parentController
            ?.router
            ?.pushController(RouterTransaction.with(FilterController(filterState, exchanges, onlyExchange, FiltersType.MARKETPLACE))
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler()))
    }
}
