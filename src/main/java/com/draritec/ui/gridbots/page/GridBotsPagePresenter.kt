/*
 * Fetches one further page of grid robots and hands it to the view, split by status.
 */
package com.draritec.ui.gridbots.page

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class GridBotsPagePresenter: BasePresenter<GridBotsPageView>(){

    fun getMoreBots(page: Int) {
        disposable += BotsRepositoryProvider
            .getInstance()
            .getGridRobotList(listOf("Santa1", "Santa1s"), null, page, 400)
            .map{
                // Key true holds robots with ACTIVE status and key false holds all others; a
                // missing key becomes an empty list, so showBots always receives two lists, and
                // failures go to handleError instead.
                it.groupBy { it.status == BenderBotStatus.ACTIVE }
            }
            .addSchedulers()
            .subscribe(
                {
                  viewState.showBots(it[true] ?: emptyList(), it[false] ?: emptyList())
                },
                { handleError(it) }
            )
    }

}
