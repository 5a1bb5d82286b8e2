/*
 * Lists AccessPoint entries in a RecyclerView, showing exchange, name and BTC balance, and passes
 * a tapped entry to clickListener. ListAdapter uses DIFF_CALLBACK to compare submitted lists: a
 * matching id means the same row, and equality means its content is unchanged. Each holder gets
 * its click handler once at creation, and the handler resolves the current item only at tap time.
 */
package com.draritec.ui.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.data.model.AccessPoint
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_linked_exchange.view.*

class AccessPointsAdapter(val clickListener: (AccessPoint) -> Unit) :
    ListAdapter<AccessPoint, AccessPointsAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_linked_exchange, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.apply {
            // The handler is attached here rather than in bind, so it is added once per holder. It
            // reads the position on each tap, so it still finds the right item after the list
            // shifts.
            itemView.setSafeOnClickListener {
                val position = adapterPosition
                // The position is NO_POSITION when the holder was removed or is waiting for
                // layout; the tap is ignored then.
                if (position != RecyclerView.NO_POSITION) {
                    clickListener(getItem(position))
                }
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            val element = getItem(position)
            bind(element)
        }
    }

    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(element: AccessPoint) {
            containerView.exchange.text = element.exchange

            // A null balance yields null text, so the field shows empty.
            containerView.totalBalanceUsd.text = element.balanceBtc?.formatAsCurrency("BTC")

            containerView.accessPointName.text = element.name

            // Only an exact zero hides the arrow and disables the card. A null balance compares as
            // null, not 0.0, so it takes the else branch; for example, 0 hides the arrow, while
            // null or 0.5 shows it.
            if (element.balanceBtc?.toDouble() == 0.0) {
                containerView.arrow.visibility = View.GONE
                containerView.card.isClickable = false
                containerView.card.isFocusable = false
            } else {
                containerView.arrow.visibility = View.VISIBLE
                containerView.card.isClickable = true
                containerView.card.isFocusable = true
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccessPoint>() {

            override fun areItemsTheSame(oldItem: AccessPoint, newItem: AccessPoint) =
                oldItem.id == newItem.id

            // Relies on AccessPoint's equals, so any difference it detects causes the row to be
            // rebound.
            override fun areContentsTheSame(oldItem: AccessPoint, newItem: AccessPoint) =
                oldItem == newItem
        }
    }
}
