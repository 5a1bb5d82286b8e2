/*
 * Builds the rows of the bottom filters list. Every item maps to one layout, so type ignores its
 * argument and holder returns a FiltersBottomViewHolder for whatever id it receives.
 */
package com.draritec.ui.marketplace.filters.bottom

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class FiltersBottomFactory : Factory {

    override fun type(item: Any): Int {
        return R.layout.item_bottom_filters
    }

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        return FiltersBottomViewHolder(
            view,
            listener
        )
    }
}
