/*
 * Supplies the presenter with a fresh view-state object that records and replays commands for
 * FuturesBotsView.
 */
package com.draritec.ui.futuresBots

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FuturesBotsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FuturesBotsView$$State`()
    }
}
