/*
 * Gives the Moxy framework a fresh BotDetailView$$State whenever BotDetailPresenter needs its
 * view-state object.
 */
package com.draritec.ui.bot

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BotDetailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotDetailView$$State`()
    }

}
