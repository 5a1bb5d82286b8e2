/*
 * Declares the Telegram screen's own actions on top of BaseView's loading, error and content
 * calls.
 */
package com.draritec.ui.telegram

import com.draritec.ui.base.BaseView

interface TelegramView : BaseView {

    fun subscribeTelegram
            ()
    fun openLink(link: String)
    fun subscribeLater()
}
