/*
 * Singleton dialog callback with an empty body, for buttons whose clicks need no extra action.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

internal object BotSummaryErrorNoopListener : Function1<@ParameterName(name = "it") DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // NO-OP.
    }

}
