/*
 * Binds one row model to its row. It sets the title text and shows or hides the separator. Taps on
 * the row are reported to the adapter listener.
 */
package com.draritec.ui.marketplace.filters.search

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener

class FilterSearchViewHolder(
    itemView: View,
    listener: AdapterListener?
) : AbstractViewHolder<FilterSearchViewModel>(itemView, listener) {

    override fun bind(element: FilterSearchViewModel) {
        itemView.findViewById<TextView>(R.id.value_TextView).text = element.title
        // GONE rather than INVISIBLE, so a hidden separator takes no space.
        if (element.separatorVisible) {
            itemView.findViewById<View>(R.id.separator_View).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.separator_View).visibility = View.GONE
        }
        // Each bind replaces the click handler, so a reused row reports its current element; with
        // a null listener a tap does nothing.
        itemView.findViewById<ConstraintLayout>(R.id.constraint).setOnClickListener {
            listener?.click(element)
        }
    }
}
