/*
 * Adds title, balance list and edit actions to BaseView; editAccess uses SkipStrategy, so the edit
 * request is not queued and is not replayed to a reattached view.
 */
package com.draritec.ui.account.exchanges.balance

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.BalanceResponse
import com.draritec.ui.base.BaseView

interface BalanceAccessesView : BaseView {

    fun setTitle(title:String)

    fun showBalances(balances: List<BalanceResponse>)

    @StateStrategyType(SkipStrategy::class)
    fun editAccess(balance: AccessResponse)
}
