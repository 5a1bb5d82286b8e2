/*
 * Supplies SignUpPresenter's view state as a new `SignUpView$$State` on each call.
 */
package com.draritec.ui.auth.signup

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SignUpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SignUpView$$State`()

}
