/*
 * Binds a marketplace section header: it sets the title from the header's value, sends taps on the
 * "see all" link to the listener with the whole header view model, and shows or hides that link by
 * header kind.
 */
package com.draritec.ui.marketplace.viewHolder

import android.view.View
import android.widget.TextView

import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.MarketplaceHeader
import com.draritec.data.model.marketplace.MarketplaceHeaderViewModel

class MarketplaceFilterViewHolder(itemView: View,
                                  listener: AdapterListener?
) : AbstractViewHolder<MarketplaceHeaderViewModel>(itemView, listener) {
    override fun bind(element: MarketplaceHeaderViewModel) {
        itemView.findViewById<TextView>(R.id.title_TextView).text = element.item.value
        // The handler is replaced on every bind, so a recycled view reports the header it was last
        // bound to.
        itemView.findViewById<TextView>(R.id.see_all_TextView).setOnClickListener {
            listener?.click(element)
        }
        // ALL_BOTS hides its "see all" link. Other headers show it.
        when(element.item){
            MarketplaceHeader.ALL_BOTS -> {
                itemView.findViewById<TextView>(R.id.see_all_TextView).visibility = View.GONE
            }
            else -> {
                itemView.findViewById<TextView>(R.id.see_all_TextView).visibility = View.VISIBLE
            }
        }

    }
}
