/*
 * Loads balance-dynamics chart data for a week, month or year frame and sends it to the view
 * through Moxy's view state. The first attach starts a load with the week frame. Each frame
 * callback reloads only when the frame actually changes. Every load makes two repository requests.
 * The first uses the selected frame and is tracked in loadDisposable, so a later load can drop it.
 * The second does not depend on the frame and is not tracked. Errors from both requests go to
 * handleError.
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
class BalanceDynamicsPresenter: BasePresenter<BalanceDynamicsView>() {

    /**
     * Starts as WEEK, so the load from onFirstViewAttach fetches the week frame before the user
     * picks anything.
     */
    private var selectedFrame: DateFrame = DateFrame.WEEK

    private var loadDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadData()
    }

    fun onWeekSelected() {
        // Picking the frame that is already selected does nothing, so repeated taps start no
        // duplicate requests.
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
        // The loading indicator is shown on subscribe and hidden after success or error alike. A
        // null result is dropped without updating the view. A request for an earlier frame is
        // disposed first, so its late answer does not replace the selected frame's chart.
        loadDisposable?.let { disposable.remove(it) }
        disposable += AnalyticsRepositoryProvider.getInstance()
                .getBalanceDynamics(selectedFrame)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe(
                        { data ->
                            if (data != null) {
                                viewState.showData(data)
                            }
                        },
                        this::handleError
                ).also { loadDisposable = it }

        // Takes no frame argument, so every load fetches the same data again. Its subscription
        // joins disposable but is never stored in loadDisposable.
        disposable += AnalyticsRepositoryProvider.getInstance()
                .getBalanceDynamicsNew()
                .addSchedulers()
                .subscribe(
                        { data ->
                            viewState.showNewData(data)
                        },
                        this::handleError
                )
    }
}
