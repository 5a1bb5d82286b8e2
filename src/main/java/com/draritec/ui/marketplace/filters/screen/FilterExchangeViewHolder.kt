/*
 * Renders one exchange choice. The label goes into the title, the check icon is visible only while
 * the item is selected, and a tap on the container passes the item to the listener.
 */
package com.draritec.ui.marketplace.filters.screen

import android.view.View
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.botsettings.BaseItem
import kotlinx.android.synthetic.main.item_filter_exchange.view.*

class FilterExchangeViewHolder(itemView: View, listener: AdapterListener?) :
    AbstractViewHolder<BaseItem>(itemView, listener) {

    override fun bind(element: BaseItem) {
        itemView.title_TextView.text = element.label
        if (element.selected) {
            itemView.check_ImageView.visibility = View.VISIBLE
        } else {
            itemView.check_ImageView.visibility = View.GONE
        }
        itemView.container.setOnClickListener { listener?.click(element) }
    }
}
