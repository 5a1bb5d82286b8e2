/*
 * Binds a header view model to its row by copying its title into the title text view. The listener
 * is handed to the base holder but is not used here.
 */
package com.draritec.ui.marketplace.details.advanced.viewHolder

import android.view.View
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.advanced.AdvancedHeaderViewModel
import kotlinx.android.synthetic.main.item_advanced_header.view.*

class AdvancedHeaderViewHolder(
    itemView: View,
    listener: AdapterListener?
) : AbstractViewHolder<AdvancedHeaderViewModel>(itemView, listener) {

    override fun bind(element: AdvancedHeaderViewModel) {
            itemView.title_TextView.text = element.title
    }
}
