/*
 * Gives Moxy the view state for AccountCreatedPresenter, a new AccountCreatedView$$State on each
 * call.
 */
package com.draritec.ui.starttrading.accountcreated

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AccountCreatedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `AccountCreatedView$$State`()
}
