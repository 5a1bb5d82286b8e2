/*
 * Gives the MVP library a new command-recording view state for DcaBotsPagePresenter each time one
 * is requested.
 */
package com.draritec.ui.dcabots.page

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DcaBotsPagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DcaBotsPageView$$State`()
    }
}
