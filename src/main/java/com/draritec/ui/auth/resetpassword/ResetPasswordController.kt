/*
 * Lets the user enter an email to request a password reset, forwarding each text change and the
 * send tap to ResetPasswordPresenter. The presenter answers through the ResetPasswordView methods:
 * it enables or disables the send button, shows or clears the field error, opens the email-sent
 * screen, or shows an alert.
 */
package com.draritec.ui.auth.resetpassword

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.auth.emailsent.EmailSentController
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_reset_password.*
import org.jetbrains.anko.alert

class ResetPasswordController : BaseController(), ResetPasswordView {

    /**
     * Filled by the library's presenter binder, not by this class; because it is lateinit, reading
     * it before injection throws.
     */
    @InjectPresenter
    lateinit var presenter: ResetPasswordPresenter

    override val layoutRes = R.layout.controller_reset_password

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)

        // Once measured, scale the background image to fit its larger side
        background.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val matrix = background.imageMatrix
                // Scales by whichever view side is longer; for a 1080x1920 view and a drawable 960
                // pixels tall, height wins and the scale is 1920 / 960 = 2.
                val scale: Float = if (background.measuredWidth > background.measuredHeight) {
                    background.measuredWidth / background.drawable.intrinsicWidth.toFloat()
                } else {
                    background.measuredHeight / background.drawable.intrinsicHeight.toFloat()
                }
                // postScale multiplies onto the current matrix, so the listener removes itself
                // below to keep later layouts from compounding the scale.
                matrix.postScale(scale, scale)
                background.imageMatrix = matrix
                background.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        backspace.setSafeOnClickListener {
            email.setText("")
        }

        email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Sends the whole text after every edit, including the clear done by the backspace
                // button, so the presenter sees each change.
                presenter.onEmailChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        send.setSafeOnClickListener {
            presenter.onSubmit()
        }
    }

    override fun enableReset() {
        send.isEnabled = true
    }

    override fun disableReset() {
        send.isEnabled = false
    }

    override fun showEmailError(message: String) {
        emailLayout.error = message
    }

    override fun clearErrors() {
        emailLayout.error = null
    }

    override fun showSuccessScreen() {
        router.pushController(RouterTransaction.with(EmailSentController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showError(error: String) {
        // The null-safe calls skip the alert when no activity is attached; the OK handler adds
        // nothing beyond the dialog's default dismissal.
        activity?.alert(error) { positiveButton(android.R.string.ok) { } }?.show()
    }
}
