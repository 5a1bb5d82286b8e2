/*
 * Supplies the MVP library with a new command-recording view state for this presenter.
 */
package com.draritec.ui.starttrading.selecttradingpair

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectTradingPairPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SelectTradingPairView$$State`()
}
