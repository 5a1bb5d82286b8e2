/*
 * Loads the DCA bot list, splits it into active and inactive bots, and drives DcaBotsView through
 * its loading, content and error states. On first attach it loads the list and publishes its
 * update listener in a static field, so other code can trigger a refresh. onDestroy clears that
 * field only if it still points to this presenter's listener.
 */
package com.draritec.ui.dcabots

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class DcaBotsPresenter : BasePresenter<DcaBotsView>() {

    /**
     * Makes the full loading indicator appear only for the first load; later refreshes rely on the
     * swipe spinner.
     */
    private var firstLoaded = false

    private val updateListener = object : DcaBotsPresenter.UpdateListener {
        override fun onUpdate() {
            onRefresh()
        }
    }

    companion object {
        var listener: UpdateListener? = null
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData()
        listener = updateListener
    }

    override fun onDestroy() {
        // The identity check keeps a newer presenter's listener in place if one has replaced it.
        if (listener === updateListener) {
            listener = null
        }
        super.onDestroy()
    }

    fun onNewBotClick() {
        Prefs().fromStartTrading = false
        Analytic.event(AnalyticsAction.DCA_BOT_CREATION_ANDROID)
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

        // Each refresh adds a new subscription to disposable. Grouping on ACTIVE status yields a
        // map keyed by true and false.
        disposable += BotsRepositoryProvider.getInstance()
            .getDcaRobotList(listOf("Santa2", "Santa2s"), null, 0, 400)
            .map {
                it.groupBy { it.status == BenderBotStatus.ACTIVE }
            }
            .addSchedulers()
            .doAfterTerminate {
                viewState.hideLoading()
            }
            .subscribe({
                // groupBy omits a key that has no items, so a missing group becomes an empty list.
                val active = it.get(true) ?: emptyList()
                val inactive = it.get(false) ?: emptyList()
                viewState.showBots(active, inactive)
                viewState.showContent()
            }, {
                handleError(it)
            })
    }

    fun getListener() = updateListener

    interface UpdateListener {
        fun onUpdate()
    }
}
