/*
 * Maps an item to a view type and builds the row holder for that type.
 */
package com.draritec.core.adapter

import android.view.View

interface Factory {
    fun type(item: Any): Int
    fun holder(type: Int, view: View, listener: AdapterListener?, watcher: EditTextWatcher?): AbstractViewHolder<*>
}
