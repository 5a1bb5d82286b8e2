/*
 * Loads daily profit for the chosen range and drives the view's loading and data states. The week
 * range loads on the first view attach; each range method reloads only when the range actually
 * changes.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.DateFrame
import com.draritec.data.repository.AnalyticsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class DailyProfitDynamicsPresenter : BasePresenter<DailyProfitDynamicsView>() {
	private var selectedFrame: DateFrame = DateFrame.WEEK

	private var loadDisposable: Disposable? = null

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		loadData()
	}

	fun onWeekSelected() {
		if (selectedFrame != DateFrame.WEEK) {
			selectedFrame = DateFrame.WEEK
			loadData()
		}
	}

	fun onMonthSelected() {
		if (selectedFrame != DateFrame.MONTH) {
			selectedFrame = DateFrame.MONTH
			loadData()
		}
	}

	fun onYearSelected() {
		if (selectedFrame != DateFrame.YEAR) {
			selectedFrame = DateFrame.YEAR
			loadData()
		}
	}

	private fun loadData() {
		// Removing the earlier subscription from the composite disposes it, so a slow response for
		// the old range can't replace the newer one.
		loadDisposable?.let { disposable.remove(it) }
		disposable += AnalyticsRepositoryProvider.instance.getDailyProfitDynamics(selectedFrame)
				.addSchedulers()
				.doOnSubscribe { viewState.showLoading() }
				.doAfterTerminate { viewState.hideLoading() }
				.subscribe({
					// A null result leaves the chart as it was.
					if (it != null) {
						viewState.showData(it)
					}
				}, { handleError(it) }).also { loadDisposable = it }
	}
}
