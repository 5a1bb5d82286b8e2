/*
 * Base Conductor screen that inflates `layoutRes`, keeps the inflated root as `containerView` and
 * forwards its lifecycle and saved state to a Moxy `MvpDelegate`. It implements `BaseView` by
 * toggling the layout's `content`, `loading` and `error` views, which it looks up by id on every
 * call, so a layout lacking one is skipped silently. Presenters pass error text, and `showError`
 * compares it with resource strings to pick an icon.
 */
package com.draritec.ui.base

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.MvpDelegate
import com.bluelinelabs.conductor.Controller
import com.draritec.R
import com.draritec.asString
import com.draritec.data.util.Analytic
import com.draritec.dismissKeyboard
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import com.draritec.ui.account.ShareUtil

import kotlinx.android.extensions.LayoutContainer

abstract class BaseController(args: Bundle? = null) : Controller(args), LayoutContainer, BaseView {
    abstract val layoutRes: Int

    /**
     * Created on first access, which happens in `init`, so the delegate exists from construction.
     */
    private val mvpDelegate: MvpDelegate<BaseController> by lazy { MvpDelegate(this) }

    /**
     * Looked up on each access; null before `onCreateView`, after `onDestroyView`, or when the
     * layout has no view with this id.
     */
    private val content: View?
        get() = containerView?.findViewById<View>(R.id.content)

    init {
        // The delegate's `onCreate` runs during construction, before any view is inflated.
        if (args != null) mvpDelegate.onCreate(args) else mvpDelegate.onCreate()
        // With RETAIN_DETACH the view survives detach, so `_containerView` is cleared only when
        // the view is actually destroyed.
        retainViewMode = RetainViewMode.RETAIN_DETACH
        // Any analytics failure is swallowed so it cannot break construction; the screen name is
        // the runtime subclass's simple name.
        try {
            val className = javaClass.simpleName
            Analytic.screen(className)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Set in `onCreateView` and nulled in `onDestroyView`.
     */
    private var _containerView: View? = null

    override val containerView: View?
        get() = _containerView

    override fun onAttach(view: View) {
        super.onAttach(view)
        mvpDelegate.onAttach()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // The keyboard is dismissed before the delegate detaches the view.
        view.dismissKeyboard(true)
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(layoutRes, container, false)
        // Must be assigned before `onViewCreated`, because that method and subclass overrides read
        // `containerView`.
        _containerView = view
        onViewCreated(view)
        view.findViewById<View>(R.id.reportIssue)?.setSafeOnClickListener { ShareUtil.sendEmail() }
        return view
    }

    /**
     * Subclasses that override this should call super to keep the back-button wiring.
     */
    open fun onViewCreated(view: View) {
        containerView?.findViewById<ImageView>(R.id.buttonBack_ImageView)?.setOnClickListener {
            onBackPressed()
        }
    }

    open fun onBackPressed() {
        router.popCurrentController()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        _containerView = null
    }

    override fun showLoading() {
        containerView?.findViewById<RelativeLayout>(R.id.error)?.visibility = View.GONE
        content?.visibility = View.GONE
        containerView?.findViewById<FrameLayout>(R.id.loading)?.visibility = View.VISIBLE
    }

    /**
     * Unlike `showLoading`, the content stays visible underneath the loading view.
     */
    override fun showLoadingWoHideContent() {
        containerView?.findViewById<RelativeLayout>(R.id.error)?.visibility = View.GONE
        containerView?.findViewById<FrameLayout>(R.id.loading)?.visibility = View.VISIBLE
    }

    /**
     * This does not reveal content; callers still need `showContent` or `showError`.
     */
    override fun hideLoading() {
        containerView?.findViewById<FrameLayout>(R.id.loading)?.visibility = View.GONE
    }

    override fun showError(error: String) {
        content?.visibility = View.GONE
        containerView?.findViewById<FrameLayout>(R.id.loading)?.visibility = View.GONE
        containerView?.findViewById<RelativeLayout>(R.id.error)?.visibility = View.VISIBLE
        // Matched by string equality with resource text; for example, the network message is shown
        // as a newline and a space followed by that text. Unmatched text is shown as-is with the
        // generic icon.
        when (error) {
            asString(R.string.network_error) -> {
                containerView?.findViewById<RelativeLayout>(R.id.error)?.findViewById<ImageView>(
                        R.id.robot)?.setImageResource(R.drawable.ic_error_network)
                containerView?.findViewById<TextView>(R.id.errorMessage)?.text =
                        String.format("\n %s", asString(R.string.network_error))
            }
            asString(R.string.something_error) -> {
                containerView?.findViewById<RelativeLayout>(R.id.error)?.findViewById<ImageView>(
                        R.id.robot)?.setImageResource(R.drawable.ic_error_something_wrong)
                containerView?.findViewById<TextView>(
                        R.id.errorMessage)?.text = asString(R.string.something_error)
            }
            // The image and errorMessage are both set for the timeout case.
            asString(R.string.time_out_error) -> {
                containerView?.findViewById<RelativeLayout>(R.id.error)?.findViewById<ImageView>(
                        R.id.robot)?.setImageResource(R.drawable.ic_error_time_out)
                containerView?.findViewById<TextView>(
                        R.id.errorMessage)?.text = asString(R.string.time_out_error)
            }
            else -> {
                containerView?.findViewById<RelativeLayout>(R.id.error)?.findViewById<ImageView>(
                        R.id.robot)?.setImageResource(R.drawable.ic_error_something_wrong)
                containerView?.findViewById<TextView>(R.id.errorMessage)?.text = error
            }
        }

    }

    override fun showError(error: Int) {
        // When `resources` is null, as when the controller has no activity, nothing is shown.
        resources?.getString(error)?.let { showError(it) }
    }

    override fun showContent() {
        content?.visibility = View.VISIBLE
        // Also stops a pull-to-refresh spinner if the layout has one.
        containerView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                false
    }

    override fun showDialogError(error: String) {
        // Throws if the controller is not attached to an activity.
        activity!!.let { activity ->
            AlertDialog.Builder(activity).apply {
                setTitle("Error")
                setMessage(error)
                setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            }.show().window?.run {
                setBackgroundDrawable(ColorDrawable(toColor(R.color.background_alert_dialog)))
            }
        }
    }
}
