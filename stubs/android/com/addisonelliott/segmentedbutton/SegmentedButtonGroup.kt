// Stand-in for the SegmentedButton library's SegmentedButtonGroup, written for this project with
// only the members the app calls (setPosition, setOnPositionChangedListener). A LinearLayout whose
// children are the segments: tapping one selects it (isSelected, full opacity; the others are
// dimmed) and reports its position to the listener.
package com.addisonelliott.segmentedbutton

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SegmentedButtonGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnPositionChangedListener {
        fun onPositionChanged(position: Int)
    }

    private var position = 0
    private var listener: OnPositionChangedListener? = null

    fun setOnPositionChangedListener(listener: OnPositionChangedListener?) {
        this.listener = listener
    }

    fun setPosition(position: Int, animate: Boolean) {
        this.position = position
        showSelection()
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener {
            val tapped = indexOfChild(it)
            if (tapped != position) {
                position = tapped
                showSelection()
                listener?.onPositionChanged(tapped)
            }
        }
        showSelection()
    }

    private fun showSelection() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
            getChildAt(i).alpha = if (i == position) 1f else 0.5f
        }
    }
}
