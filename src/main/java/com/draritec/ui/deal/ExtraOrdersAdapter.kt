/*
 * Renders each OrderResponse as a row showing its price in the quoted ticker, its volume in the
 * base ticker, their product in the quoted ticker and its capitalized status. Rows are diffed by
 * plain equality of OrderResponse values.
 */
package com.draritec.ui.deal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.data.model.OrderResponse
import com.draritec.formatAsCurrency

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_extra_order.*

class ExtraOrdersAdapter(
    private val baseTicker: String,
    private val quotedTicker: String
) : ListAdapter<OrderResponse, ExtraOrdersAdapter.ViewHolder>(CALLBACK) {


    companion object {
        /**
         * Both checks use equals, so a change to any field makes DiffUtil treat the order as a
         * removed item plus an inserted one, not as the same row rebound in place.
         */
        val CALLBACK = object : DiffUtil.ItemCallback<OrderResponse>() {
            override fun areItemsTheSame(oldItem: OrderResponse, newItem: OrderResponse): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: OrderResponse,
                newItem: OrderResponse
            ): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_extra_order, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // The holder is inner so that bind can read the adapter's tickers. LayoutContainer lets the
    // synthetic view properties look up and cache views inside itemView.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(item: OrderResponse) {
            takeProfitAmount.text = item.price?.formatAsCurrency(quotedTicker)
            baseVolume.text = item.volume?.formatAsCurrency(baseTicker)
            // For example, price 2.5 and volume 4 give a total of 10, which is formatted with the
            // quoted ticker.
            val total = item.price?.let { price -> item.volume?.let { volume -> price * volume } }
            // Quoted volume is left empty unless both price and volume are known
            quotedVolume.text = total?.formatAsCurrency(quotedTicker)
            // capitalize upper-cases only the first character. A null status leaves the text
            // empty.
            status.text = item.status?.capitalize()
        }
    }
}
