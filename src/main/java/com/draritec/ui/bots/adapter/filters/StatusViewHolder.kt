/*
 * Binds a StatusViewModel into a chip styled like the filter chips. It sets the text, chevron
 * visibility and active or inactive colors, then sets the edge margins. Unlike FiltersViewHolder,
 * it resets non-edge margins to zero rather than to the layout's own values. A click passes the
 * bound model to the listener.
 */
package com.draritec.ui.bots.adapter.filters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draritec.toDp
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener

class StatusViewHolder(itemView: View, listener: AdapterListener?) :
    AbstractViewHolder<StatusViewModel>(itemView, listener) {
    private lateinit var textTextView: TextView
    private lateinit var backgroundLinearLayout: LinearLayout
    private lateinit var chevronImageView: ImageView

    override fun bind(element: StatusViewModel) {
        // Views are looked up again on every bind rather than cached once.
        textTextView = itemView.findViewById(R.id.text_TextView)
        backgroundLinearLayout = itemView.findViewById(R.id.background_LinearLayout)
        chevronImageView = itemView.findViewById(R.id.chevron_ImageView)

        // A null text shows as empty; a null hasChevron, active, firstItem or lastItem counts as
        // false.
        textTextView.text = element.text ?: ""
        chevronImageView.visibility = if (element.hasChevron == true) View.VISIBLE else View.GONE

        // An active chip gets a white background with black text and chevron; otherwise it gets a
        // gray background with white text and chevron.
        if (element.active == true) {
            backgroundLinearLayout.background = itemView.context?.resources?.getDrawable(R.drawable.filter_bg_white, itemView.context.theme)
            textTextView.setTextColor(itemView.context.resources.getColor(R.color.black))
            chevronImageView.setImageResource(R.drawable.ic_chevron_down_black)
        } else {
            backgroundLinearLayout.background = itemView.context?.resources?.getDrawable(R.drawable.filter_bg_gray, itemView.context.theme)
            textTextView.setTextColor(itemView.context.resources.getColor(R.color.white))
            chevronImageView.setImageResource(R.drawable.ic_chevron_down_white)
        }

        // Both branches assign a margin because holders are recycled. A holder that showed the
        // first chip would otherwise keep its 16dp left margin when reused mid-list.
        if (element.firstItem == true) {
            (backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams).apply {
                leftMargin = 16.toDp()
                backgroundLinearLayout.layoutParams = this
            }
        } else {
            (backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams).apply {
                // Zero replaces whatever left margin the layout declares for non-edge chips.
                leftMargin = 0
                backgroundLinearLayout.layoutParams = this
            }
        }
        // Same as the left margin above, applied to the right edge for the last chip, with 0 for
        // the others.
        if (element.lastItem == true) {
            (backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams).apply {
                rightMargin = 16.toDp()
                backgroundLinearLayout.layoutParams = this
            }
        } else {
            (backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams).apply {
                rightMargin = 0
                backgroundLinearLayout.layoutParams = this
            }
        }

        // The listener receives the StatusViewModel itself, not a FiltersViewModel.
        itemView.setOnClickListener { listener?.click(element) }
    }
}
