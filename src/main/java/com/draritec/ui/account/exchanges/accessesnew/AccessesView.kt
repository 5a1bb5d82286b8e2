/*
 * Declares what the accesses screen's presenter can ask its view to do: show the access list, set
 * a title, show an add button, hand an access back to a target, or open one of three follow-up
 * screens. Calls marked OneExecutionStateStrategy run once and are not replayed when a view
 * reattaches.
 */
package com.draritec.ui.account.exchanges.accessesnew

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.AccessResponse
import com.draritec.ui.base.BaseView

interface AccessesView : BaseView {

    fun showAccesses(list: List<AccessResponse>)

    fun setTitle(title: String)

    fun showAddButton()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendUpdateToTarget(access: AccessResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditAccessScreen(access: AccessResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectExchangeScreen(name: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectTradingStrategyScreen(access: AccessResponse)

}
