/*
 * Supplies the marketplace filter list with one layout, item_filter_marketplace, for every item,
 * and builds a FilterViewHolder from each view whatever the type.
 */
package com.draritec.ui.marketplace.filters.top

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class FilterFactory: Factory {
    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> = FilterViewHolder(view, listener)

    override fun type(item: Any): Int = R.layout.item_filter_marketplace

}
