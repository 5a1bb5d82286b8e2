/*
 * Supplies a new BotDetailView$$State object each time a view state is requested for this
 * presenter.
 */
package com.draritec.ui.benderbot.botdetails.futurebotdetails

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.benderbot.botdetails.`BotDetailView$$State`

open class `FutureBotDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotDetailView$$State`()
    }
}
