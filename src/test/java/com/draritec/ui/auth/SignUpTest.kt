/*
 * Tests the sign-up form. A valid sign-up stores a token and opens start trading. The button stays
 * disabled until all three fields pass the form's checks. Server refusals appear as errors on the
 * e-mail or the password field.
 */
package com.draritec.ui.auth

import android.widget.Button
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.ui.auth.signup.SignUpController
import com.draritec.ui.starttrading.main.StartTradingController
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignUpTest : AppTest() {

    private fun openSignUp(): SignUpController {
        launch()
        click(R.id.signup)
        return waitFor()
    }

    /**
     * fill types into all three fields, so each call replaces the earlier values and counts as an
     * edit.
     */
    private fun fill(username: String, email: String, password: String) {
        type(R.id.username, username)
        type(R.id.email, email)
        type(R.id.password, password)
    }

    @Test
    fun signUpSignsInAndOpensStartTrading() {
        openSignUp()
        fill("dave", "dave@example.com", PASSWORD)
        click(R.id.signup)
        waitFor<StartTradingController>()
        // Sign-up also signs the user in, which the stored token shows.
        assertNotNull(Storage.getApiToken())
    }

    @Test
    fun fieldsAreCheckedAndTheServersRefusalsShownAtTheirField() {
        openSignUp()
        val signup = view<Button>(R.id.signup)
        assertFalse(signup.isEnabled)
        fill("dave", "dave", PASSWORD)
        assertFalse("an e-mail needs an @", signup.isEnabled)
        type(R.id.email, "dave@example.com")
        assertTrue(signup.isEnabled)
        type(R.id.username, "")
        // Emptying the username disables the button again.
        assertFalse(signup.isEnabled)

        fill("dave", "alice@example.com", PASSWORD)
        // An e-mail that another account already uses is refused with an error on the e-mail
        // field.
        click(R.id.signup)
        val emailLayout = view<TextInputLayout>(R.id.emailLayout)
        waitUntil("the e-mail error") { emailLayout.error == "The email has already been taken." }

        // A three-character password passes the form's own checks, so only the server rejects it.
        fill("dave", "dave@example.com", "abc")
        assertNull("an edit clears the errors", emailLayout.error)
        click(R.id.signup)
        val passwordLayout = view<TextInputLayout>(R.id.passwordLayout)
        waitUntil("the password error") { passwordLayout.error == "The password must be at least 6 characters." }
        assertTrue(top is SignUpController)
        // Neither refusal leaves a token behind, and the form stays open.
        assertNull(Storage.getApiToken())
    }
}
