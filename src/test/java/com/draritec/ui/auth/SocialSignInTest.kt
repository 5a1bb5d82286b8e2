package com.draritec.ui.auth

import android.app.Activity
import android.content.Intent
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.data.model.SocialNetworks
import com.draritec.ui.auth.signin.SignInController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.starttrading.main.StartTradingController
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Google sign-in from its result on; Facebook's tap as far as the SDK's login activity. Facebook's
 * login screen and its e-mail lookup (GraphRequest) need facebook.com, which cannot be reached:
 * the token-on path starts where that lookup hands over, at the presenter's social sign-in.
 */
class SocialSignInTest : AppTest() {

    private fun openSignIn(): SignInController {
        launch()
        click(R.id.login)
        return waitFor()
    }

    /** Taps "Continue with Google" and answers the sign-in activity it starts with [result]. */
    private fun googleSignIn(resultCode: Int, result: Intent) {
        click(R.id.google_button)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertTrue(request.intent.action!!.startsWith("com.google.android.gms.auth."))
        shadowOf(activity).receiveResult(request.intent, resultCode, result)
        idle()
    }

    /** The account Google's sign-in activity hands back (read by the library from its JSON form). */
    private fun account(email: String) = Intent().putExtra(
        "googleSignInAccount",
        GoogleSignInAccount.zaa(
            """{"id":"g-$email","tokenId":"google-token-$email","email":"$email","expirationTime":"4102444800",""" +
                """"obfuscatedIdentifier":"g-$email","grantedScopes":["email"]}"""
        )
    )

    @Test
    fun googleResultSignsInANewUser() {
        openSignIn()
        googleSignIn(Activity.RESULT_OK, account("dave@example.com"))
        waitFor<StartTradingController>()
        assertNotNull(Storage.getApiToken())
    }

    @Test
    fun facebookTapStartsItsLoginAndItsTokenSignsInTheUserOfItsEmail() {
        val signIn = openSignIn()
        click(R.id.facebook_button)
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(top is SignInController)

        signIn.presenter.onSocialAuth("facebook-token", "alice@example.com", SocialNetworks.facebook)
        waitFor<PincodeController>()
        assertNotNull(Storage.getApiToken())
    }

    @Test
    fun cancelledGoogleSignInStaysAndARefusalIsShown() {
        openSignIn()
        googleSignIn(Activity.RESULT_CANCELED, Intent())
        assertTrue(top is SignInController)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        googleSignIn(Activity.RESULT_OK, account("carol@example.com"))
        waitUntil("an alert") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("The account is not activated.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(top is SignInController)
        assertNull(Storage.getApiToken())
    }
}
