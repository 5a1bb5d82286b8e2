/*
 * Gives AccessesPresenter a new AccessesView$$State to serve as the viewState its commands pass
 * through.
 */
package com.draritec.ui.account.exchanges.accesses

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AccessesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `AccessesView$$State`()
}
