/*
 * Shows the screen seen after an email has been sent: a toolbar whose back button goes through the
 * router, a background image scaled once its size is known, and a button that launches the
 * device's email app. All wiring happens in onViewCreated, after the base class's own
 * onViewCreated has run.
 */
package com.draritec.ui.auth.emailsent

import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController

class EmailSentController : BaseController() {
    override val layoutRes = R.layout.controller_email_sent

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val router = router
        toolbar.setUpBackButton(router)

        val background = view.findViewById<ImageView>(R.id.background)

        // This listener is needed for setting scale for background image after view's measurement finished
        background.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val matrix = background.imageMatrix
                val scale: Float
                // Scales to fill the longer side: a 1080x600 view with a 540-pixel-wide drawable
                // gets scale 1080/540 = 2.0 on both axes, keeping the aspect ratio.
                if (background.measuredWidth > background.measuredHeight) {
                    val drawableWidth = background.drawable.intrinsicWidth.toFloat()
                    val viewWidth = background.measuredWidth
                    scale = viewWidth / drawableWidth
                } else {
                    val drawableHeight = background.drawable.intrinsicHeight.toFloat()
                    val viewHeight = background.measuredHeight
                    scale = viewHeight / drawableHeight
                }
                matrix.postScale(scale, scale)
                background.imageMatrix = matrix

                // Removing the listener keeps the scale from being applied again on each later
                // layout pass, since postScale multiplies onto the existing matrix.
                background.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        val openEmailAppButton = view.findViewById<Button>(R.id.openEmailApp)

        openEmailAppButton.setSafeOnClickListener {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // If no app handles the email category, resolveActivity returns null and the click
            // does nothing.
            if (intent.resolveActivity(activity!!.packageManager) != null) {
                activity!!.startActivity(intent)
            }
        }
    }
}
