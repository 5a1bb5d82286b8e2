/*
 * Returns a new MySubscriptionView$$State on each getViewState call for MySubscriptionPresenter.
 */
package com.draritec.ui.account.subscription

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MySubscriptionPresenter$$ViewStateProvider` : ViewStateProvider() {

  override fun getViewState(): MvpViewState<out MvpView> {
    return `MySubscriptionView$$State`()
  }
}
