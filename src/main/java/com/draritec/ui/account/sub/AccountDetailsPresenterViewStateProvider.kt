package com.draritec.ui.account.sub

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Supplies AccountDetailsView$$State as the view state for AccountDetailsPresenter, which records
 * view commands and replays them to views that attach later.
 */
class `AccountDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AccountDetailsView$$State`()
    }
}
