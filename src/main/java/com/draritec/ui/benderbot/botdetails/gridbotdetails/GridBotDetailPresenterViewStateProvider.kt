/*
 * Gives Moxy the view state for GridBotDetailPresenter: a new BotDetailView state object on every
 * call, which queues and replays the view's commands.
 */
package com.draritec.ui.benderbot.botdetails.gridbotdetails

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.benderbot.botdetails.`BotDetailView$$State`

class `GridBotDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotDetailView$$State`()
    }

}
