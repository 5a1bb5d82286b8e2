/*
 * Stateless singleton dialog callback that only calls dismiss on the dialog it receives.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

internal object BotSummaryDeleteDismissListener : Function1<@ParameterName(name = "it") DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        it.dismiss()
    }

}
