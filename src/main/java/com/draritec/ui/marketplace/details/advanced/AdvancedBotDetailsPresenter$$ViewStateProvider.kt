/*
 * Gives the presenter a view state that records and replays AdvancedBotDetailsView commands.
 */
package com.draritec.ui.marketplace.details.advanced

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AdvancedBotDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AdvancedBotDetailsView$$State`()
    }
}
