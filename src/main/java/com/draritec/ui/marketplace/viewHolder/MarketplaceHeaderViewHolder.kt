/*
 * Sets a bot list header's title and its "see all" tap handler, then picks the link's visibility
 * by header kind.
 */
package com.draritec.ui.marketplace.viewHolder

import android.view.View
import android.widget.TextView

import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceHeaderViewModel

/**
 * Header ViewHolder for list of bots
 */
class MarketplaceHeaderViewHolder(itemView: View,
                                  listener: AdapterListener?
) : AbstractViewHolder<MarketplaceHeaderViewModel>(itemView, listener) {

    override fun bind(element: MarketplaceHeaderViewModel) {
        itemView.findViewById<TextView>(R.id.title_TextView).text = element.item.value
        itemView.findViewById<TextView>(R.id.see_all_TextView).setOnClickListener {
            // Passing the header view model itself lets the receiver tell which section's link was
            // tapped.
            listener?.click(element)
        }

        when(element.item){
            // The TOP_PERFORMERS and EDITORS_PICK headers show the link.
            MarketplaceHeader.TOP_PERFORMERS, MarketplaceHeader.EDITORS_PICK -> {
                itemView.findViewById<TextView>(R.id.see_all_TextView).visibility = View.VISIBLE
            }
            MarketplaceHeader.ALL_BOTS -> {
                itemView.findViewById<TextView>(R.id.see_all_TextView).visibility = View.GONE
            }
            else -> {}
        }

    }
}
