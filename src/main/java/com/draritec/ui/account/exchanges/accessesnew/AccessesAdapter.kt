/*
 * Shows AccessResponse items in a RecyclerView, one item_exchange row per item filled with its
 * title, and reports taps through onClickListener. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK, matching rows by access_id and rebinding a row when its item is no longer equal
 * to the old one. The click handler is attached once per holder and looks up its item only when
 * tapped.
 */
package com.draritec.ui.account.exchanges.accessesnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.data.model.AccessResponse

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_exchange.view.*

class AccessesAdapter(
    val onClickListener: (AccessResponse) -> Unit
) : ListAdapter<AccessResponse, AccessesAdapter.ViewHolder>(DIFF_CALLBACK) {


    companion object {

        val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<AccessResponse>() {
            override fun areItemsTheSame(
                oldItem: AccessResponse,
                newItem: AccessResponse
            ): Boolean {
                // The same access_id marks the same row, so a changed title shows as an update
                // rather than a removal plus an insertion.
                return oldItem.access_id == newItem.access_id
            }

            override fun areContentsTheSame(
                oldItem: AccessResponse,
                newItem: AccessResponse
            ): Boolean {
                // Relies on AccessResponse equality; when it returns false the row is bound again.
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AccessesAdapter.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_exchange,
            parent, false
        )

        val viewHolder = ViewHolder(view)

        viewHolder.itemView.setSafeOnClickListener {
            // The position is read at tap time, not captured at bind time, so it stays correct
            // after diff moves. NO_POSITION during a pending layout change is ignored.
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item =
                    getItem(position)
                onClickListener(item)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(
        holder: AccessesAdapter.ViewHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
    }


    inner class ViewHolder(itemVIew: View):
        RecyclerView.ViewHolder(itemVIew),
        LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(item: AccessResponse) {
            containerView.name.text = item.title
        }
    }

}
