/*
 * Runs the sign-in screen as a Conductor controller that acts as the SignInView for a
 * Moxy-injected SignInPresenter. onViewCreated wires the text fields and buttons to presenter
 * calls, and the presenter answers through the view methods here to toggle the login button, show
 * field errors or the loading state, or navigate. Google sign-in goes out through
 * startActivityForResult and comes back in onActivityResult. Facebook sign-in is handed to the
 * host activity through FacebookView and returns via onFacebookConnected. Main, Telegram, pincode
 * and start-trading screens replace the back stack, while reset-password and two-factor are pushed
 * on top so back returns here.
 */
package com.draritec.ui.auth.signin

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.SocialNetworks
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.auth.resetpassword.ResetPasswordController
import com.draritec.ui.auth.twofactorauth.TwoFactorAuthController
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.starttrading.main.StartTradingController
import com.draritec.ui.telegram.TelegramController

import kotlinx.android.synthetic.main.controller_signin.*

import org.jetbrains.anko.alert

class SignInController : BaseController(),
                         SignInView {

    /**
     * Assigned by SignInController$$PresentersBinder.bind; as a lateinit, reading it before that
     * throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: SignInPresenter
    /**
     * Request code sent with the Google sign-in intent; onActivityResult handles only results
     * carrying this code.
     */
    private val RC_SIGN_IN = 9001
    private var manager = CallbackManager.Factory.create()

    override val layoutRes = R.layout.controller_signin

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setUpBackButton(toolbar, router)
        appbar.elevation = 0f
        toolbar.elevation = 0f

        // Scale the background image so that it fills the longer side of the view
        background.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs after layout because measuredWidth and measuredHeight are not known earlier.
            override fun onGlobalLayout() {
                val matrix = background.imageMatrix
                val scale: Float
                // Example: a 1080×1920 view with a drawable 960 px high takes the else branch, so
                // scale = 1920 / 960 = 2.0; the same factor on both axes keeps the image's aspect
                // ratio.
                if (background.measuredWidth > background.measuredHeight) {
                    val imageWidth = background.drawable.intrinsicWidth.toFloat()
                    scale = background.measuredWidth / imageWidth
                } else {
                    val imageHeight = background.drawable.intrinsicHeight.toFloat()
                    scale = background.measuredHeight / imageHeight
                }
                matrix.postScale(scale, scale)
                background.imageMatrix = matrix
                // postScale multiplies onto the existing matrix, so keeping the listener would
                // compound the scale on every later layout pass.
                background.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // onSignIn takes no arguments, so the credentials reach the presenter only through the two
        // text watchers below.
        login.setSafeOnClickListener {
            presenter.onSignIn()
        }

        email.addTextChangedListener(object : TextWatcher {
            // Forwards the whole field text after each edit, so the presenter also sees
            // intermediate values, including an empty field.
            override fun afterTextChanged(s: Editable?) {
                presenter.onEmailChanged(s.toString())
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int) {
            }
        })

        password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onPasswordChanged(s.toString())
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int) {
            }
        })

        eye.setSafeOnClickListener {
            presenter.onEyeClick()
        }

        forgotPassword.setSafeOnClickListener {
            presenter.onResetPasswordClick()
        }

        // The host activity must implement FacebookView or this cast throws ClassCastException;
        // the token comes back through onFacebookConnected.
        facebook_button.setSafeOnClickListener {
            (activity as FacebookView).onFacebookClick(this@SignInController)
        }
        google_button.setSafeOnClickListener {

            // When the controller is detached, activity is null and the click does nothing.
            activity?.let {
                val gso =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                                .requestEmail()
                                .build()

                val signInClient = GoogleSignIn.getClient(it, gso)
                val signIntent = signInClient.signInIntent

                // Conductor's startActivityForResult delivers the result to this controller's
                // onActivityResult.
                startActivityForResult(signIntent, RC_SIGN_IN)
            }
        }

    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?) {

        // Results with any other request code are ignored.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // getResult throws ApiException on a failed or cancelled sign-in; that case is
                // only logged, and the screen shows no error.
                val account = task.getResult(ApiException::class.java)
                account?.let {
                    presenter.onSocialAuth(
                            it.idToken.toString(),
                            it.email.toString(),
                            SocialNetworks.google)
                }
            } catch (e: ApiException) {
                Log.w("GoogleApiException", "handleSignInResult:error", e)
            }
        }
    }

    /**
     * Has the same effect as enableLogin; both set login.isEnabled.
     */
    override fun activateSignInButton() {
        login.isEnabled = true
    }

    override fun deactivateSignInButton() {
        login.isEnabled = false
    }

    override fun showMainScreen() {
        // setRoot clears the back stack, so back from the main screen cannot return to sign-in.
        router.setRoot(RouterTransaction.with(MainController()))
    }

    override fun showTelegramScreen() {
        router.setRoot(RouterTransaction
                               .with(TelegramController())
                               .pushChangeHandler(HorizontalChangeHandler())
                               .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showSetupPincodeScreen() {
        router.setRoot(RouterTransaction.with(PincodeController())
                               .pushChangeHandler(HorizontalChangeHandler())
                               .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun enableLogin() {
        login.isEnabled = true
    }

    override fun disableLogin() {
        login.isEnabled = false
    }

    override fun showPassword() {
        // The selection is saved and restored so the caret stays where the user left it after the
        // transformation method is swapped.
        val selectionStart = password.selectionStart
        val selectionEnd = password.selectionEnd
        password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        eye.setImageResource(R.drawable.ic_eye_crossed)
        password.setSelection(selectionStart, selectionEnd)
    }

    override fun hidePassword() {
        val selectionStart = password.selectionStart
        val selectionEnd = password.selectionEnd
        password.transformationMethod = PasswordTransformationMethod.getInstance()
        eye.setImageResource(R.drawable.ic_eye)
        password.setSelection(selectionStart, selectionEnd)
    }

    override fun showUsernameError(error: String) {
        emailLayout.error = error
    }

    override fun showPasswordError(error: String) {
        passwordLayout.error = error
    }

    override fun clearErrors() {
        emailLayout.error = null
        passwordLayout.error = null
    }

    override fun showError(error: String) {
        // With no activity attached nothing is shown; the OK button only dismisses the dialog.
        activity?.alert(error) {
            positiveButton(android.R.string.ok) {}
        }?.show()
    }

    /**
     * Besides hiding the form, dismisses the soft keyboard; if the view has no window token, the
     * keyboard is left as it is.
     */
    override fun showLoading() {
        super.showLoading()

        title.setText(R.string.loading)
        emailLayout.visibility = View.GONE
        passwordLayout.visibility = View.GONE
        forgotPassword.visibility = View.GONE
        login.visibility = View.GONE
        eye.visibility = View.GONE

        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            containerView?.rootView?.windowToken?.let { token ->
                imm.hideSoftInputFromWindow(token, 0)
            }
        }
    }

    /**
     * Restores the title and fields but does not clear earlier field errors or reopen the
     * keyboard.
     */
    override fun hideLoading() {
        super.hideLoading()

        title.text = asString(R.string.welcome_back)
        emailLayout.visibility = View.VISIBLE
        passwordLayout.visibility = View.VISIBLE
        forgotPassword.visibility = View.VISIBLE
        login.visibility = View.VISIBLE
        eye.visibility = View.VISIBLE
    }

    override fun showResetPasswordScreen() {
        // pushController keeps sign-in on the back stack, so back returns to this screen.
        router.pushController(RouterTransaction.with(ResetPasswordController())
                                      .popChangeHandler(HorizontalChangeHandler())
                                      .pushChangeHandler(HorizontalChangeHandler()))
    }

    override fun showStartTradingScreen() {
        router.setRoot(RouterTransaction.with(StartTradingController())
                               .popChangeHandler(HorizontalChangeHandler())
                               .pushChangeHandler(HorizontalChangeHandler()))
    }

    override fun showTwoFactorScreen(email: String, password: String) {
        // The entered credentials are passed to the two-factor screen's constructor.
        router.pushController(RouterTransaction.with(TwoFactorAuthController(email, password))
                                      .popChangeHandler(HorizontalChangeHandler())
                                      .pushChangeHandler(HorizontalChangeHandler()))
    }

    override fun onFacebookConnected(accessToken: AccessToken) {
        // The presenter resolves the account email from the Facebook token.
        presenter.getFacebookEmail(accessToken)
    }

    interface FacebookView {
        fun onFacebookClick(controller: Controller)
    }
}
