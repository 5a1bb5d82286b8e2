/*
 * Opens an app chooser for a plain-text feedback email with a preset recipient and subject,
 * started from the application context.
 */
package com.draritec.ui.account

import android.content.Intent
import com.draritec.App

object ShareUtil {
    fun sendEmail() {
        val email = Intent(Intent.ACTION_SEND)
        // NEW_TASK is required because the activity is started from a non-Activity context; the
        // chooser intent, which is what actually starts, gets it too.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        email.type = "text/plain"
        email.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@company.example"))
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback from android app")
        App.context.startActivity(Intent.createChooser(email, "Choose email app").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
