/*
 * Supplies the view state for EditEmailPresenter as a new `EditAccountView$$State`, the same state
 * type that the password presenter's provider returns.
 */
package com.draritec.ui.account.sub.sub.email

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.account.sub.sub.`EditAccountView$$State`

class `EditEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `EditAccountView$$State`()

}
