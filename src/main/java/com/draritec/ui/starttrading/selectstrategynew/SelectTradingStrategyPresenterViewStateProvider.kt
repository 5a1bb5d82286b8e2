/*
 * Gives the Moxy framework the view state for SelectTradingStrategyPresenter, creating a new
 * SelectTradingStrategyView$$State on each getViewState call.
 */
package com.draritec.ui.starttrading.selectstrategynew

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

@Suppress("DEPRECATION")
class `SelectTradingStrategyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SelectTradingStrategyView$$State`()
}
