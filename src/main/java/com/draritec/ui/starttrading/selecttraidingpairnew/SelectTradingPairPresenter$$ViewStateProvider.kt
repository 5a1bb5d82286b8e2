/*
 * Tells Moxy which view state to use for SelectTradingPairPresenter: each call to getViewState
 * builds a new SelectTradingPairView$$State.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectTradingPairPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SelectTradingPairView$$State`()
}
