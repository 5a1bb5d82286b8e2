/*
 * Supplies a new DcaBotsView$$State as the presenter's view state object.
 */
package com.draritec.ui.dcabots

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DcaBotsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DcaBotsView$$State`()
}
