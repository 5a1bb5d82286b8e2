/*
 * Supplies Moxy with a fresh BalanceDynamicsView$$State each time a view state is requested, which
 * queues and replays view commands.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BalanceDynamicsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BalanceDynamicsView$$State`()
    }
}
