/*
 * Exercises the account editing screens. It changes the password through its form, shows the
 * server's error for a wrong old password, and edits the name and e-mail on the account details
 * screen. A request counts as finished once the loading view is gone. The password change is
 * confirmed by signing in again outside the UI.
 */
package com.draritec.ui.account

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.draritec.R
import com.draritec.data.exception.AuthException
import com.draritec.ui.account.sub.AccountDetailsController
import com.draritec.ui.account.sub.sub.email.EditEmailController
import com.draritec.ui.account.sub.sub.password.EditPasswordController
import com.draritec.ui.account.sub.sub.username.EditUsernameController
import com.bluelinelabs.conductor.RouterTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ChangePasswordTest : AccountScreens() {

    private fun openChangePassword() {
        openAccount()
        // From the Account menu, the details area leads straight to the password editor.
        click(R.id.clickableAreaDetails)
        waitFor<EditPasswordController>()
    }

    /**
     * A GONE loading view counts as the request having finished, but on its own it does not tell
     * success from failure.
     */
    private fun submitted() = view<View>(R.id.loading).visibility == View.GONE

    @Test
    fun newPasswordSignsInAfterwards() {
        openChangePassword()
        // Submit needs both fields filled: it is disabled when they are empty and stays disabled
        // with only the old password typed.
        assertFalse(view<Button>(R.id.submit).isEnabled)
        type(R.id.oldPassword, PASSWORD)
        assertFalse(view<Button>(R.id.submit).isEnabled)
        type(R.id.newPassword, "Changed456")
        assertTrue(view<Button>(R.id.submit).isEnabled)
        click(R.id.submit)
        // The content view becoming visible again, with the loader hidden, marks the change as
        // done.
        waitUntil("the change") { submitted() && view<View>(R.id.content).visibility == View.VISIBLE }

        signIn(password = "Changed456")
        // After the change the new password signs in, and the old one is refused with
        // AuthException.
        assertThrows(AuthException::class.java) { signIn(password = PASSWORD) }
    }

    @Test
    fun wrongOldPasswordShowsTheStandInsError() {
        openChangePassword()
        type(R.id.oldPassword, "Wrong999")
        type(R.id.newPassword, "Changed456")
        click(R.id.submit)
        // The server's message appears on screen, and the old password still works, so nothing was
        // changed.
        waitForText("The old password is incorrect.")
        signIn(password = PASSWORD)
    }

    /** Account details, opened by nothing in the app, still shows the profile and takes edits. */
    @Test
    fun accountDetailsShowsTheProfileAndTakesANewNameAndEmail() {
        openAccount()
        // The controller is pushed by hand onto the root router, above the main tabs.
        router.pushController(RouterTransaction.with(AccountDetailsController()))
        waitFor<AccountDetailsController>()
        waitForText("alice@example.com")
        assertEquals("alice", view<TextView>(R.id.name).text.toString())

        click(R.id.nameEdit)
        waitFor<EditUsernameController>()
        // The username editor opens already filled with the current name.
        assertEquals("alice", view<TextView>(R.id.name).text.toString())
        type(R.id.name, "bob")
        click(R.id.submit)
        // A name another user already holds is refused with the server's message, and the editor
        // stays open, so back is needed before retrying.
        waitForText("The username has already been taken.")
        back()
        click(R.id.nameEdit)
        waitFor<EditUsernameController>()
        type(R.id.name, "alice2")
        click(R.id.submit)
        waitUntil("the new name") { submitted() }
        back()
        waitFor<AccountDetailsController>()
        // After returning, the details screen shows the new name without being reopened.
        assertEquals("alice2", view<TextView>(R.id.name).text.toString())

        click(R.id.emailEdit)
        waitFor<EditEmailController>()
        type(R.id.email, "alice2@example.com")
        click(R.id.submit)
        waitUntil("the new e-mail") { submitted() }
        back()
        waitFor<AccountDetailsController>()
        // The e-mail change shows up on the details screen the same way as the name change.
        assertEquals("alice2@example.com", view<TextView>(R.id.email).text.toString())
    }
}
