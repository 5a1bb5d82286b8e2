/*
 * Creates a new MarketplaceListView$$State each time the MVP framework asks this presenter's
 * provider for its view state.
 */
package com.draritec.ui.marketplace.list

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MarketplaceListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MarketplaceListView$$State`()
}
