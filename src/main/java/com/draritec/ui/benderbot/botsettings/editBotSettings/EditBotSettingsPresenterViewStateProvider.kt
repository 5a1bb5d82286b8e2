package com.draritec.ui.benderbot.botsettings.editBotSettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy resolves this provider by its generated class name.
class `EditBotSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new generated state on every call, so no instance is shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `EditBotSettingsView$$State`()
    }
}
