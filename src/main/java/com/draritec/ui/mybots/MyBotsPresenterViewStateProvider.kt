/*
 * Gives Moxy a MyBotsView$$State to use as the view state of MyBotsPresenter, so commands reach
 * attached views through it.
 */
package com.draritec.ui.mybots

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MyBotsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MyBotsView$$State`()
    }
}
