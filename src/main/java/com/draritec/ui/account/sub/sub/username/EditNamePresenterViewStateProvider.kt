/*
 * Returns a new EditAccountView$$State on each getViewState call, so EditNamePresenter shares the
 * view-state type used for EditAccountView.
 */
package com.draritec.ui.account.sub.sub.username

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.account.sub.sub.`EditAccountView$$State`

class `EditNamePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `EditAccountView$$State`()
    }
}
