/*
 * Gives Moxy the view state for the deals presenter, creating a new command-recording DealsView
 * proxy on every request.
 */
package com.draritec.ui.deals

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DealsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DealsView$$State`()
    }
}
