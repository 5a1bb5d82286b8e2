/*
 * Turns a PlanResponse into display calls on MySubscriptionView. It shows the plan name in upper
 * case and then either an "Endless" status for the free tariff or an expiry date converted from
 * server text to a medium US date. Work starts in init, from the given plan or from a repository
 * fetch wrapped in loading indicators.
 */
package com.draritec.ui.account.subscription

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.PlanResponse
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.ui.base.BasePresenter

import io.reactivex.rxkotlin.plusAssign

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@InjectViewState
class MySubscriptionPresenter(private var plan: PlanResponse?) : BasePresenter<MySubscriptionView>() {

    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    init {
        // Because this runs in init, the view-state calls happen before any view is attached.
        if (plan != null) showData(plan!!)
        else loadData()
    }

    private fun loadData() {
        disposable += ProfileRepositoryProvider.instance.getCurrentPlan()
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ showData(it) }, { handleError(it) })
    }

    private fun showData(plan: PlanResponse) {
        this.plan = plan
        viewState.showContent()
        val tariff = plan.tariff
        // The free plan never expires
        if (tariff?.title.equals("free", true)) {
            viewState.hideActiveUntil()
            viewState.showStatus("Endless")
        } else {
            // A missing expiredAt, or one that fails to parse, gives null and hides the row
            // instead of throwing.
            val activeUntil = tariff?.expiredAt?.let { runCatching { dateFormat.format(serverDateFormat.parse(it)) }.getOrNull() }
            if (activeUntil != null) viewState.showActiveUntil(activeUntil) else viewState.hideActiveUntil()
            viewState.hideStatus()
        }
        tariff?.title?.let { viewState.showPlanName(it.toUpperCase()) }
    }

    fun onSeePlansClick() {
        // plan!! throws if the tap comes before any plan is shown, such as while the fetch is
        // still running.
        viewState.showSubscriptionPlansScreen(plan!!)
    }
}
