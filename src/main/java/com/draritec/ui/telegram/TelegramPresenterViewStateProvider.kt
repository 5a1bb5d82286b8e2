/*
 * Supplies the TelegramView$$State instance that stands between TelegramPresenter and its views.
 */
package com.draritec.ui.telegram

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TelegramPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TelegramView$$State`()
    }
}
