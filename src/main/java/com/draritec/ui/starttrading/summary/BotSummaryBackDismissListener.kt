/*
 * Shared singleton dialog callback that only dismisses the dialog passed to it.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

internal object BotSummaryBackDismissListener : Function1<@ParameterName(name = "it") DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        it.dismiss()
    }

}
