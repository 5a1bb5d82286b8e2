package com.draritec.ui.marketplace.details.advanced.viewHolder

import android.view.View
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.advanced.AdvancedItemViewModel
import kotlinx.android.synthetic.main.item_advanced.view.*

class AdvancedItemViewHolder(
    itemView: View,
    listener: AdapterListener?
) : AbstractViewHolder<AdvancedItemViewModel>(itemView, listener) {

    override fun bind(element: AdvancedItemViewModel) {
        itemView.title_TextView.text = element.title
        // The end drawable is set when drawableEnd is non-null and cleared otherwise, and 0 leaves
        // the start, top and bottom positions empty.
        element.drawableEnd?.let {
            itemView.title_TextView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                it,
                0,
            )
        } ?: itemView.title_TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        itemView.value_TextView.text = element.value
        itemView.separator.visibility = if (element.separatorVisible) View.VISIBLE else View.GONE
        // The description view is shown only when a description exists. A null description hides
        // the view.
        element.description?.let {
            itemView.description_TextView.text = it
            itemView.description_TextView.visibility = View.VISIBLE
        } ?: run { itemView.description_TextView.visibility = View.GONE }
    }
}
