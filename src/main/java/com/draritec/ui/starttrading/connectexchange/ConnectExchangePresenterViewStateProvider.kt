/*
 * Gives the MVP framework a new ConnectExchangeView$$State each call, which records commands for
 * the presenter's viewState.
 */
package com.draritec.ui.starttrading.connectexchange

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ConnectExchangePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ConnectExchangeView$$State`()
}
