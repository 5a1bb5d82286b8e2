/*
 * Shows top trading pairs in a RecyclerView. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK, each row is inflated from item_top_pairs, and bind fills it from one Top24hours
 * item.
 */
package com.draritec.ui.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.data.model.dasboardmodel.Top24hours
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_top_pairs.view.*

class TopPairsAdapter : ListAdapter<Top24hours, TopPairsAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_top_pairs, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = getItem(position)
        holder.bind(element)
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: Top24hours) {

            containerView.pairs_label.text = item.pairTitle
            // The two counts are joined with a slash, so 12 deals and 3 bots show as "12 / 3".
            containerView.deals_bots_label.text = "${item.countDeals} / ${item.countBots}"
            // ef is formatted to two decimals in the default locale, so 1.456 shows as 1.46, or as
            // 1,46 where a comma is the decimal separator.
            containerView.ef_label.text = "%.2f".format(item.ef)
            containerView.exchange_label.text = item.exchange
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Top24hours>() {
            override fun areItemsTheSame(oldItem: Top24hours, newItem: Top24hours): Boolean {
                // Rows are matched by pairTitle alone. When titles match, areContentsTheSame then
                // decides whether the row is rebound.
                return oldItem.pairTitle == newItem.pairTitle
            }

            override fun areContentsTheSame(oldItem: Top24hours, newItem: Top24hours): Boolean {
                return oldItem == newItem
            }

        }

    }
}
