/*
 * Hosts the app's Conductor router and, on a fresh start, picks the first screen from the stored
 * API credentials and the PIN preferences. Back presses go to the router before the activity. For
 * Facebook sign-in, onFacebookClick registers a callback on the shared CallbackManager and starts
 * the login. The login result comes back through onActivityResult, which forwards it to that
 * manager so the callback can fire. On success the access token goes to the controller that asked
 * for it, which must implement SignInView.
 */
package com.draritec.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.data.util.Prefs
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.auth.signin.SignInController
import com.draritec.ui.auth.signin.SignInView
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodeauth.PincodeAuthController
import com.draritec.ui.pincode.pincodesetup.PincodeController

class MainActivity : AppCompatActivity(), SignInController.FacebookView {

    private lateinit var router: Router
    /**
     * The same instance must be used by registerCallback and onActivityResult, or login results
     * never reach the callback.
     */
    private val manager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Passing savedInstanceState lets the router restore its controller stack after
        // recreation, which is why the root is only set when none exists.
        router = Conductor.attachRouter(this, findViewById<CoordinatorLayout>(R.id.controller_container), savedInstanceState)

        if (!router.hasRootController()) {
            val controller: BaseController = when {
                // If either credential is missing, onboarding is shown whatever the PIN settings
                // are.
                Storage.getApiToken() == null || Storage.getSecretKey() == null -> {
                    OnboardingController()
                }
                // Examples: PIN enabled with a stored non-empty pincode leads to
                // PincodeAuthController; setup already shown and PIN disabled leads to
                // MainController; neither flag set leads to PincodeController.
                Prefs().isSetupPinpadShowed || Prefs().isPincodeEnabled -> {
                    if (Prefs().isPincodeEnabled && Prefs().pincode!!.isNotEmpty()) {
                        PincodeAuthController()
                    } else {
                        MainController()
                    }
                }
                else -> PincodeController()
            }
            router.setRoot(RouterTransaction.with(controller))
        }
    }

    override fun onBackPressed() {
        // handleBack returns false when the router has nothing to pop, so the default behaviour
        // then finishes the activity.
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the Facebook callbacks registered in onFacebookClick are never
        // invoked.
        manager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFacebookClick(controller: Controller) {
        // Logging out first clears any current Facebook login so each click runs the full login
        // flow.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().registerCallback(manager,
                object : FacebookCallback<LoginResult> {
                    // A null result or token returns without notifying; a controller that is not a
                    // SignInView throws ClassCastException here.
                    override fun onSuccess(result: LoginResult?) {
                        (controller as SignInView).onFacebookConnected(result?.accessToken ?: return)
                    }

                    override fun onCancel() {
                        Toast.makeText(applicationContext, "Canceled", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(error: FacebookException) {
                        Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
        // Asks only for the "email" permission; the outcome arrives later through
        // onActivityResult.
        LoginManager.getInstance().logIn(this, mutableListOf("email"))
    }
}
