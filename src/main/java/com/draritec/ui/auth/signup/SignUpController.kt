/*
 * Sign-up screen that forwards every edit in the username, email and password fields and every eye
 * or sign-up click to SignUpPresenter. The presenter answers through the SignUpView methods here,
 * which enable the button, set or clear per-field errors, show alert dialogs, switch password
 * masking and move to the trading screen. Analytics are logged on each sign-up click and each
 * error shown. The view holds no form state; the presenter owns it.
 */
package com.draritec.ui.auth.signup

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewTreeObserver
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.main.StartTradingController
import kotlinx.android.synthetic.main.controller_signup.*
import org.jetbrains.anko.alert

class SignUpController : BaseController(), SignUpView {

    override val layoutRes = R.layout.controller_signup

    @InjectPresenter
    lateinit var presenter: SignUpPresenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)
        // Once laid out, scale the background image to the view's longer side
        background.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val matrix = background.imageMatrix
                // Scales by the longer side so the image covers it. For example, a 1080x1920 view
                // with a 960 px tall drawable gives 1920 / 960 = 2.0 on both axes.
                val scale: Float = if (background.measuredWidth > background.measuredHeight) {
                    background.measuredWidth / background.drawable.intrinsicWidth.toFloat()
                } else {
                    background.measuredHeight / background.drawable.intrinsicHeight.toFloat()
                }
                matrix.postScale(scale, scale)
                background.imageMatrix = matrix
                // postScale multiplies into the existing matrix, so without removing the listener
                // each later layout pass would enlarge the image again.
                background.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        eye.setSafeOnClickListener { presenter.onEyeClick() }
        // afterTextChanged passes the whole current text, so the presenter always holds the latest
        // value rather than a diff.
        email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onEmailChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onUsernameChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onPasswordChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The event is logged on every tap, whatever the result of the request started just before
        // it.
        signup.setSafeOnClickListener {
            presenter.onSignUpClick()
            Analytic.event(AnalyticsAction.SIGN_UP_ANDROID)
        }
    }

    override fun disableSignUp() {
        signup.isEnabled = false
    }

    override fun enableSignUp() {
        signup.isEnabled = true
    }

    /**
     * The presenter calls this after every edit, so an error from a failed sign-up disappears as
     * soon as any field changes.
     */
    override fun clearErrors() {
        usernameLayout.error = null
        emailLayout.error = null
        passwordLayout.error = null
    }

    override fun showError(error: String) {
        // With no attached activity, no dialog appears, but the error event is still logged.
        activity?.alert(error) { positiveButton(android.R.string.ok) { } }?.show()
        Analytic.event(AnalyticsAction.SIGN_UP_ERROR_ANDROID)
    }

    override fun showUsernameError(error: String?) {
        // Passing null clears the error on the layout.
        usernameLayout.error = error
        Analytic.event(AnalyticsAction.SIGN_UP_ERROR_ANDROID)
    }

    override fun showEmailError(error: String?) {
        emailLayout.error = error
        Analytic.event(AnalyticsAction.SIGN_UP_ERROR_ANDROID)
    }

    override fun showPasswordError(error: String?) {
        passwordLayout.error = error
        Analytic.event(AnalyticsAction.SIGN_UP_ERROR_ANDROID)
    }

    override fun showPassword() {
        // The selection is read before the transformation method is swapped and restored after it,
        // so the caret stays where the user left it.
        val start = password.selectionStart
        val end = password.selectionEnd
        password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        eye.setImageResource(R.drawable.ic_eye_crossed)
        password.setSelection(start, end)
    }

    override fun hidePassword() {
        val start = password.selectionStart
        val end = password.selectionEnd
        password.transformationMethod = PasswordTransformationMethod.getInstance()
        eye.setImageResource(R.drawable.ic_eye)
        password.setSelection(start, end)
    }

    override fun showStartTradingScreen() {
        // setRoot replaces the back stack, so pressing back after sign-up does not return to this
        // screen.
        router.setRoot(
                RouterTransaction.with(StartTradingController())
                        .popChangeHandler(HorizontalChangeHandler())
                        .pushChangeHandler(HorizontalChangeHandler())
        )
    }
}
