/*
 * Returns a new FilterView$$State each time a view state is requested.
 */
package com.draritec.ui.marketplace.filters.screen

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `FilterView$$State`()
}
