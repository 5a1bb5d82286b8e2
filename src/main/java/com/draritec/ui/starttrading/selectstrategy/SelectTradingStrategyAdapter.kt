/*
 * Shows trading strategy items in a RecyclerView and diffs each submitted list by strategy, so a
 * changed checked flag rebinds the existing row instead of replacing it. The click listener is
 * attached once per holder. At click time it looks up the holder's current item by adapter
 * position and passes that item to the caller's callback.
 */
package com.draritec.ui.starttrading.selectstrategy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.ui.starttrading.selectstrategy.model.TradingStrategyItem

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bot_strategy.view.*

class SelectTradingStrategyAdapter(
    private val onClickListener: (TradingStrategyItem) -> Unit
) : ListAdapter<TradingStrategyItem, SelectTradingStrategyAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TradingStrategyItem>() {

            // Rows are the same item when their strategy matches. Toggling checked therefore keeps
            // the row and is reported only as a content change.
            override fun areItemsTheSame(oldItem: TradingStrategyItem, newItem: TradingStrategyItem): Boolean {
                return oldItem.strategy == newItem.strategy
            }

            // Relies on the item's equals. Since the presenter rebuilds items with copy, a flipped
            // checked flag is detected here and the row is rebound.
            override fun areContentsTheSame(oldItem: TradingStrategyItem, newItem: TradingStrategyItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bot_strategy, parent, false)
        val viewHolder = ViewHolder(view)

        viewHolder.itemView.setSafeOnClickListener {
            val position = viewHolder.adapterPosition
            // The position is NO_POSITION while the holder is not bound to a valid item, for
            // example during removal. Such clicks are dropped instead of reading an item that is
            // no longer there.
            if (position != RecyclerView.NO_POSITION) {
                val item = getItem(position)
                onClickListener.invoke(item)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder) {

        val item = getItem(position)
        bind(item)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: TradingStrategyItem) {

            // Each field is optional. A null value leaves whatever the recycled view last showed
            // in place.
            item.titleRes?.let { containerView.title.setText(it) }
            item.descriptionRes?.let { containerView.description.setText(it) }
            item.imageRes?.let { containerView.image.setImageResource(it) }
            // A null checked flag also leaves the previous checkbox image untouched. True shows
            // the checkbox drawable and false clears it.
            item.checked?.let {
                if (item.checked == true) {
                    containerView.checkbox.setImageResource(R.drawable.ic_checkbox)
                } else {
                    containerView.checkbox.setImageDrawable(null)
                }
            }
        }
    }
}
