/*
 * Shows a horizontally paged onboarding carousel with a page indicator and two buttons that push
 * the sign-in or sign-up screen onto the router. When the view is created, it switches the
 * activity to the light theme and fills the pager from a string array resource. It makes the list
 * snap one page at a time and attaches the indicator to that same list. It also moves the content
 * down by the top system window inset so it sits below the status bar.
 */
package com.draritec.ui.auth.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.ui.auth.signin.SignInController
import com.draritec.ui.auth.signup.SignUpController
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_onboarding.*

class OnboardingController : BaseController() {

    override val layoutRes = R.layout.controller_onboarding

    // Assigned in onViewCreated; because it is lateinit, reading it before the view exists throws.
    lateinit var adapter: OnboardingPagesAdapter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // The !! makes this throw if the controller has no activity when its view is created.
        activity!!.setTheme(R.style.AppTheme_Light)

        adapter = OnboardingPagesAdapter(view.resources.getStringArray(R.array.onboarding).toList())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        // PagerSnapHelper makes each fling settle on one whole page, turning the plain horizontal
        // list into a pager.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        pagingIndicator.attachToRecyclerView(recyclerView)

        login.setSafeOnClickListener {
            router.pushController(RouterTransaction.with(SignInController())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
                    .tag("javaClass"))
        }

        signup.setSafeOnClickListener {
            router.pushController(RouterTransaction.with(SignUpController())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }

        // Push the content below the status bar
        view.setOnApplyWindowInsetsListener { _, insets ->
            (content.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.systemWindowInsetTop

            insets.consumeSystemWindowInsets()
        }
    }
}
