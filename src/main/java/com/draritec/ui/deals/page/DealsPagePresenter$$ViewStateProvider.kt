/*
 * Supplies a new DealsPageView$$State, which records and replays view commands for
 * DealsPagePresenter's views.
 */
package com.draritec.ui.deals.page

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DealsPagePresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> = `DealsPageView$$State`()
}
