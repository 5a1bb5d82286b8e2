package com.draritec.ui.marketplace.details.advanced.viewHolder

import android.view.View
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.advanced.AdvancedItemSmallViewModel
import kotlinx.android.synthetic.main.item_advanced_small.view.*

class AdvancedItemSmallViewHolder(
    itemView: View,
    listener: AdapterListener?
) : AbstractViewHolder<AdvancedItemSmallViewModel>(itemView, listener) {

    override fun bind(element: AdvancedItemSmallViewModel) {
        itemView.title_TextView.text = element.title
        // A null drawableEnd clears the title's compound drawables. Otherwise the
        // resource id goes in the end slot, and 0 in the other slots means no drawable there.
        (element.drawableEnd ?: 0).let {
            itemView.title_TextView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                it,
                0,
            )
        }
        itemView.value_TextView.text = element.value
        // GONE removes the separator from the layout rather than just hiding it.
        itemView.separator.visibility = if (!element.separatorVisible) View.GONE else View.VISIBLE
    }
}
