/*
 * Hands Moxy a new EditAccountView$$State, which serves as the viewState that EditAccountPresenter
 * sends its commands to.
 */
package com.draritec.ui.account.sub.sub

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `EditAccountPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `EditAccountView$$State`()
    }
}
