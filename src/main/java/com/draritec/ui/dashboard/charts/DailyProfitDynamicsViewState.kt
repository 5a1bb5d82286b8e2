/*
 * Stands between the presenter and its views: every view method builds a command, records it in
 * mViewCommands, then calls the same method on each attached view. Every command uses
 * AddToEndStrategy, so the queue keeps them in call order and a view that attaches later replays
 * them, including every earlier showData. With no view attached a call is only recorded, and
 * afterApply is skipped.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.data.model.TotalProfitWithDateResponse

class `DailyProfitDynamicsView$$State` : MvpViewState<DailyProfitDynamicsView>(), DailyProfitDynamicsView {

	/**
	 * Holds its argument so the call can be replayed later through apply.
	 */
	inner class ShowDialogErrorCommand(val error: String) : ViewCommand<DailyProfitDynamicsView>("showDialogError", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showDialogError(error)
		}
	}

	override fun showDialogError(error: String) {
		val showDialogErrorCommand = ShowDialogErrorCommand(
			error
		)
		// Recorded before the null and empty check, so the call is kept even when no view is
		// attached.
		mViewCommands.beforeApply(showDialogErrorCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showDialogError(error)
			}
			// Runs only after the call reached at least one view.
			mViewCommands.afterApply(showDialogErrorCommand)
		}
	}

	inner class ShowContentCommand : ViewCommand<DailyProfitDynamicsView>("showContent", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showContent()
		}
	}

	override fun showContent() {
		val showContentCommand = ShowContentCommand()
		mViewCommands.beforeApply(showContentCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showContent()
			}
			mViewCommands.afterApply(showContentCommand)
		}
	}

	/**
	 * Both showError overloads share the tag "showError" but are separate command classes, one
	 * holding an Int and one a String.
	 */
	inner class ShowError1Command(val error: Int) : ViewCommand<DailyProfitDynamicsView>("showError", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showError(error)
		}
	}

	override fun showError(error: Int) {
		val showError1Command = ShowError1Command(error)
		mViewCommands.beforeApply(showError1Command)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showError(error)
			}
			mViewCommands.afterApply(showError1Command)
		}
	}

	inner class ShowErrorCommand(val error: String) : ViewCommand<DailyProfitDynamicsView>("showError", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showError(error)
		}
	}

	override fun showError(error: String) {
		val showErrorCommand = ShowErrorCommand(
			error
		)
		mViewCommands.beforeApply(showErrorCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showError(error)
			}
			mViewCommands.afterApply(showErrorCommand)
		}
	}

	inner class HideLoadingCommand : ViewCommand<DailyProfitDynamicsView>("hideLoading", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.hideLoading()
		}
	}

	override fun hideLoading() {
		val hideLoadingCommand = HideLoadingCommand()
		mViewCommands.beforeApply(hideLoadingCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.hideLoading()
			}
			mViewCommands.afterApply(hideLoadingCommand)
		}
	}

	inner class ShowLoadingWoHideContentCommand : ViewCommand<DailyProfitDynamicsView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showLoadingWoHideContent()
		}
	}

	override fun showLoadingWoHideContent() {
		val showLoadingWoHideContentCommand = ShowLoadingWoHideContentCommand()
		mViewCommands.beforeApply(showLoadingWoHideContentCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showLoadingWoHideContent()
			}
			mViewCommands.afterApply(showLoadingWoHideContentCommand)
		}
	}

	inner class ShowLoadingCommand : ViewCommand<DailyProfitDynamicsView>("showLoading", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showLoading()
		}
	}


	/**
	 * showLoading and hideLoading are queued like data, so a view that attaches late replays the
	 * spinner toggles in order and ends hidden if the load finished.
	 */
	override fun showLoading() {
		val showLoadingCommand = ShowLoadingCommand()
		mViewCommands.beforeApply(showLoadingCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showLoading()
			}
			mViewCommands.afterApply(showLoadingCommand)
		}
	}

	/**
	 * Keeps the list passed in, so a replay shows the same list the presenter sent.
	 */
	inner class ShowDataCommand(val data: List<TotalProfitWithDateResponse>) : ViewCommand<DailyProfitDynamicsView>("showData", AddToEndStrategy::class.java) {
		override fun apply(view: DailyProfitDynamicsView) {
			view.showData(data)
		}
	}

	/**
	 * Each load adds another ShowDataCommand; on replay they run in order, so the chart ends on
	 * the latest list.
	 */
	override fun showData(data: List<TotalProfitWithDateResponse>) {
		val showDataCommand = ShowDataCommand(data)
		mViewCommands.beforeApply(showDataCommand)
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showData(data)
			}
			mViewCommands.afterApply(showDataCommand)
		}
	}


}
