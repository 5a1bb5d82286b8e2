/*
 * Fills an access row from an AccessViewModel: the title, the amount as a cropped currency string
 * with a USDT suffix, and a Selected or Select label whose colour shows the selection state.
 * Tapping the label reports the element to the listener.
 */
package com.draritec.ui.marketplace.startBot.access

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.formatAsCurrencyCropped
import java.math.BigDecimal

class AccessViewHolder(view: View, listener: AdapterListener?) :
    AbstractViewHolder<AccessViewModel>(view, listener) {
    /**
     * Reads the label's layout colours once, at construction, so a selected row can restore them
     * after a recycled row was tinted blue.
     */
    private val defaultSelectedColors = view.findViewById<TextView>(R.id.selected_TextView).textColors
    override fun bind(element: AccessViewModel) {
        itemView.findViewById<TextView>(R.id.title_TextView).text = element.availableAccessModel.title
        // The amount must parse as a decimal, or BigDecimal throws.
        val amount =  BigDecimal(element.amount).formatAsCurrencyCropped() + " USDT"
        itemView.findViewById<TextView>(R.id.amount_TextView).text =amount
        if (element.selected){
            itemView.findViewById<TextView>(R.id.selected_TextView).text = "Selected"
            itemView.findViewById<TextView>(R.id.selected_TextView).setTextColor(defaultSelectedColors)
        }else{
            itemView.findViewById<TextView>(R.id.selected_TextView).text = "Select"
            itemView.findViewById<TextView>(R.id.selected_TextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.badge_blue))
        }
        itemView.findViewById<TextView>(R.id.selected_TextView).setOnClickListener {
            listener?.click(element)
        }
    }
}
