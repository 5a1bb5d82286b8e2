/*
 * Supplies this presenter's view state: each getViewState call returns a new
 * TwoFactorAuthView$$State, which queues view commands and replays them.
 */
package com.draritec.ui.auth.twofactorauth

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TwoFactorAuthPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TwoFactorAuthView$$State`()
    }
}
