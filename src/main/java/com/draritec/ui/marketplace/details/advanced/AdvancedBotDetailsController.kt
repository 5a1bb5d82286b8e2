/*
 * Shows a list of items in a recycler view. The list comes in through the constructor and is
 * stored in the arguments bundle under "items". The presenter is built from that entry and hands
 * the list back through showData, which replaces the adapter's items.
 */
package com.draritec.ui.marketplace.details.advanced

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.draritec.R
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.marketplace.details.advanced.viewHolder.AdvancedFactory
import kotlinx.android.synthetic.main.controller_advanced_bot_details.*

class AdvancedBotDetailsController(args: Bundle? = null) :
    BaseController(args), AdvancedBotDetailsView {

    private lateinit var adapter: RecyclerListAdapter

    @InjectPresenter
    lateinit var presenter: AdvancedBotDetailsPresenter

    @ProvidePresenter
    fun providePresenter(): AdvancedBotDetailsPresenter {
        // The key "items" must match the one written by the secondary constructor, or the cast
        // gets no list.
        return AdvancedBotDetailsPresenter(
            args["items"] as List<RecyclerViewModel>
        )
    }

    override val layoutRes: Int
        get() {
            return R.layout.controller_advanced_bot_details
        }

    override fun showData(data: List<RecyclerViewModel>) {
        // adapter is only set in onViewCreated, so showData must arrive after the view exists.
        // notifyDataSetChanged redraws every row.
        adapter.items = data
        adapter.notifyDataSetChanged()
    }

    // Putting the list in the bundle lets providePresenter read it back from args.
    constructor(items: List<RecyclerViewModel>) : this(bundleOf("items" to items))

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        adapter = RecyclerListAdapter(AdvancedFactory())
        recyclerView.adapter = adapter
    }
}
