/*
 * Fetches one page of DCA bots and hands it to the view, split into active and inactive lists.
 */
package com.draritec.ui.dcabots.page

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter

import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class DcaBotsPagePresenter : BasePresenter<DcaBotsPageView>() {

    fun getMoreBots(page: Int) {
        disposable += BotsRepositoryProvider.getInstance().getDcaRobotList(listOf("Santa2", "Santa2s"), null, page, 400)
            .map {
                // Grouping by status == ACTIVE gives the keys true and false. A key is missing
                // when no bot falls on that side, which is why the empty-list fallbacks below are
                // needed.
                it.groupBy {
                    it.status == BenderBotStatus.ACTIVE
                }
            }
            .addSchedulers()
            .subscribe({
                viewState.showBots(it[true] ?: emptyList(), it[false] ?: emptyList())
            }, ::handleError)
    }
}
