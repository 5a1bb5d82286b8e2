/*
 * Shows instruments as rows of their names and passes the tapped instrument to the callback given
 * at construction. Lists are diffed with DIFF_CALLBACK: rows match by id and redraw only when the
 * instrument is no longer equal. Each holder gets its click listener once, at creation, so the
 * listener reads the position at tap time.
 */
package com.draritec.ui.starttrading.selecttradingpair

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.data.model.InstrumentResponse
import com.draritec.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_trading_pair.view.*

class SelectTradingPairAdapter(val onClickListener: ((InstrumentResponse) -> Unit)) : ListAdapter<InstrumentResponse, SelectTradingPairAdapter.ViewHolder>(
    DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trading_pair, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setSafeOnClickListener {
            val position = viewHolder.adapterPosition
            // During a removal or move the position can be NO_POSITION; such taps are dropped
            // rather than calling getItem with -1.
            if (position != RecyclerView.NO_POSITION) onClickListener(getItem(position))
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InstrumentResponse>() {
            // Matching on id lets a renamed instrument update in place instead of being removed
            // and inserted.
            override fun areItemsTheSame(oldItem: InstrumentResponse, newItem: InstrumentResponse) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: InstrumentResponse, newItem: InstrumentResponse) = oldItem == newItem
        }
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(pair: InstrumentResponse) {
            containerView.pair.text = pair.name
        }
    }
}
