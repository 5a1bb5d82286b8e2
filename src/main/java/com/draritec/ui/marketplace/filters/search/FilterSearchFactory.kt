/*
 * Builds the only row kind used by the filter search list.
 */
package com.draritec.ui.marketplace.filters.search

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class FilterSearchFactory : Factory {
    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        // type is ignored: every row gets a FilterSearchViewHolder wired to the adapter's
        // listener, and watcher is unused.
        return FilterSearchViewHolder(view, listener)
    }

    /**
     * Returns the same layout id for any item, so all rows share one view type.
     */
    override fun type(item: Any): Int {
        return R.layout.item_search_filter
    }
}
