/*
 * Lists exchanges in a RecyclerView, showing each name and a link status, and passes a tapped item
 * to the callback given in the constructor. DIFF_CALLBACK works out row changes, so callers only
 * submit whole new lists.
 */
package com.draritec.ui.starttrading.selectexchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.ui.starttrading.selectexchangenew.model.ExchangeNew
import kotlinx.android.extensions.LayoutContainer

class SelectExchangeAdapter(
	val onClickListener: (ExchangeNew) -> Unit
) : ListAdapter<ExchangeNew, SelectExchangeAdapter.ViewHolder>(DIFF_CALLBACK) {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		
		val view = layoutInflater.inflate(R.layout.item_exchange, parent, false)
		
		// The listener is attached once per holder and looks up the row when tapped, so it stays
		// correct after items move. Taps while the holder has no position are ignored.
		return ViewHolder(view).also { holder ->
			holder.itemView.setSafeOnClickListener {
				val position = holder.adapterPosition
				if (position != RecyclerView.NO_POSITION) {
					onClickListener.invoke(getItem(position))
				}
			}
		}
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(getItem(position))
	}
	
	inner class ViewHolder(
		override val containerView: View
	) : RecyclerView.ViewHolder(containerView), LayoutContainer {
		fun bind(item: ExchangeNew) {
			containerView.findViewById<TextView>(R.id.name).text = item.name
			// true shows Linked, false shows Link, and any other value, such as null, shows empty
			// text.
			containerView.findViewById<TextView>(R.id.status).text = when (item.linked) {
				true -> "Linked"
				false -> "Link"
				else -> ""
			}
		}
	}
	
	companion object {
		/**
		 * Items count as the same row when their names match, so two exchanges with one name are
		 * treated as one row. A row is redrawn only when == finds the two items differ.
		 */
		val DIFF_CALLBACK: DiffUtil.ItemCallback<ExchangeNew> =
			object : DiffUtil.ItemCallback<ExchangeNew>() {
				override fun areItemsTheSame(oldItem: ExchangeNew, newItem: ExchangeNew): Boolean {
					return oldItem.name == newItem.name
				}
				
				override fun areContentsTheSame(oldItem: ExchangeNew, newItem: ExchangeNew): Boolean {
					return oldItem == newItem
				}
			}
	}
}
