/*
 * Supplies BotsView$$State as the Moxy view state that holds BotsPresenter's commands to its view.
 */
package com.draritec.ui.bots

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BotsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotsView$$State`()
    }
}
