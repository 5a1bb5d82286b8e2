/*
 * Supplies a new DashboardView$$State as the Moxy view state for DashboardPresenter.
 */
package com.draritec.ui.dashboard

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DashboardPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DashboardView$$State`()
}
