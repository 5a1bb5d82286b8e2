/*
 * Supplies the view state for DcaBotSettingsPresenter: getViewState returns a new
 * BotSettingsView$$State each time it is called.
 */
package com.draritec.ui.benderbot.botsettings.dcabotsettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.benderbot.botsettings.`BotSettingsView$$State`

class `DcaBotSettingsPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotSettingsView$$State`()
    }

}
