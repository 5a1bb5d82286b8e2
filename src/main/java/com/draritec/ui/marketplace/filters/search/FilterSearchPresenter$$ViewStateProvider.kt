/*
 * Supplies a new FilterSearchView$$State, which buffers presenter commands for FilterSearchView
 * and replays them to attached views.
 */
package com.draritec.ui.marketplace.filters.search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FilterSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FilterSearchView$$State`()
    }
}
