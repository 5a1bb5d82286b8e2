package com.draritec.ui.auth.signin

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy locates this provider by its generated class name
class `SignInPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call creates a new, separate state object for this presenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SignInView$$State`()
    }
}
