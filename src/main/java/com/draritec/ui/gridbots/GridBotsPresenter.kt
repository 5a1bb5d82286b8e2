/*
 * Fetches grid bots from the repository, splits them by active status and hands both lists to the
 * view. The loading state appears only on the first fetch; later refreshes rely on the view's
 * refresh spinner. On first attach it also stores its updateListener in the companion listener, so
 * a call to onUpdate reloads the list. On destroy it clears that slot only if the slot still holds
 * its own listener.
 */
package com.draritec.ui.gridbots

import com.arellomobile.mvp.InjectViewState
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.addSchedulers
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class GridBotsPresenter : BasePresenter<GridBotsView>() {

    interface UpdateListener {
        fun onUpdate()
    }
    private val updateListener: UpdateListener = object : UpdateListener {
        override fun onUpdate() {
            loadData()
        }
    }

    /**
     * Becomes true once the first load has shown the loading state, and never resets.
     */
    private var firstLoaded = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData()
        listener = updateListener
    }

    override fun onDestroy() {
        // The identity check keeps a listener registered by another presenter instance from being
        // erased.
        if (listener === updateListener) {
            listener = null
        }
        super.onDestroy()
    }

    fun onNewBotClick() {
        Prefs().fromStartTrading = false
        Analytic.event(AnalyticsAction.GRID_BOT_CREATION_ANDROID)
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
        // The subscription goes into disposable, and hideLoading runs once the stream ends.
        // Statuses [ACTIVE, STOPPED, ACTIVE] group into true → 2 bots and false → 1 bot.
        disposable +=
            BotsRepositoryProvider.getInstance()
                .getGridRobotList(listOf("Santa1", "Santa1s"), null, null, null)
                .map { bots -> bots.groupBy { it.status == BenderBotStatus.ACTIVE } }
                .addSchedulers()
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({
                    // A key with no bots is missing from the map, so it falls back to an empty
                    // list.
                    viewState.showBots(it[true] ?: listOf(), it[false] ?: listOf())
                    viewState.showContent()
                }, { handleError(it) })
    }

    fun getListener(): UpdateListener {
        // Always returns the same instance that onFirstViewAttach registers.
        return updateListener
    }

    companion object {
        // Lets other screens ask the active presenter to reload the bot list.
        var listener : UpdateListener? = null
    }
}
