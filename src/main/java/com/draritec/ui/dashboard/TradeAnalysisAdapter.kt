/*
 * Shows one row per trade analysis item in a RecyclerView list, with volume and profit formatted
 * for the item's ticker and profit also shown in USD. ListAdapter diffs each submitted list
 * against the previous one using DIFF_CALLBACK. onBindViewHolder then passes the item at a
 * position to ViewHolder.bind, which writes the text views found through the layout container.
 */
package com.draritec.ui.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.formatAsCurrency
import com.draritec.formatAsUsd
import com.draritec.ui.dashboard.model.TradeAnalysisItem
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_trade_analysis.*

class TradeAnalysisAdapter :
    ListAdapter<TradeAnalysisItem, TradeAnalysisAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trade_analysis, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: android.view.View) :
            RecyclerView.ViewHolder(itemView), LayoutContainer {
        override val containerView: android.view.View
            get() = itemView

        fun bind(item: TradeAnalysisItem) {
            // Volume and profit need the ticker for formatting, so a null ticker or a null amount
            // sets the text to null, which clears any value left from a recycled row.
            volume.text = item.ticker?.let { ticker ->
                item.volume?.formatAsCurrency(ticker = ticker)
            }
            profit.text = item.ticker?.let { ticker ->
                item.profit?.formatAsCurrency(ticker = ticker)
            }
            profitUsd.text = item.profitUsd?.formatAsUsd()
        }
    }

    companion object {
        /**
         * Rows are matched by ticker alone, so two items with equal tickers count as the same row;
         * a matched row is rebound only when equals reports a change.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TradeAnalysisItem>() {
            override fun areItemsTheSame(
                oldItem: TradeAnalysisItem,
                newItem: TradeAnalysisItem
            ) = oldItem.ticker == newItem.ticker

            override fun areContentsTheSame(
                oldItem: TradeAnalysisItem,
                newItem: TradeAnalysisItem
            ) = oldItem == newItem
        }
    }
}
