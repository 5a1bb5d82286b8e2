/*
 * Supplies the presenter with a new MarketplaceBotDetailsView$$State instance whenever a view
 * state is requested.
 */
package com.draritec.ui.marketplace.details

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MarketplaceBotDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        `MarketplaceBotDetailsView$$State`()

}
