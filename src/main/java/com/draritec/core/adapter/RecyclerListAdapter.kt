/*
 * Adapts a list of RecyclerViewModel items to a RecyclerView through a Factory, which picks each
 * item's view type and builds its holder. Count, type, binding and getItem all read the local
 * items list.
 */
package com.draritec.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kotlin.collections.emptyList

open class RecyclerListAdapter(protected val factory: Factory) : ListAdapter<RecyclerViewModel, AbstractViewHolder<RecyclerViewModel>>(CALLBACK) {

    var listener: AdapterListener? = null

    /**
     * Assigning this does not notify the adapter; only clear() calls notifyDataSetChanged.
     */
    var items: List<RecyclerViewModel> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AbstractViewHolder<RecyclerViewModel>, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type(factory)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<RecyclerViewModel> {
        // viewType is inflated as a layout ID, so Factory.type must return layout resources.
        return factory.holder(viewType, LayoutInflater.from(parent.context).inflate(viewType, parent, false), listener, null) as AbstractViewHolder<RecyclerViewModel>
    }

    open fun clear() {
        items = emptyList()
        notifyDataSetChanged()
    }

    /**
     * Returns the first matching index or -1; a predicate true at indices 1 and 2 gives 1.
     */
    fun findItemPosition(predicate: (RecyclerViewModel) -> Boolean): Int {
        for ((index, item) in items.withIndex()) {
            return if (predicate(item)) {
                index
            } else continue
        }
        return -1
    }

    public override fun getItem(index: Int): RecyclerViewModel {
        return items[index]
    }

    companion object {

        val CALLBACK = object : DiffUtil.ItemCallback<RecyclerViewModel>() {
            override fun areItemsTheSame(oldItem: RecyclerViewModel, newItem: RecyclerViewModel): Boolean {
                // With RecyclerViewModel.equals, items of one class compare equal here.
                return oldItem == newItem
            }
            override fun areContentsTheSame(oldItem: RecyclerViewModel, newItem: RecyclerViewModel): Boolean {
                return oldItem == newItem
            }
        }
    }

}
