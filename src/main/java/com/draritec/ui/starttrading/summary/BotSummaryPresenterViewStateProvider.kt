package com.draritec.ui.starttrading.summary

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider and its view state by their generated names
class `BotSummaryPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call returns a new view state, so no state is shared between presenters.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `BotSummaryView$$State`()

}
