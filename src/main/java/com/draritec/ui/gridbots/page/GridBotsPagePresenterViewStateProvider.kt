/*
 * Gives Moxy a new GridBotsPageView$$State each time it asks for this presenter's view state.
 */
package com.draritec.ui.gridbots.page

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `GridBotsPagePresenter$$ViewStateProvider`: ViewStateProvider(){ // Generated
    override fun getViewState(): MvpViewState<out MvpView>
            = `GridBotsPageView$$State`()
}
