/*
 * Shows the user's current tariff in one of three text views, as a coloured label followed by an
 * expiry date or an "endless" marker, and opens the plan-change screen when the content is tapped.
 * The plan is stored in the args bundle under "plan" by the convenience constructor and read back
 * in showPlanInfo. onViewCreated wires the back button and the click handler before it calls
 * showPlanInfo, so the views are already bound when they are filled.
 */
package com.draritec.ui.account.plans

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.PlanResponse
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.toColor
import com.draritec.ui.account.changeplan.ChangePlanController
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_subscription_plans.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class SubscriptionPlansController : BaseController {
    /**
     * Formats dates for display, while serverDateFormat parses the server's "yyyy-MM-dd HH:mm:ss"
     * strings; both use Locale.US, so the output does not follow the device language.
     */
    private val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Puts the plan into a Bundle so the same args-based constructor serves both direct creation
     * and restoration by Conductor.
     */
    constructor(plan: PlanResponse) : this(bundleOf("plan" to plan))

    constructor(args: Bundle) : super(args)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)

        content.setSafeOnClickListener {
            router.pushController(RouterTransaction.with(ChangePlanController())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }

        showPlanInfo()
    }

    override val layoutRes = R.layout.controller_subscription_plans

    fun showPlanInfo() {
        // All three views are hidden first so that at most one is shown; a title that matches no
        // case leaves every view hidden.
        maximumText.visibility = View.GONE
        basicText.visibility = View.GONE
        freeText.visibility = View.GONE

        val plan = args.get("plan") as PlanResponse
        val trialPlan = plan.tariff?.title?.toLowerCase() == "trial"
        val freePlan = plan.tariff?.title?.toLowerCase() == "free"
        // The title is compared in lower case, so "Basic" and "BASIC" both match; trial plans
        // reuse maximumText and differ only in their label.
        val planField: TextView? = when (plan.tariff?.title?.toLowerCase()) {
            "maximum" -> maximumText
            "basic" -> basicText
            "trial" -> maximumText
            "free" -> freeText
            else -> null
        }

        planField?.run {
            val spannable: SpannableStringBuilder = if (trialPlan) {
                val str = asString(R.string.free_trial_ending_on)
                SpannableStringBuilder(str)
                        .append(" ").append(plan.tariff?.expiredAt?.let { runCatching { dateFormat.format(serverDateFormat.parse(it)) }.getOrNull() } ?: "")
                        .also { it.setSpan(ForegroundColorSpan(toColor(R.color.green)), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            } else if (freePlan) {
                val str = asString(R.string.ending_on)
                // Free plans show no date: the endless text stands in for it.
                val endless = asString(R.string.endless)
                SpannableStringBuilder(str)
                        .append(" ").append(endless)
                        .also { it.setSpan(ForegroundColorSpan(Color.parseColor("#ababab")), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            } else {
                val str = asString(R.string.ending_on)
                SpannableStringBuilder(str)
                        .append(" ").append(plan.tariff?.expiredAt?.let { runCatching { dateFormat.format(serverDateFormat.parse(it)) }.getOrNull() } ?: "")
                        .also { it.setSpan(ForegroundColorSpan(Color.parseColor("#ababab")), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
            text = spannable
            visibility = View.VISIBLE
        }
    }
}
