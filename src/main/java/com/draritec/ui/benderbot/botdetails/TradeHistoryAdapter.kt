/*
 * Shows a bot's trade history as rows in a RecyclerView. ListAdapter diffs each submitted list
 * with DIFF_CALLBACK, and only changed rows are rebound through ViewHolder.bind. Each row gets its
 * rate, its quantity, a computed total, a timestamp and a coloured Buy/Sell label. Quantities are
 * formatted with fromTicker, while rate and total are formatted with toTicker.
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
import com.draritec.data.model.TradeHistory
import com.draritec.formatAsCurrency
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bender_trades.view.*

class TradeHistoryAdapter(val fromTicker: String, val toTicker: String, val context: Context?):
    ListAdapter<TradeHistory, TradeHistoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are matched by id, so an edited trade keeps its row. It is rebound only when equals
         * reports that some content changed.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<TradeHistory> = object : DiffUtil.ItemCallback<TradeHistory>() {
            override fun areItemsTheSame(oldItem: TradeHistory, newItem: TradeHistory): Boolean {
                return oldItem.id == newItem.id
            }
            override fun areContentsTheSame(oldItem: TradeHistory, newItem: TradeHistory): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_bender_trades, parent, false)
        return ViewHolder(convertView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Declared inner so bind can read the adapter's tickers and context.
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: TradeHistory) {
            // A null price or quantity sets the text to null, which also clears any value left on
            // a recycled row.
            containerView.rateValue.text = item.price?.formatAsCurrency(toTicker)
            containerView.firstVolumeValue.text = item.quantity?.formatAsCurrency(fromTicker)
            // Total volume is only shown when both quantity and price are known
            containerView.secondVolumeValue.text = null
            // For example, a quantity of 2 and a price of 150 give a total of 300, formatted with
            // toTicker.
            item.quantity?.let { quantity ->
                item.price?.let { price ->
                    containerView.secondVolumeValue.text = quantity.multiply(price).formatAsCurrency(toTicker).toString()
                }
            }
            containerView.dateTimeLabel.text = item.timestamp

            // Only the exact string "ask" counts as Sell; any other value, including null, shows
            // Buy. With a null context the colour is left unchanged but the text is still set.
            if (item.side == "ask") {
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
