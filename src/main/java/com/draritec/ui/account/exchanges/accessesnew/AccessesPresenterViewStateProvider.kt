/*
 * Supplies AccessesView$$State as the view state behind AccessesPresenter's viewState calls.
 */
package com.draritec.ui.account.exchanges.accessesnew

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AccessesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AccessesView$$State`()
    }
}
