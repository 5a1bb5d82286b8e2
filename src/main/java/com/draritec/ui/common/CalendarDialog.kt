/*
 * Restyles a SlyCalendarDialog once its view exists. It hides the time label, sets one accent
 * color on the cancel, save and year texts, and on every layout pass recolors the texts inside
 * each ViewPager page.
 */
package com.draritec.ui.common

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.draritec.R
import ru.slybeaver.slycalendarview.SlyCalendarDialog

class CalendarDialog : SlyCalendarDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.txtTime).visibility = View.GONE

        view.findViewById<TextView>(R.id.txtCancel).setTextColor(Color.parseColor("#ffe03a"))
        view.findViewById<TextView>(R.id.txtSave).setTextColor(Color.parseColor("#ffe03a"))
        view.findViewById<TextView>(R.id.txtYear).apply {
            setTextColor(Color.parseColor("#ffe03a"))
            // Alpha is set to 1 so the recolored year text shows fully opaque.
            alpha = 1f
        }

        val pager = view.findViewById(R.id.content) as ViewPager

        // The listener is never removed, so it runs after every layout pass. Pages the pager
        // creates later are therefore recolored as well.
        pager.viewTreeObserver.addOnGlobalLayoutListener {
            for (child in pager.children) {
                child as ViewGroup

                // These casts assume each page's first child is a ViewGroup whose second child is
                // a TextView, and that the page's second child holds only TextViews. Any other
                // layout throws ClassCastException.
                val viewGroupWeek = child.getChildAt(0) as ViewGroup
                viewGroupWeek.getChildAt(1).also {
                    (it as TextView).setTextColor(Color.parseColor("#deffffff"))
                }

                (child.getChildAt(1) as ViewGroup).children.forEach {
                    (it as TextView).setTextColor(Color.parseColor("#deffffff"))
                }
            }
        }
    }
}
