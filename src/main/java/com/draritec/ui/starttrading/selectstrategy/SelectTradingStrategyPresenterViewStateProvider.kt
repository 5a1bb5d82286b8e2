/*
 * Supplies Moxy with this presenter's view state, which records commands sent to the view and
 * replays them when a view attaches.
 */
package com.draritec.ui.starttrading.selectstrategy

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectTradingStrategyPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectTradingStrategyView$$State`()
    }
}
