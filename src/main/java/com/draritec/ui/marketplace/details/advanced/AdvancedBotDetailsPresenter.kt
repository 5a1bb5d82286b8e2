/*
 * Holds the item list and sends it through the view state once, when the first view attaches.
 */
package com.draritec.ui.marketplace.details.advanced

import com.arellomobile.mvp.InjectViewState
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.ui.base.BasePresenter

@InjectViewState
class AdvancedBotDetailsPresenter(var items: List<RecyclerViewModel>) :
    BasePresenter<AdvancedBotDetailsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showData(items)
    }
}
