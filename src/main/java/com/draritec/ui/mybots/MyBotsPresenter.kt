package com.draritec.ui.mybots

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.BotResponse
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign
import kotlin.comparisons.compareBy

@InjectViewState
class MyBotsPresenter : BasePresenter<MyBotsView>() {

    companion object {
        /**
         * Holds the listener of the presenter most recently attached for the first time, so other
         * code can trigger a reload.
         */
        var listener: UpdateListener? = null
    }

    /**
     * The full-screen loading state shows only on the first load. Later refreshes rely on the
     * swipe spinner.
     */
    private var firstLoaded = false

    val listener: UpdateListener = object : UpdateListener {
        override fun onUpdate() {
            loadData()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadData()
        Companion.listener = listener
    }

    override fun onDestroy() {
        if (Companion.listener === listener) Companion.listener = null
        super.onDestroy()
    }

    fun onNewBotClick() {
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

        val disposable = BotsRepositoryProvider.instance.getAllBots()
            .map {
                // Sorts by getStatus() ascending, then by id descending through negation: ids 5 and 9
                // become -5 and -9, so 9 comes first. Null ids sort first within a status.
                it.sortedWith(compareBy({ i -> i.getStatus() }, { j -> j.id?.let { -it } }))
            }
            .map {
                // Take-profit progress is fetched with a blocking call, one deal at a time. Any
                // failure there fails the whole load into handleError.
                it.forEach { c ->
                    c.activeDeal?.let { ad ->
                        ad.tpProgress = ad.dealId?.let { dealId ->
                            DealsRepositoryProvider.instance
                                .getTakeProfitProgress(dealId).blockingGet()
                        }
                    }
                }
                it
            }
            .map {
                // A bot with an open deal counts as active; bots with unknown state land under the null key
                return@map it.groupBy {
                    if(it.active == null) null else (it.active!! || it.activeDeal != null)
                }
            }
            .addSchedulers()
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe({
                // Bots under the null key appear in neither tab. showContent goes first: its lookup
                // of the error view by id would otherwise reach an empty page's own message.
                viewState.showContent()
                viewState.showBots(it[true] ?: listOf(), it[false] ?: listOf())
            }, ::handleError)
        this.disposable += disposable
    }

    interface UpdateListener {
        fun onUpdate()
    }
}
