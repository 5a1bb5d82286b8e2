/*
 * Returns a new TradingViewMessagesView$$State on each getViewState call, giving Moxy the view
 * state for TradingViewMessagesPresenter.
 */
package com.draritec.ui.tradingViewMessages

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TradingViewMessagesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TradingViewMessagesView$$State`()
    }
}
