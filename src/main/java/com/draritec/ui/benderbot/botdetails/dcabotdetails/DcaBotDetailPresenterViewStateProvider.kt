/*
 * Supplies Moxy with the view state to use here, the shared bot detail view state class rather
 * than a DCA-specific one.
 */
package com.draritec.ui.benderbot.botdetails.dcabotdetails

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.draritec.ui.benderbot.botdetails.`BotDetailView$$State`

class `DcaBotDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object, so no state instance is shared between callers.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BotDetailView$$State`()
    }
}
