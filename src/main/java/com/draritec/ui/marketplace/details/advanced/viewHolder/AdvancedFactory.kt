/*
 * Maps advanced detail view models to layout ids and builds the matching view holder for each id.
 * type picks the layout from the item's runtime class, and holder turns that id back into a
 * holder, so both when blocks must list the same three layouts. Any other item or id throws
 * RuntimeException. The EditTextWatcher argument is not used here.
 */
package com.draritec.ui.marketplace.details.advanced.viewHolder

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory
import com.draritec.data.model.marketplace.advanced.AdvancedHeaderViewModel
import com.draritec.data.model.marketplace.advanced.AdvancedItemSmallViewModel
import com.draritec.data.model.marketplace.advanced.AdvancedItemViewModel

class AdvancedFactory : Factory {

    override fun type(item: Any): Int {
        // The branches are tested from top to bottom, so an item that passes more than one is
        // check gets the first matching layout.
        return when (item) {
            is AdvancedItemSmallViewModel -> R.layout.item_advanced_small
            is AdvancedHeaderViewModel -> R.layout.item_advanced_header
            is AdvancedItemViewModel -> R.layout.item_advanced
            else -> throw RuntimeException("Illegal object")
        }
    }

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        return when (type) {

            R.layout.item_advanced_small -> AdvancedItemSmallViewHolder(
                view,
                listener,
            )
            R.layout.item_advanced -> AdvancedItemViewHolder(
                view,
                listener,
            )
            R.layout.item_advanced_header -> AdvancedHeaderViewHolder(
                view,
                listener,
            )
            else -> throw RuntimeException("Illegal view type")
        }
    }
}
