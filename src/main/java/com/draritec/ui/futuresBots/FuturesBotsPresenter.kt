/*
 * Fetches futures bots, splits them into active and inactive lists for the view, and on first
 * attach disables futures when the current plan does not qualify. Reloads run on attach, on
 * refresh, and whenever the listener published in the companion is fired.
 */
package com.draritec.ui.futuresBots

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class FuturesBotsPresenter : BasePresenter<FuturesBotsView>() {
    /**
     * Guards the full-screen loading state so only the first load shows it; later reloads replace
     * the lists without it, though hideLoading still runs each time.
     */
    private var firstLoaded = false

    /**
     * Exposed through the companion so code without a presenter reference can trigger a reload.
     */
    val listener: UpdateListener = object : UpdateListener {
        override fun onUpdate() {
            loadData()
        }
    }

    interface UpdateListener {
        fun onUpdate()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData()

        Companion.listener = this.listener

        val disposable1 =
            ProfileRepositoryProvider.instance.getCurrentPlan().addSchedulers().subscribe({
                // Futures stay enabled only on the "Maximum" plan or the trial tariff
                if (it.tariff?.title != "Maximum" && (it.tariff == null || it.tariff!!.id?.toInt() != TARIFF_ID_TRIAL)) {
                    viewState.setFuturesDisabled()
                }
            }, {
                handleError(it)
            })

        disposable += disposable1
    }

    override fun onDestroy() {
        // Cleared only if still ours, so a newer presenter that has already registered its
        // listener keeps it.
        if (Companion.listener === this.listener) {
            Companion.listener = null
        }
        super.onDestroy()
    }

    fun onNewBotClick() {
        // Reset before navigating, then both the futures-specific and the general bot creation
        // events are logged.
        Prefs().fromStartTrading = false
        Analytic.event(AnalyticsAction.FUTURE_BOT_CREATION_ANDROID)
        Analytic.event(AnalyticsAction.BOT_CREATION_ANDROID)
        viewState.showNewBotScreen()
    }

    fun onRefresh() {
        loadData()
    }

    private fun loadData() {
        if (!firstLoaded) {
            viewState.showLoading()
            firstLoaded = true
        }

        val disposable1 = BotsRepositoryProvider.instance.getFuturesRobotList(listOf("Santa2F","Santa2Fs"), null, 0, 400).map { bot ->
            bot.groupBy { it.status == BenderBotStatus.ACTIVE }
        }.addSchedulers().doAfterTerminate {
            viewState.hideLoading()
        }.subscribe({
            // groupBy omits a key that has no bots. For example, two active bots give only the key
            // true, so the inactive side falls back to an empty list.
            viewState.showBots(it[true] ?: emptyList(), it[false] ?: emptyList())
            viewState.showContent()

        }, {
            handleError(it)
        })

        disposable += disposable1
    }

    companion object {
        private const val TARIFF_ID_TRIAL = 10
        var listener: FuturesBotsPresenter.UpdateListener? = null
    }
}
