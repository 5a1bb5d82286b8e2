/*
 * Turns taps on a RecyclerView's rows into item clicks and, for Advanced listeners, long presses
 * into long clicks. Each intercepted event goes through a GestureDetector, and a completed tap
 * resolves the row under the touch to its adapter position.
 */
package com.draritec.core.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewItemClickListener private constructor(recyclerView: RecyclerView, private val listener: Simple) : RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Returning true makes gestureDetector.onTouchEvent report the tap-up, which is what
            // triggers the click path.
            return true
        }
        override fun onLongPress(e: MotionEvent) {
            if (listener is Advanced) {
                val child = recyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    listener.onItemLongClick(recyclerView.getChildAdapterPosition(child))
                }
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(e)) {
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null) {
                val position = rv.getChildAdapterPosition(child)
                // A position outside 0 until itemCount, such as -1, skips the callback, yet the
                // event is still consumed because a child was hit.
                if (position >= 0 && position < (rv.adapter?.itemCount ?: 0))
                    listener.onItemClick(position)
                return true
            }
        }
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    interface Simple {
        fun onItemClick(position: Int)
    }

    interface Advanced : Simple {
        fun onItemLongClick(position: Int)
    }

    companion object {
        /**
         * The only way to attach this listener, since the constructor is private.
         */
        fun addTo(recyclerView: RecyclerView, listener: Simple) {
            recyclerView.addOnItemTouchListener(RecyclerViewItemClickListener(recyclerView, listener))
        }
    }

}
