/*
 * Gives Moxy the view state for SelectBotTemplatePresenter: a new SelectBotTemplateView$$State,
 * which records view commands and replays them to attached views.
 */
package com.draritec.ui.starttrading.selecttemplate

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy looks this class up by name
class `SelectBotTemplatePresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectBotTemplateView$$State`()
    }
}
