/*
 * Singleton dialog callback that dismisses whatever dialog it is handed and does nothing else.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

internal object BotSummaryDetailedErrorDismissListener : Function1<@ParameterName(name = "it") DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        it.dismiss()
    }

}
