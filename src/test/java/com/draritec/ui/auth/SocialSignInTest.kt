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
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Facebook and Google sign-in from the token on. The Facebook tap needs the SDK's app id, its
 * manifest entries and facebook.com, and the e-mail lookup (GraphRequest) needs graph.facebook.com:
 * the test starts where that lookup hands over, at the presenter's social sign-in.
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
    fun facebookTokenSignsInTheUserOfItsEmail() {
        val signIn = openSignIn()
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
