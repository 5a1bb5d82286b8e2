/*
 * Supplies the presenter with a fresh view state object that queues and replays commands for its
 * views.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DailyProfitDynamicsPresenter$$ViewStateProvider` : ViewStateProvider() {

	override fun getViewState(): MvpViewState<out MvpView> {
		return `DailyProfitDynamicsView$$State`()
	}
}
