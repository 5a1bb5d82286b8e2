/*
 * Base row holder that binds one model of type T into its view, with optional listener and watcher
 * fields that the secondary constructors set after the primary one runs.
 */
package com.draritec.core.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractViewHolder<T: RecyclerViewModel>(view: View) : RecyclerView.ViewHolder(view) {

    var listener: AdapterListener? = null

    var watcher: EditTextWatcher? = null

    constructor(itemView: View, listener: AdapterListener?) : this(itemView) {
        this.listener = listener
    }

    constructor(itemView: View, watcher: EditTextWatcher?) : this(itemView) {
        this.watcher = watcher
    }

    constructor(itemView: View, watcher: EditTextWatcher?, listener: AdapterListener?) : this(itemView) {
        this.watcher = watcher
        this.listener = listener
    }

    abstract fun bind(element: T)

    /**
     * Falls back to bind, so a subclass with no distinct selected look renders selected rows
     * unchanged.
     */
    open fun bindSelected(element: T) {
        bind(element)
    }

}
