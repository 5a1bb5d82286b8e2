/*
 * Configures an Anko alert builder with the system OK button. A click on that button dismisses the
 * dialog through BotSummaryDetailedErrorDismissListener.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal object BotSummaryDetailedErrorAlert : Function1<@ParameterName(name = "alert") AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(alert: AlertBuilder<out DialogInterface>) {
        alert.positiveButton(android.R.string.ok, BotSummaryDetailedErrorDismissListener)
    }

}
