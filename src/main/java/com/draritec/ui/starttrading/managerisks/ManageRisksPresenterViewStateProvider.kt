/*
 * Supplies the presenter's view state by returning a new ManageRisksView$$State on each call.
 */
package com.draritec.ui.starttrading.managerisks

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManageRisksPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ManageRisksView$$State`()
}
