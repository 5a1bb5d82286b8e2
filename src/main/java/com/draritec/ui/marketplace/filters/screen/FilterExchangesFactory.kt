/*
 * Gives every exchange row the same layout id and builds a FilterExchangeViewHolder for it without
 * checking the type id. The EditTextWatcher argument is not used.
 */
package com.draritec.ui.marketplace.filters.screen

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class FilterExchangesFactory : Factory {

    override fun type(item: Any): Int {
        return R.layout.item_filter_exchange
    }

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        return FilterExchangeViewHolder(
            view,
            listener
        )
    }
}
