/*
 * Declares the calls a presenter makes on the bot-settings edit screen: filling in a settings
 * model, toggling indicator flags, hiding option groups, setting leverage values and closing the
 * screen, in addition to the calls inherited from BaseView. Every call is marked AddToEndStrategy,
 * so each one is queued and replayed in call order to a view that attaches later.
 */
package com.draritec.ui.benderbot.botsettings.editBotSettings

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.draritec.data.model.EditBenderRobotModel
import com.draritec.ui.base.BaseView

/**
 * The interface-level strategy is only the default; because each method repeats the annotation and
 * a method's own annotation wins, changing replay behaviour for one call means editing that
 * method's annotation.
 */
@StateStrategyType(value = AddToEndStrategy::class)
interface EditBotSettingsView: BaseView {

    @StateStrategyType(value = AddToEndStrategy::class)
    fun setSettings(editModel: EditBenderRobotModel)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun enableTrailingTakeProfit()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun showMacdRsiBolinger()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun setMacd(macd: Boolean)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun setRsi(rsi: Boolean)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun setBolinger(bolinger: Boolean)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun pop()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun hideMartingale()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun hideExtraOrderVolume()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun hideTrailingTP()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun setMaximumLeverage(leverage: Double?)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun setCurrentLeverage(leverage: Double?)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun hideEOForFutures()

}
