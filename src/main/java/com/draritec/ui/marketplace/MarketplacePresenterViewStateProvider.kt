/*
 * Gives the Moxy library a new MarketplaceView$$State each time MarketplacePresenter needs a view
 * state.
 */
package com.draritec.ui.marketplace

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `MarketplacePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MarketplaceView$$State`()
    }
}
