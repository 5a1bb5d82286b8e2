/*
 * Connects the generic pagination listener to the controller's paging fields and presenter.
 */
package com.draritec.ui.futuresBots.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draritec.utils.PaginationScrollListener

/**
 * The cast throws if the manager is null or not a LinearLayoutManager.
 */
class FuturesBotsPageScrollListener(private val controller: FuturesBotsPageController, manager: RecyclerView.LayoutManager?) : PaginationScrollListener(manager as LinearLayoutManager) {
    
    override fun isLastPage(): Boolean {
        return controller.isLastPage
    }

    override fun isLoading(): Boolean {
        return controller.isLoading
    }

    override fun loadMoreItems() {
        // Set before the request, so isLoading() reports true until showBots clears it.
        controller.isLoading = true
        controller.presenter.getMoreBots(controller.page)
    }
}
