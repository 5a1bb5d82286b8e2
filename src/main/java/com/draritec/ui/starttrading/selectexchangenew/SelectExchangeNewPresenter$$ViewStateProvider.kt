/*
 * Supplies Moxy with a new SelectExchangeNewView$$State whenever the presenter's view state is
 * requested.
 */
package com.draritec.ui.starttrading.selectexchangenew

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectExchangeNewPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SelectExchangeNewView$$State`()
}
