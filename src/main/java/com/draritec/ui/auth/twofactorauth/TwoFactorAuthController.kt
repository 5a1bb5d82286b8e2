/*
 * Drives a two-factor code screen: it forwards each edit of the code and each confirm tap to a
 * TwoFactorAuthPresenter, and carries out what that presenter asks for through the
 * TwoFactorAuthView methods. The username and password travel in the controller's Bundle args and
 * are read back when the presenter is built. The view methods look up widgets through view!!, so
 * they need a created view. Navigation replaces the router root with either the main screen or the
 * start-trading screen.
 */
package com.draritec.ui.auth.twofactorauth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.main.StartTradingController

import org.jetbrains.anko.alert

class TwoFactorAuthController(args: Bundle) : BaseController(args), TwoFactorAuthView {

    /**
     * Stores the credentials under the keys username and password, the same keys that
     * providePresenter reads. The Bundle form lets the router rebuild the controller from its
     * args.
     */
    constructor(username: String, password: String) : this(bundleOf(
            "username" to username,
            "password" to password
    ))

    @InjectPresenter
    lateinit var presenter: TwoFactorAuthPresenter

    @ProvidePresenter
    fun providePresenter(): TwoFactorAuthPresenter {
        // A missing key gives null, and the cast to String then throws, so args must hold both
        // keys.
        val username = args["username"] as String
        val password = args["password"] as String

        return TwoFactorAuthPresenter(username, password)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setUpBackButton(router)

        // Once measured, scale the background so its larger side fills the view
        view.findViewById<ImageView>(R.id.background).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val matrix = view.findViewById<ImageView>(R.id.background).imageMatrix

                        // The larger measured side picks the ratio. For example, a 1080 by 1920
                        // view with a 540 by 960 drawable takes the height branch: 1920 / 960 =
                        // 2.0, and both axes are scaled by 2.0.
                        val scale = if (view.findViewById<ImageView>(R.id.background).measuredWidth >
                                view.findViewById<ImageView>(R.id.background).measuredHeight) {
                            view.findViewById<ImageView>(R.id.background).measuredWidth.toFloat() /
                                    view.findViewById<ImageView>(R.id.background).drawable.intrinsicWidth.toFloat()
                        } else {
                            view.findViewById<ImageView>(R.id.background).measuredHeight.toFloat() /
                                    view.findViewById<ImageView>(R.id.background).drawable.intrinsicHeight.toFloat()
                        }

                        // postScale multiplies onto the matrix already on the ImageView rather
                        // than replacing it.
                        matrix.postScale(scale, scale)
                        view.findViewById<ImageView>(R.id.background).imageMatrix = matrix
                        // Removing the listener means the scale is applied only once; if it stayed
                        // attached, every later layout pass would multiply the matrix again.
                        view.findViewById<ImageView>(R.id.background).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
        )

        view.findViewById<TextInputEditText>(R.id.code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit sends the whole current text rather than just the change, so the
                // presenter always sees the full code.
                presenter.onCodeChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val confirm = view.findViewById<Button>(R.id.confirm)
        confirm.setSafeOnClickListener {
            presenter.onConfirm()
        }
    }

    override fun disableConfirmButton() {
        // view!! throws if the controller has no view, so these methods can only be called while a
        // view exists.
        view!!.findViewById<Button>(R.id.confirm).isEnabled = false
    }

    override fun enableConfirmButton() {
        view!!.findViewById<Button>(R.id.confirm).isEnabled = true
    }

    override fun showMainScreen() {
        // setRoot replaces the whole back stack, so pressing back from the main screen does not
        // return here.
        router.setRoot(RouterTransaction.with(MainController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showCodeError(error: String) {
        view!!.findViewById<TextInputLayout>(R.id.codeLayout).error = error
    }

    override fun clearErrors() {
        // Setting null removes the error text that showCodeError set.
        view!!.findViewById<TextInputLayout>(R.id.codeLayout).error = null
    }

    override fun showError(error: String) {
        // With no activity attached, the safe calls skip the dialog and the message is dropped.
        activity?.alert(error) {
            positiveButton(android.R.string.ok) {}
        }?.show()
    }

    override fun showStartTradingScreen() {
        // Does the same root replacement as showMainScreen; the two handler calls set separate
        // handlers, so their order has no effect.
        router.setRoot(RouterTransaction.with(StartTradingController())
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler()))
    }

    override val layoutRes = R.layout.controller_twofactorauth
}
