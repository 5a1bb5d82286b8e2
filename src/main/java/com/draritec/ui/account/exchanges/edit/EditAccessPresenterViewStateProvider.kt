/*
 * Supplies the EditAccessView state object that the presenter's viewState calls pass through.
 */
package com.draritec.ui.account.exchanges.edit

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `EditAccessPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `EditAccessView$$State`()
    }


}
