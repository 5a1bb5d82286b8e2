/*
 * Supplies the view state for the futures bot settings presenter by reusing the shared bot
 * settings view state class.
 */
package com.draritec.ui.benderbot.botsettings.futurebotsettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.benderbot.botsettings.`BotSettingsView$$State`

open class `FutureBotSettingsPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `BotSettingsView$$State`()
    }
}
