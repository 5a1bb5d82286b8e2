/*
 * Lists a bot's active orders, showing the price in toTicker, the size in fromTicker, their
 * product as the order value in toTicker, the update timestamp and a Buy or Sell label. Rows are
 * diffed by order id and have no click handling.
 */
package com.draritec.ui.benderbot.botdetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.formatAsCurrency
import com.draritec.data.model.ActiveOrder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bender_trades.view.*

class ActiveOrdersAdapter(val fromTicker: String, val toTicker: String, val context: Context?) :
    ListAdapter<ActiveOrder, ActiveOrdersAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActiveOrder>() {
            override fun areItemsTheSame(oldItem: ActiveOrder, newItem: ActiveOrder): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ActiveOrder, newItem: ActiveOrder): Boolean {
                return  oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bender_trades, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val activeOrder = getItem(position)
        holder.bind(activeOrder)
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(activeOrder: ActiveOrder) {
            containerView.rateValue.text = activeOrder.price?.let { it.formatAsCurrency(toTicker) }
            containerView.firstVolumeValue.text = activeOrder.size?.let { it.formatAsCurrency(fromTicker) }
            // Reset first so a recycled row never keeps an old total; it is filled only when both
            // price and size are present, so size 2 at price 3 shows 6 formatted in toTicker.
            containerView.secondVolumeValue.text = null
            activeOrder.price?.let { price ->
                activeOrder.size?.let { amount ->
                    containerView.secondVolumeValue.text = amount.multiply(price).run { formatAsCurrency(toTicker) }.toString()
                }
            }
            // The timestamp is shown exactly as received, with no parsing or formatting.
            containerView.dateTimeLabel.text = activeOrder.update_timestamp

            // Only the exact value "ask" counts as a sell; any other side, including null, is
            // shown as Buy.
            if (activeOrder.side == "ask") {
               // With a null context the color is not set, so the label keeps whatever color the
               // view already had, which for a recycled row may be the other side's color.
               context?.let {
                   containerView.sideValue.setTextColor(ContextCompat.getColor(it, R.color.red))
               }
                containerView.sideValue.text = "Sell"
            } else {
                context?.let {
                    containerView.sideValue.setTextColor(ContextCompat.getColor(it, R.color.green))
                }
                containerView.sideValue.text = "Buy"
            }
        }
    }
}
