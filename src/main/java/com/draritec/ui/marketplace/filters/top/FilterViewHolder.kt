/*
 * Binds a FilterViewModel to a marketplace filter chip. Margins come from the chip's list position
 * and colors from its active flag, then the title text is set. The button type decides which of
 * the chevron, title and filter icon are shown. Every bind resets all of this because recycled
 * views keep the last item's values.
 */
package com.draritec.ui.marketplace.filters.top

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.toDp
import com.draritec.ui.marketplace.FilterButtons

class FilterViewHolder(
    itemView: View,
    listener: AdapterListener?
) : AbstractViewHolder<FilterViewModel>(itemView, listener) {
    private lateinit var chevron: ImageView
    private lateinit var title: TextView
    private lateinit var filter: ImageView
    private lateinit var background: LinearLayout
    /**
     * Views are looked up again on each bind, so the lateinit fields only hold views once bind has
     * run and the helper methods below must not be called before it.
     */
    override fun bind(element: FilterViewModel) {
        chevron = itemView.findViewById(R.id.chevron_ImageView)
        title = itemView.findViewById(R.id.text_TextView)
        filter = itemView.findViewById(R.id.filter_ImageView)
        background = itemView.findViewById(R.id.background_LinearLayout)

        setupPaddings(element)
        setColorsToButtons(element)
        setupTitle(element)

        // This runs after setColorsToButtons so that CLEAR's red title and INSTRUMENT's close
        // cross override the default colors and chevron; the next bind of the same view restores
        // them.
        when (element.filterButtonType) {
            FilterButtons.ALL -> {
                chevron.visibility = View.GONE
                title.visibility = View.GONE
                filter.visibility = View.VISIBLE
            }

            // Replaces the chevron image set by setColorsToButtons with a close cross and shows
            // the chevron and title.
            FilterButtons.INSTRUMENT -> {
                chevron.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_close_cross_22_rounded))
                chevron.visibility = View.VISIBLE
                title.visibility = View.VISIBLE
                filter.visibility = View.GONE
                // The cast needs the title's parent to be a LinearLayout; branches that show the
                // title reset the right margin, which a CLEAR bind sets to 8 dp.
                title.updateLayoutParams<LinearLayout.LayoutParams> { rightMargin = 0.toDp() }
            }
            FilterButtons.CLEAR -> {
                title.setTextColor(ContextCompat.getColor(itemView.context, R.color.red_bots))
                chevron.visibility = View.GONE
                title.visibility = View.VISIBLE
                filter.visibility = View.GONE
                title.updateLayoutParams<LinearLayout.LayoutParams> { rightMargin = 8.toDp() }
            }
            else -> {
                chevron.visibility = View.VISIBLE
                title.visibility = View.VISIBLE
                filter.visibility = View.GONE
                title.updateLayoutParams<LinearLayout.LayoutParams> { rightMargin = 0.toDp() }
            }
        }
        // A tap anywhere on the chip passes the bound model to the listener; with a null listener
        // the tap does nothing.
        itemView.setOnClickListener {
            listener?.click(element)
        }
    }

    fun setupTitle(element: FilterViewModel) {
        title.text = element.title
    }

    /**
     * Both branches set all four views, so no background, text color or icon lingers from a
     * recycled item.
     */
    fun setColorsToButtons(element: FilterViewModel) {
        if (element.active) {
            background.background = itemView.context?.resources?.getDrawable(R.drawable.filter_bg_white, itemView.context.theme)
            title.setTextColor(itemView.context.resources.getColor(R.color.black))
            chevron.setImageResource(R.drawable.ic_chevron_down_black)
            filter.setImageResource(R.drawable.ic_filter_black)
        } else {
            background.background = itemView.context?.resources?.getDrawable(R.drawable.filter_bg_gray, itemView.context.theme)
            title.setTextColor(itemView.context.resources.getColor(R.color.white))
            chevron.setImageResource(R.drawable.ic_chevron_down_white)
            filter.setImageResource(R.drawable.ic_filter_white)
        }
    }

    /**
     * The background view must sit directly in the RecyclerView for this cast to hold. For three
     * chips the left margins are 16, 8, 8 dp and the right margins 0, 0, 16 dp, so both list edges
     * get 16 dp and the chips are 8 dp apart.
     */
    fun setupPaddings(element: FilterViewModel) {
        if (element.firstItem)
            background.updateLayoutParams<RecyclerView.LayoutParams> { leftMargin = 16.toDp() }
        else
            background.updateLayoutParams<RecyclerView.LayoutParams> { leftMargin = 8.toDp() }
        if (element.lastItem)
            background.updateLayoutParams<RecyclerView.LayoutParams> { rightMargin = 16.toDp() }
        else
            background.updateLayoutParams<RecyclerView.LayoutParams> { rightMargin = 0.toDp() }
    }
}
