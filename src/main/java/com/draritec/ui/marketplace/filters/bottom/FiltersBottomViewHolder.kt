/*
 * Shows a filter's humanized title and, when the container is tapped, passes the bound filter to
 * the listener's click. With a null listener, taps do nothing.
 */
package com.draritec.ui.marketplace.filters.bottom

import android.view.View
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.ui.marketplace.filters.top.FilterViewModel
import kotlinx.android.synthetic.main.item_bottom_filters.view.*

class FiltersBottomViewHolder(itemView: View, listener: AdapterListener?) :
    AbstractViewHolder<FilterViewModel>(itemView, listener) {

    override fun bind(element: FilterViewModel) {

        itemView.title_TextView.text = element.humanizedTitle
        itemView.container.setOnClickListener { listener?.click(element) }
    }
}
