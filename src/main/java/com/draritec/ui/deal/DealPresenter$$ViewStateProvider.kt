/*
 * Supplies Moxy with the view state for DealPresenter; every getViewState call builds a new
 * DealView$$State.
 */
package com.draritec.ui.deal

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `DealPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DealView$$State`()
}
