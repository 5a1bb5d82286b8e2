/*
 * Supplies the presenter with a fresh AccountView$$State, the command-queuing view state through
 * which every AccountPresenter view call passes.
 */
package com.draritec.ui.account.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AccountPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AccountView$$State`()
    }
}
