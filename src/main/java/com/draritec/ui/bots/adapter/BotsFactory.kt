/*
 * Supplies the adapter with the item_bots layout for every item and a BotViewHolder, carrying the
 * given listener, for every view type.
 */
package com.draritec.ui.bots.adapter

import android.view.View
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.EditTextWatcher
import com.draritec.core.adapter.Factory

class BotsFactory : Factory {
    override fun type(item: Any): Int {
        return R.layout.item_bots
    }

    override fun holder(
        type: Int,
        view: View,
        listener: AdapterListener?,
        watcher: EditTextWatcher?,
    ): AbstractViewHolder<*> {
        return BotViewHolder(view, listener)
    }
}
