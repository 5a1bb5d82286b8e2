/*
 * Gives the presenter library a GridBotsView$$State object to use as the view state.
 */
package com.draritec.ui.gridbots

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `GridBotsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `GridBotsView$$State`()
}
