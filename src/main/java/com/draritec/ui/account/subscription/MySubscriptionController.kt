/*
 * Displays the current subscription plan and opens the plans list on request. The plan, possibly
 * null, is stored in the args Bundle under "plan". providePresenter reads it back and gives it to
 * MySubscriptionPresenter, which then drives the show and hide methods here. A tap on the
 * see-plans row goes through presenter.onSeePlansClick and ends in showSubscriptionPlansScreen.
 */
package com.draritec.ui.account.subscription

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.PlanResponse
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.account.plans.SubscriptionPlansController
import com.draritec.ui.base.BaseController

class MySubscriptionController : BaseController, MySubscriptionView {

    override val layoutRes = R.layout.controller_my_subscription

    @InjectPresenter lateinit var presenter: MySubscriptionPresenter

    /**
     * bundleOf accepts a null plan; a non-null plan must be a type a Bundle can hold, or bundleOf
     * throws.
     */
    constructor(plan: PlanResponse?) : this(bundleOf("plan" to plan))

    constructor(args: Bundle) : super(args) {
    }

    @ProvidePresenter
    fun providePresenter(): MySubscriptionPresenter {
        // When the plan is null, the presenter fetches the current plan itself instead of showing
        // one at once.
        return MySubscriptionPresenter(args.get("plan") as PlanResponse?)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setUpBackButton(toolbar!!, router)
        view.findViewById<RelativeLayout>(R.id.seePlansLayout).setSafeOnClickListener {
            presenter.onSeePlansClick()
        }
    }

    override fun showPlanName(name: String) {
        // These setters dereference view!!, so they must only be called while a view is attached.
        view!!.findViewById<TextView>(R.id.currentPlan).text = name
    }

    override fun showPrice(price: String) {
        view!!.findViewById<TextView>(R.id.price).text = price
    }

    override fun showActiveUntil(date: String) {
        // The row is made visible each time because hideActiveUntil may have set it to GONE
        // before.
        view!!.findViewById<RelativeLayout>(R.id.activeUntilLayout).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.activeUntil).text = date
    }

    override fun hideActiveUntil() {
        view!!.findViewById<RelativeLayout>(R.id.activeUntilLayout).visibility = View.GONE
    }

    override fun showStatus(status: String) {
        view!!.findViewById<RelativeLayout>(R.id.statusLayout).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.status).text = status
    }

    override fun hideStatus() {
        view!!.findViewById<RelativeLayout>(R.id.statusLayout).visibility = View.GONE
    }

    /**
     * The same horizontal handler type is used for push and pop, so going back mirrors the forward
     * slide.
     */
    override fun showSubscriptionPlansScreen(plan: PlanResponse) {
        router.pushController(RouterTransaction.with(SubscriptionPlansController(plan))
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler()))
    }
}
