/*
 * Tells Moxy which view state backs ExchangesPresenter, returning a new ExchangesView$$State on
 * each getViewState call.
 */
package com.draritec.ui.account.exchanges

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ExchangesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ExchangesView$$State`()
    }
}
