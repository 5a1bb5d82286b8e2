/*
 * Maps any item to the item_leverage_buttons layout and builds a LeverageItemViewHolder for it.
 */
package com.draritec.ui.marketplace.startBot.leverage

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class LeverageFactory: Factory {
    override fun type(item: Any): Int {
        return R.layout.item_leverage_buttons
    }

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?
    ): AbstractViewHolder<*> {
        // The type argument and text watcher are ignored; only the click listener reaches the
        // holder.
        return LeverageItemViewHolder(view, listener)
    }
}
