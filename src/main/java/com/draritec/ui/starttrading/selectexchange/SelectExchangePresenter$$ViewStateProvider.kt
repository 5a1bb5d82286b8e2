/*
 * Supplies Moxy with a fresh SelectExchangeView$$State to use as the view state of
 * SelectExchangePresenter.
 */
package com.draritec.ui.starttrading.selectexchange

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectExchangePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectExchangeView$$State`()
    }
}
