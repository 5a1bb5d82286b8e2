/*
 * Shows instrument names in a RecyclerView list and reports which one the user taps through the
 * constructor callback. Lists arrive through submitList. DiffUtil matches old and new rows by id
 * and redraws a row only when its item is no longer equal. Each row binds the item's name into its
 * text view.
 */
package com.draritec.ui.starttrading.selecttradingpairold

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.data.model.InstrumentResponse
import com.draritec.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class SelectTradingPairAdapter(
    val onClickListener: (InstrumentResponse) -> Unit
) : ListAdapter<InstrumentResponse, SelectTradingPairAdapter.ViewHolder>(
    DIFF_CALLBACK
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_trading_pair, parent, false)
        return ViewHolder(view).apply {
            // The listener is attached once per holder, but the position is read at click time. A
            // recycled holder therefore reports the item it shows now, and a click while the row
            // has no position, such as during removal, is dropped.
            itemView.setSafeOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener(getItem(position))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(pair: InstrumentResponse) {
            containerView.findViewById<TextView>(R.id.pair).text = pair.name
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InstrumentResponse>() {
            override fun areItemsTheSame(
                oldItem: InstrumentResponse,
                newItem: InstrumentResponse
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: InstrumentResponse,
                newItem: InstrumentResponse
            ): Boolean = oldItem == newItem
        }
    }
}
