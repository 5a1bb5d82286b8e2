/*
 * Maps each list item to a layout id and each layout id to its holder: StatusViewModel uses
 * item_status with StatusViewHolder, and FiltersViewModel uses item_filter with FiltersViewHolder.
 * The layout id doubles as the view type, so type() and holder() must be changed together.
 */
package com.draritec.ui.bots.adapter.filters

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class FiltersFactory : Factory {
    override fun type(item: Any): Int {
        // Any item that is neither model throws, so the adapter's list may hold only these two
        // types.
        return when (item) {
            is StatusViewModel -> R.layout.item_status
            is FiltersViewModel -> R.layout.item_filter
            else -> throw RuntimeException("Illegal object")
        }
    }

    override fun holder(type: Int, view: View, listener: AdapterListener?, watcher: EditTextWatcher?): AbstractViewHolder<*> {
        // Receives the id returned by type(); an id not listed here throws.
        return when (type) {
            R.layout.item_filter -> FiltersViewHolder(view, listener)
            R.layout.item_status -> StatusViewHolder(view, listener)
            else -> throw RuntimeException("Illegal view type")
        }
    }
}
