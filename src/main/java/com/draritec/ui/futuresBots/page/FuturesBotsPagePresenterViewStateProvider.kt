/*
 * Supplies Moxy with the view-state proxy for this presenter, a new FuturesBotsPageView$$State on
 * each call.
 */
package com.draritec.ui.futuresBots.page

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FuturesBotsPagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `FuturesBotsPageView$$State`()
}
