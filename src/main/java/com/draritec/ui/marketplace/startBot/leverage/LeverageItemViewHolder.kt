/*
 * Shows a leverage value as a tappable "Nx" label that reports its element to the listener. It
 * also sets the row container's width to a share of the screen width, using the element's width
 * value as the divisor.
 */
package com.draritec.ui.marketplace.startBot.leverage

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.toDp

class LeverageItemViewHolder(itemView: View, listener: AdapterListener?) :
    AbstractViewHolder<LeverageItemViewModel>(itemView, listener) {

    private lateinit var item: TextView
    private lateinit var container: ConstraintLayout
    override fun bind(element: LeverageItemViewModel) {
        item = itemView.findViewById(R.id.item_TextView)
        container = itemView.findViewById(R.id.container)
        item.text = "${element.leverage}x"
        item.setOnClickListener {
            listener?.click(element)
        }
        container.apply {
            val params = layoutParams as RecyclerView.LayoutParams
            // This uses integer division by element.width, so leftover pixels are dropped, and a
            // width of 0 throws ArithmeticException.
            params.width = (itemView.resources.displayMetrics.widthPixels - 32.toDp()) / element.width
            layoutParams = params
        }

    }
}
