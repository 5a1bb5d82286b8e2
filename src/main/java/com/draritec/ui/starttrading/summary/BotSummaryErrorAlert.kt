/*
 * Adds the system OK button to an Anko alert builder with BotSummaryErrorNoopListener as its
 * handler, so a click runs no code of its own.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal object BotSummaryErrorAlert : Function1<@ParameterName(name = "alert") AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(alert: AlertBuilder<out DialogInterface>) {
        alert.positiveButton(android.R.string.ok, BotSummaryErrorNoopListener)
    }

}
