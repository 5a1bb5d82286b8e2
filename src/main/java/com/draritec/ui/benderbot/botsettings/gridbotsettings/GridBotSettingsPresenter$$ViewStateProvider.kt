/*
 * Provides the view state for GridBotSettingsPresenter by returning a fresh
 * BotSettingsView$$State, which Moxy uses to hold the commands sent to the view.
 */
package com.draritec.ui.benderbot.botsettings.gridbotsettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.benderbot.botsettings.`BotSettingsView$$State`

class `GridBotSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotSettingsView$$State`()
    }
}
