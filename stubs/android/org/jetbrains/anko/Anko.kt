// Stand-in for the Anko library (org.jetbrains.anko), written for this project: only the members
// the app calls (Context.alert, AlertBuilder positive/negative buttons and show,
// SpannableStringBuilder.append(text, span)), built on android.app.AlertDialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned

interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonText: Int, onClicked: (dialog: D) -> Unit)
    fun negativeButton(buttonText: Int, onClicked: (dialog: D) -> Unit)
    fun show(): D
}

private class AndroidAlertBuilder(ctx: Context) : AlertBuilder<DialogInterface> {
    val builder = AlertDialog.Builder(ctx)

    override fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): DialogInterface = builder.show()
}

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AndroidAlertBuilder(this).apply {
    builder.setMessage(message)
    if (title != null) builder.setTitle(title)
    init?.invoke(this)
}

fun Context.alert(
    message: Int,
    title: Int? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = alert(getText(message), title?.let { getText(it) }, init)

/** Appends [text] and covers exactly the appended part with [span]. */
fun SpannableStringBuilder.append(text: CharSequence, span: Any): SpannableStringBuilder {
    val start = length
    append(text)
    setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
