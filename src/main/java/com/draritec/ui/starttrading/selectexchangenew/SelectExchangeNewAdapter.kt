/*
 * Shows ExchangeNew items as rows with the exchange name and a link status, and passes tapped
 * items to the callback it is given. ListAdapter diffs each submitted list against the last one
 * using DIFF_CALLBACK.
 */
package com.draritec.ui.starttrading.selectexchangenew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_exchange.view.*

class SelectExchangeNewAdapter(val onClickListener: ((ExchangeNew) -> Unit)): ListAdapter<ExchangeNew, SelectExchangeNewAdapter.ViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exchange, parent, false)
        val viewHolder = ViewHolder(view)
        // The listener is set once per holder, so it reads the position at tap time; NO_POSITION
        // appears while a row is being removed or is not yet laid out, and the tap is dropped
        // then.
        viewHolder.itemView.setSafeOnClickListener {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onClickListener(getItem(position))
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(item: ExchangeNew) {
            containerView.name.text = item.name
            // true shows Linked, false shows Link, and null leaves the status empty.
            containerView.status.text = if (item.linked == true) "Linked" else if (item.linked == false) "Link" else ""
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ExchangeNew> = object : DiffUtil.ItemCallback<ExchangeNew>() {
            override fun areItemsTheSame(oldItem: ExchangeNew, newItem: ExchangeNew): Boolean {
                // Rows are matched by name alone, so items sharing a name, including two null
                // names, are treated as the same row.
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: ExchangeNew, newItem: ExchangeNew): Boolean {
                return oldItem == newItem
            }
        }
    }
}
