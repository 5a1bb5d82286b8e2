/*
 * Shows AccessResponse items as rows, putting each item's title into the name view, and passes a
 * tapped item to the callback given at construction. ListAdapter compares each submitted list
 * against the previous one using DIFF_CALLBACK, so rows are matched by access_id and rebound only
 * where they changed.
 */
package com.draritec.ui.account.exchanges.accesses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_exchange.view.*

class AccessesAdapter(val onClickListener: (AccessResponse) -> Unit) : ListAdapter<AccessResponse, AccessesAdapter.ViewHolder>(DIFF_CALLBACK) {

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: AccessResponse) {
            containerView.name.text = item.title
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutRes = R.layout.item_exchange
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ViewHolder(view).apply {
            // The listener is attached once per holder, not in onBindViewHolder, so it reads
            // adapterPosition when the tap happens; NO_POSITION means the row is being removed or
            // the list is changing, and the tap is dropped.
            itemView.setSafeOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener.invoke(getItem(position))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccessResponse>() {
            // Identity is access_id alone while contents use equals, so a changed title on the
            // same access_id rebinds that row in place.
            override fun areItemsTheSame(oldItem: AccessResponse, newItem: AccessResponse): Boolean = oldItem.access_id == newItem.access_id
            override fun areContentsTheSame(oldItem: AccessResponse, newItem: AccessResponse): Boolean = oldItem == newItem
        }
    }
}
