package com.draritec.ui.starttrading.selectstrategy

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.draritec.toDp

/**
 * Leaves a fixed gap below each item of a vertical list.
 */
class VerticalSpaceItemDecoration : RecyclerView.ItemDecoration() {

    private val space = 16.toDp()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
