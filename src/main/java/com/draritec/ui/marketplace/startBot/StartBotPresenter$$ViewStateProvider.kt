/*
 * Supplies the Moxy view state for StartBotPresenter by returning a new StartBotView$$State on
 * each call.
 */
package com.draritec.ui.marketplace.startBot

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `StartBotPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StartBotView$$State`()
    }
}
