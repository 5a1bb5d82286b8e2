/*
 * Shows a screen that explains how to change the plan. Part of its description is drawn in a
 * highlight colour. Tapping the description opens a web page in the browser, and the okay button
 * pops this screen to return to the previous one.
 */
package com.draritec.ui.account.changeplan

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.draritec.R
import com.draritec.asString
import com.draritec.setSafeOnClickListener
import com.draritec.startBrowser
import com.draritec.ui.base.BaseController

class ChangePlanController : BaseController() {

    override val layoutRes = R.layout.controller_change_plan

    /**
     * A single span instance, created with the controller and applied to the description each time
     * the view is built.
     */
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#FFDF3A"))

    /**
     * Indices 37 to 51 must lie within the localized string, or setSpan throws; the end is
     * exclusive, so 14 characters get the colour.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Highlights the fixed character range of the description text
        SpannableStringBuilder()
                .append(asString(R.string.you_can_change_your_plan_by_visiting))
                .apply { setSpan(colorSpan, 37, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                .also { view.findViewById<TextView>(R.id.description).text = it }

        view.findViewById<TextView>(R.id.description).setSafeOnClickListener { startBrowser("https://company.example") }

        view.findViewById<Button>(R.id.okay).setSafeOnClickListener { router.popCurrentController() }
    }

}
