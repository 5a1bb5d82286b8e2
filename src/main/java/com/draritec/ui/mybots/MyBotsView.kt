/*
 * Declares the screen contract that the bots-list presenter drives: it delivers the bots already
 * split into active and inactive lists, and it asks the screen to open bot creation.
 */
package com.draritec.ui.mybots

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.BotResponse
import com.draritec.ui.base.BaseView

interface MyBotsView : BaseView {
    fun showBots(active: List<BotResponse>, inactive: List<BotResponse>)

    /**
     * This call is replayed to a view at most once, so opening the creation screen is not repeated
     * when the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNewBotScreen()
}
