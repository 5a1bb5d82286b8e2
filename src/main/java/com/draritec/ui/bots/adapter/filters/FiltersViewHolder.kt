/*
 * Binds a FiltersViewModel into a filter chip. Each bind looks up the views, sets the text and
 * chevron, and picks the white or gray styling from active. It then adjusts the outer margins so
 * the first and last chips get 16dp of edge spacing. Because holders are recycled, the holder
 * remembers the layout's own margins from its first bind and restores them for chips that are not
 * at an edge. A click forwards the bound element to the listener.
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

class FiltersViewHolder(itemView: View, listener: AdapterListener?) :
    AbstractViewHolder<FiltersViewModel>(itemView, listener) {
    private lateinit var textTextView: TextView
    private lateinit var backgroundLinearLayout: LinearLayout
    private lateinit var chevronImageView: ImageView
    /**
     * Left and right margins are captured from the inflated layout on the first bind and reused
     * afterwards; null means they have not been captured yet.
     */
    private var defaultLeftMargin: Int? = null
    private var defaultRightMargin: Int? = null

    override fun bind(element: FiltersViewModel) {
        textTextView = itemView.findViewById(R.id.text_TextView)
        backgroundLinearLayout = itemView.findViewById(R.id.background_LinearLayout)
        chevronImageView = itemView.findViewById(R.id.chevron_ImageView)

        // A null text shows as empty, and a null hasChevron, active, firstItem or lastItem counts
        // as false.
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

        val itemParams = backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams
        // The defaults are captured before any edge margin is applied, so a holder first bound as
        // an edge chip still records the layout's own margins.
        if (defaultLeftMargin == null) defaultLeftMargin = itemParams.leftMargin
        if (defaultRightMargin == null) defaultRightMargin = itemParams.rightMargin
        // Example: a holder bound as the first chip gets a left margin of 16.toDp(); if it is
        // later recycled for a middle chip, the else branch puts back the captured default instead
        // of leaving 16dp.
        if (element.firstItem == true) {
            (backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams).apply {
                leftMargin = 16.toDp()
                backgroundLinearLayout.layoutParams = this
            }
        } else {
            itemParams.leftMargin = defaultLeftMargin ?: itemParams.leftMargin
            backgroundLinearLayout.layoutParams = itemParams
        }
        // Same as the left margin above, applied to the right edge for the last chip.
        if (element.lastItem == true) {
            (backgroundLinearLayout.layoutParams as RecyclerView.LayoutParams).apply {
                rightMargin = 16.toDp()
                backgroundLinearLayout.layoutParams = this
            }
        } else {
            itemParams.rightMargin = defaultRightMargin ?: itemParams.rightMargin
            backgroundLinearLayout.layoutParams = itemParams
        }

        // The listener receives the whole model, so it can read action and active.
        itemView.setOnClickListener { listener?.click(element) }
    }
}
