/*
 * Covers the sign-in flow: field checks and the password eye, server refusals shown as alerts, and
 * the screen a successful sign-in leads to depending on the user and stored preferences. It also
 * covers two-factor codes and password reset. nextAlert runs an action and returns the message of
 * the first new alert it raises. signOut clears the stored token and key, so openSignIn can start
 * from onboarding again within one test.
 */
package com.draritec.ui.auth

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import com.draritec.AppTest
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.data.repository.AuthRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.auth.emailsent.EmailSentController
import com.draritec.ui.auth.resetpassword.ResetPasswordController
import com.draritec.ui.auth.signin.SignInController
import com.draritec.ui.auth.twofactorauth.TwoFactorAuthController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.starttrading.main.StartTradingController
import com.draritec.ui.telegram.TelegramController
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SignInTest : AppTest() {

    private fun openSignIn(): SignInController {
        launch()
        click(R.id.login)
        return waitFor()
    }

    private fun logIn(email: String, password: String = PASSWORD) {
        type(R.id.email, email)
        type(R.id.password, password)
        click(R.id.login)
    }

    /** Waits for a new alert and gives its message. */
    private fun nextAlert(action: () -> Unit): String {
        // The previous alert is kept, so an old dialog still reported as the latest is not
        // mistaken for the new one.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        action()
        // Dialogs are told apart by identity rather than equality, and isShowing skips a dialog
        // that was already dismissed.
        waitUntil("an alert") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing } }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val message = shadowOf(dialog).message.toString()
        // The dialog is dismissed before returning, so a later call's isShowing check only passes
        // for a fresh dialog.
        dialog.dismiss()
        return message
    }

    private fun signOut() {
        // Only the credentials are removed. Preferences such as the pin-setup and Telegram flags
        // stay, and the routing test depends on that.
        Storage.removeApiToken()
        Storage.removeSecretKey()
    }

    @Test
    fun signInOpensPinSetup() {
        openSignIn()
        logIn("alice@example.com")
        waitFor<PincodeController>()
        // Showing pin setup records that it has been offered.
        assertTrue(Prefs().isSetupPinpadShowed)
    }

    @Test
    fun fieldsEnableLoginAndEyeTogglesPassword() {
        openSignIn()
        val login = view<Button>(R.id.login)
        val password = view<EditText>(R.id.password)
        assertFalse(login.isEnabled)
        type(R.id.email, "alice@example.com")
        assertFalse(login.isEnabled)
        type(R.id.password, "x")
        // Login is enabled once both fields hold any text, and disabled again when either field is
        // emptied.
        assertTrue(login.isEnabled)
        type(R.id.email, "")
        assertFalse(login.isEnabled)

        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        click(R.id.eye)
        // The eye swaps the transformation method: one tap shows the password as plain text and a
        // second tap masks it again.
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        click(R.id.eye)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun refusalsOfTheServerAreShown() {
        openSignIn()
        // A wrong password and an unknown e-mail get the same message.
        assertEquals("Invalid username or password", nextAlert { logIn("alice@example.com", "Wrong123") })
        assertEquals("Invalid username or password", nextAlert { logIn("nobody@example.com") })
        // A user whose e-mail was never verified is refused with a separate message.
        assertEquals(
            "Account e-mail was not verified at sign up. Please contact support to verify your account",
            nextAlert { logIn("carol@example.com") }
        )
        assertTrue(top is SignInController)
        assertTrue(texts().contains("Welcome back"))
        // After all three refusals, the form is still on screen and no token has been stored.
        assertNull(Storage.getApiToken())
    }

    @Test
    fun signInGoesToStartTradingTelegramOrMainTabs() {
        // A fresh account created through the repository lands on start trading after signing in.
        AuthRepositoryProvider.getInstance().signUp("dave", "dave@example.com", PASSWORD).blockingAwait()
        openSignIn()
        logIn("dave@example.com")
        waitFor<StartTradingController>()

        signOut()
        // With pin setup marked as offered, the seeded user goes next to the Telegram screen,
        // which sets its own flag.
        Prefs().isSetupPinpadShowed = true
        openSignIn()
        logIn("alice@example.com")
        waitFor<TelegramController>()
        assertTrue(Prefs().isTelegramShowed)

        signOut()
        // With both flags now set, the same user reaches the main tabs directly, so the three
        // steps must run in this order.
        openSignIn()
        logIn("alice@example.com")
        waitFor<MainController>()
    }

    @Test
    fun twoFactorCodeSignsIn() {
        openSignIn()
        // This user needs a second factor; the code typed below is accepted.
        logIn("bob@example.com")
        waitFor<TwoFactorAuthController>()
        type(R.id.code, "246810")
        click(R.id.confirm)
        waitFor<StartTradingController>()
    }

    @Test
    fun twoFactorCodeIsCheckedAndAWrongOneRefused() {
        openSignIn()
        logIn("bob@example.com")
        waitFor<TwoFactorAuthController>()
        val confirm = view<Button>(R.id.confirm)
        assertFalse(confirm.isEnabled)
        // Five digits, or six characters that include a letter, keep confirm disabled, while six
        // digits enable it.
        type(R.id.code, "12345")
        assertFalse(confirm.isEnabled)
        type(R.id.code, "12a456")
        assertFalse(confirm.isEnabled)
        type(R.id.code, "111111")
        assertTrue(confirm.isEnabled)
        click(R.id.confirm)
        val codeLayout = view<TextInputLayout>(R.id.codeLayout)
        // A well-formed but wrong code is refused as an error on the field rather than as an
        // alert, and no token is saved.
        waitUntil("the code error") { codeLayout.error == "Wrong or invalid code" }
        assertTrue(top is TwoFactorAuthController)
        assertNull(Storage.getApiToken())
    }

    @Test
    fun resetPasswordSendsMailAndOpensTheMailApp() {
        openSignIn()
        click(R.id.forgotPassword)
        waitFor<ResetPasswordController>()
        type(R.id.email, "alice@example.com")
        click(R.id.send)
        waitFor<EmailSentController>()
        assertTrue(texts().contains("E-mail sent"))

        val shadowActivity = shadowOf(activity)
        click(R.id.openEmailApp)
        // With no app resolving the e-mail intent, the button starts nothing.
        assertNull("no e-mail app installed: nothing opens", shadowActivity.nextStartedActivity)

        val mail = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL)
        // Registering one activity for ACTION_MAIN with CATEGORY_APP_EMAIL lets the same tap start
        // it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "org.example.mail.Inbox" }
        })
        click(R.id.openEmailApp)
        val started = shadowActivity.nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertTrue(started.hasCategory(Intent.CATEGORY_APP_EMAIL))
    }

    @Test
    fun resetPasswordChecksTheEmailAndShowsTheServerError() {
        openSignIn()
        click(R.id.forgotPassword)
        waitFor<ResetPasswordController>()
        val send = view<Button>(R.id.send)
        assertFalse(send.isEnabled)
        type(R.id.email, "alice")
        // Send needs a whole e-mail address, so a bare name keeps it disabled.
        assertFalse(send.isEnabled)
        type(R.id.email, "nobody@example.com")
        assertTrue(send.isEnabled)
        click(R.id.send)
        val emailLayout = view<TextInputLayout>(R.id.emailLayout)
        // A well-formed but unknown address is refused by the server as an error on the field, and
        // the reset screen stays open.
        waitUntil("the e-mail error") { emailLayout.error == "We can't find a user with that e-mail address." }
        assertTrue(top is ResetPasswordController)
    }
}
