/*
 * Dialog callback that passes confirmation to the controller's presenter through onDeleteConfirm
 * and does not touch the dialog itself.
 */
package com.draritec.ui.starttrading.summary

import android.content.DialogInterface

internal class BotSummaryDeleteConfirmListener(private val controller: BotSummaryController) : Function1<@ParameterName(name = "it") DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        controller.presenter.onDeleteConfirm()
    }
}
