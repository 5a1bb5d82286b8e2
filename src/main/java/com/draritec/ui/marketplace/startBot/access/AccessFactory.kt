/*
 * Maps any item to the item_access layout and builds an AccessViewHolder for it.
 */
package com.draritec.ui.marketplace.startBot.access

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class AccessFactory : Factory {
    override fun type(item: Any): Int {
        return R.layout.item_access
    }

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        // The type argument and text watcher are ignored; only the click listener is passed on.
        return AccessViewHolder(view, listener)
    }
}
