/*
 * Supplies a new view-state object for the presenter, which records view commands and passes them
 * to attached views.
 */
package com.draritec.ui.starttrading.selecttradingpairold

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectTradingPairPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectTradingPairView$$State`()
    }
}
