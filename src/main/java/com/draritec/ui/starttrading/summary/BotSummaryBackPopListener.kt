/*
 * Dialog callback that ignores the dialog and pops the current controller off the Conductor router
 * it was built with.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

import com.bluelinelabs.conductor.Router

internal class BotSummaryBackPopListener(private val router: Router) : Function1<@ParameterName(name = "it") DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        router.popCurrentController()
    }
}
