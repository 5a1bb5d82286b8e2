/*
 * Supplies the presenter's view state by creating a fresh ResetPasswordView$$State that records
 * commands and replays them to attached views.
 */
package com.draritec.ui.auth.resetpassword

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ResetPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ResetPasswordView$$State`()
    }
}
