/*
 * Loads one page of futures bots for the names Santa2F and Santa2Fs, splits the result by whether
 * each status is ACTIVE, and sends both halves to the view; failures go to handleError.
 */
package com.draritec.ui.futuresBots.page

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class FuturesBotsPagePresenter : BasePresenter<FuturesBotsPageView>() {

    fun getMoreBots(page: Int) {
        disposable += BotsRepositoryProvider.getInstance().getFuturesRobotList(listOf("Santa2F", "Santa2Fs"), null, page, 400)
            // Key true holds the active bots, false the inactive ones
            .map { botList -> botList.groupBy { it.status == BenderBotStatus.ACTIVE } }
            .addSchedulers()
            .subscribe({
                // A page with no bots of one kind yields an empty list rather than null for that
                // half.
                viewState.showBots(
                    active = it[true] ?: listOf(),
                    inactive = it[false] ?: listOf()
                )
            }, this::handleError)
    }
    
}
