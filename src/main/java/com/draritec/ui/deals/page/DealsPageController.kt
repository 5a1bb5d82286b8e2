/*
 * Shows one tab of deals in a list that asks the presenter for more as the user scrolls. The deals
 * and title travel in the args bundle, so the presenter can be rebuilt from it. The presenter
 * pushes lists back through showDeals and onMoreDealsLoaded, and a tap on a row goes to the
 * presenter, which in turn calls showDealScreen.
 */
package com.draritec.ui.deals.page

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.DealResponse
import com.draritec.ui.base.BaseController
import com.draritec.ui.bot.PreviousDealsAdapter
import com.draritec.ui.deal.DealController
import com.draritec.utils.PaginationScrollListener
import kotlinx.android.synthetic.main.controller_deals_page.*

/**
 * One tab of the deals screen: the deals of one status, or of all statuses for "All".
 */
class DealsPageController(args: Bundle) : BaseController(args), DealsPageView {

    // The deals are copied into an ArrayList because putParcelableArrayList accepts only that
    // type.
    constructor(title: String, deals: List<DealResponse>) :
        this(bundleOf("title" to title).apply { putParcelableArrayList("deals", ArrayList(deals)) })

    @InjectPresenter
    lateinit var presenter: DealsPagePresenter

    // Throws if the bundle lacks "deals" (the !!) or "title" (the null cast to String), so
    // controllers must come from the secondary constructor or an equal bundle.
    @ProvidePresenter
    fun providePresenter() = DealsPagePresenter(args.getParcelableArrayList<DealResponse>("deals")!!, args["title"] as String)

    override val layoutRes: Int = R.layout.controller_deals_page

    // A tap on a deal whose deal_id is null does nothing.
    private val adapter = PreviousDealsAdapter { it.deal_id?.let { id -> presenter.onDealClick(id) } }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // isLastPage is always false, so every scroll that shows the last row calls loadMore
        // unless presenter.isDealsLoading is true. For example, with 20 rows, loadMore runs once
        // row 19 is visible.
        recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage() = false

            override fun isLoading() = presenter.isDealsLoading

            override fun loadMoreItems() = presenter.loadMore()
        })
    }

    override fun showDeals(deals: List<DealResponse>) {
        adapter.submitList(deals)
    }

    // submitList replaces the whole contents, so this must receive every deal loaded so far, not
    // just the new page.
    override fun onMoreDealsLoaded(list: List<DealResponse>) {
        adapter.submitList(list)
    }

    // The push goes through the parent controller's router, so the deal screen covers the host of
    // the tabs. With no parent or a null deal_id, nothing opens.
    override fun showDealScreen(deal: DealResponse) {
        deal.deal_id?.let {
            parentController?.router?.pushController(
                RouterTransaction.with(DealController(it))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }
}
