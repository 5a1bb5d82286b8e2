/*
 * Supplies Moxy with a new BalanceAccessesView$$State, the object that queues and replays this
 * screen's view commands.
 */
package com.draritec.ui.account.exchanges.balance

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `BalanceAccessesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BalanceAccessesView$$State`()
    }
}
