/*
 * Shows the trading strategies as selectable rows and reports a tapped row's item to the
 * constructor's callback. The list is held by ListAdapter, which compares old and new lists with
 * DIFF_CALLBACK to update only the rows that changed. The click listener is attached once per
 * holder, and bind only fills the views.
 */
package com.draritec.ui.starttrading.selectstrategynew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.ui.starttrading.selectstrategynew.model.TradingStrategyItem

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bot_strategy.view.*

class SelectTradingStrategyAdapter(
    private val onClickListener: (TradingStrategyItem) -> Unit
) : ListAdapter<TradingStrategyItem, SelectTradingStrategyAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TradingStrategyItem>() {

            override fun areItemsTheSame(oldItem: TradingStrategyItem, newItem: TradingStrategyItem): Boolean {
                // Rows are treated as the same item when their strategy matches, so a new list
                // keeps a row in place and only rebinds it when its other fields change.
                return oldItem.strategy == newItem.strategy
            }

            override fun areContentsTheSame(oldItem: TradingStrategyItem, newItem: TradingStrategyItem): Boolean {
                // Relies on TradingStrategyItem's equals, so a change in checked redraws the row
                // only if equals compares checked.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bot_strategy, parent, false)
        val viewHolder = ViewHolder(view)

        // The position is read at tap time, not at creation, so it stays right after rows move. It
        // is NO_POSITION while a row is being removed or laid out, and such taps are dropped.
        viewHolder.itemView.setSafeOnClickListener {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onClickListener.invoke(getItem(position))
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: TradingStrategyItem) {

            // A null field leaves its view as it is, so a recycled row keeps the value of the item
            // it showed before.
            item.titleRes?.let { containerView.title.setText(it) }
            item.descriptionRes?.let { containerView.description.setText(it) }
            item.imageRes?.let { containerView.image.setImageResource(it) }
            // A null checked value leaves the checkbox image untouched. False clears the image,
            // and true sets ic_checkbox.
            item.checked?.let {
                if (it) {
                    containerView.checkbox.setImageResource(R.drawable.ic_checkbox)
                } else {
                    containerView.checkbox.setImageDrawable(null)
                }
            }
        }
    }
}
