/*
 * Drives the dashboard screen: on first attach it loads all dashboard data and the user profile,
 * and on refresh it reloads the data without a loading indicator. loadData starts four independent
 * requests (dashboard summary, today's profit, trade volumes, access points with balance), each
 * added to disposable. Each request pushes its own result to viewState and, on success, calls
 * hideLoading and showContent, so whichever finishes first hides the indicator. Each failure goes
 * to its own error callback. The profile request only stores the profile id in Prefs. Clicks on a
 * new bot or an access point open the matching screen.
 */
package com.draritec.ui.dashboard

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.AccessPoint
import com.draritec.data.repository.AnalyticsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.dashboard.model.TradeAnalysisItem
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@InjectViewState
class DashboardPresenter : BasePresenter<DashboardView>() {
    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Passing true makes each data request show the loading indicator when subscribed, which
        // onRefresh does not.
        loadData(true)
        disposable += ProfileRepositoryProvider.instance
            .getProfile()
            .addSchedulers()
            .doOnSubscribe {
                viewState.showLoading()
            }
            .doAfterTerminate {
                viewState.hideLoading()
            }
            .subscribe(
                {
                    // The id is stored only when both the profile and its id are non-null.
                    it?.id?.let { Prefs().setProfileId(it) }
                },
                {
                    // Profile loading errors are ignored
                }
            )
    }

    fun onRefresh() {
        loadData()
    }

    private fun loadData(first: Boolean = false) {
        disposable += AnalyticsRepositoryProvider.instance
            .getDashboard()
            .addSchedulers()
            .doOnSubscribe {
                if (first) viewState.showLoading()
            }
            .doOnSuccess {
                // This counts as an error only when all three values are null; with only a btc
                // profit, the check passes, yet no profit is shown, because only the usd value is
                // displayed.
                if (it?.totalProfit?.usd == null &&
                    it?.totalProfit?.btc == null &&
                    it?.top24hours == null
                ) {
                    viewState.onGetDashboardError()
                    // This leaves only the lambda, so the success branch of subscribe still runs
                    // and calls hideLoading and showContent after the error callback.
                    return@doOnSuccess
                }

                it.totalProfit?.usd?.let { viewState.showAllTimeProfit(it) }
                // The total balance is shown only when both its btc and usd values are present.
                it.totalBalance?.btc?.let { btc ->
                    it.totalBalance?.usd?.let { usd -> viewState.showTotalBalance(usd, btc) }
                }

                it.top24hours?.let { viewState.showTopPairs(it) }
            }
            .subscribe(
                {
                    viewState.hideLoading()
                    viewState.showContent()
                },
                {
                    viewState.onGetDashboardError()
                }
            )

        disposable += AnalyticsRepositoryProvider.instance
            .getTodayProfit()
            .addSchedulers()
            .doOnSubscribe {
                if (first) viewState.showLoading()
            }
            .doOnSuccess {
                it?.let { viewState.showTodayProfit(BigDecimal(it.toDouble().toString())) }
            }
            .subscribe(
                {
                    viewState.hideLoading()
                    viewState.showContent()
                },
                {
                    viewState.onGetTodayProfitError()
                }
            )

        disposable += AnalyticsRepositoryProvider.instance
            .getTotalTradeVolumes()
            .addSchedulers()
            .doOnSubscribe {
                if (first) viewState.showLoading()
            }
            .map { response ->
                response.profit?.map { profit ->
                    TradeAnalysisItem(
                        profit?.currency,
                        BigDecimal(
                            response.volumes?.firstOrNull { it?.currency == profit?.currency }
                                ?.value?.replace(",", "") ?: "0.0"
                        ),
                        profit?.value,
                        profit?.usdValue
                    )
                }
            }
            .doOnSuccess {
                if (it != null)
                    viewState.showTradeAnalysis(it)
            }
            .subscribe(
                {
                    viewState.hideLoading()
                    viewState.showContent()
                },
                {
                    viewState?.onGetTotalTradeVolumesError()
                }
            )

        disposable += ExchangeRepositoryProvider.instance
            .getAccessPointsWithBalance()
            .addSchedulers()
            .doOnSubscribe {
                if (first) viewState.showLoading()
            }
            .doOnSuccess {
                if (it != null)
                    // Access points whose exchange is "VIRTUAL_TRADING" are left out of the list.
                    viewState.showAccessPoints(it.filter { it.exchange != "VIRTUAL_TRADING" })
            }
            .subscribe(
                {
                    viewState.hideLoading()
                    viewState.showContent()
                },
                {
                    viewState?.onGetAccessPointError()
                }
            )
    }

    fun onNewBotClick() {
        viewState.showNewBotScreen()
    }

    fun onAccessPointClick(accessPoint: AccessPoint) {
        // A click on an access point whose access is null does nothing.
        accessPoint.access?.let {
            viewState.showBalanceScreen(it)
        }
    }
}
