/*
 * Binds a list row that holds its own nested RecyclerView, showing a few marketplace items and
 * passing their taps up to the outer list's listener. Each bind looks up the nested list, builds a
 * fresh RecyclerListAdapter from MarketplaceFactory, fills it and attaches a forwarding listener.
 */
package com.draritec.ui.marketplace.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceEditorsListViewModel
import com.draritec.ui.marketplace.MarketplaceFactory

class MarketplaceEditorsListViewHolder(itemView: View,
                                       listener: AdapterListener?
) : AbstractViewHolder<MarketplaceEditorsListViewModel>(itemView, listener) {
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: RecyclerListAdapter

    override fun bind(element: MarketplaceEditorsListViewModel) {
        recycler = itemView.findViewById(R.id.recyclerView)
        // A new adapter is made on every bind, so nothing from a previously bound element carries
        // over into the nested list.
        adapter = RecyclerListAdapter(MarketplaceFactory())
        recycler.adapter = adapter
        // take(5) shows only the first five items; a shorter list is shown whole, and an empty one
        // leaves the nested list with no items.
        adapter.items = element.items.take(5)
        adapter.notifyDataSetChanged()
        adapter.listener = object : AdapterListener{
            override fun click(viewModel: RecyclerViewModel) {
                // The outer listener receives the tapped nested item's view model, not this row's.
                listener?.click(viewModel)
            }

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                // Returning false leaves long presses unconsumed; selection events are ignored.
                return false
            }

            override fun selected(viewModel: RecyclerViewModel) {

            }
        }
    }
}
