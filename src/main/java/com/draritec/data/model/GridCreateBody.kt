/*
 * Carries the settings for creating a grid as one immutable value, with volumes and price bounds
 * as strings, percentages as Double and stop-loss figures as Float.
 */
package com.draritec.data.model

/**
 * Every property is nullable, but only the three TradingView strings, the two price bounds and
 * maxNumberOfCycles have defaults, so callers must pass every other argument, even if the value is
 * null. maxNumberOfCycles defaults to an empty string, not null.
 */
data class GridCreateBody(
    val name: String?,
    val accessId: Int?,
    val instrumentId: Int?,
    val strategy: String?,
    val takeProfitPercent: Double?,
    val extraOrderOffsetPercent: Double?,
    val extraOrderMaxNumber: Int?,
    val firstOrderVolume: String?,
    val extraOrderVolume: String?,
    val cyclePnlStopLoss: Float?,
    val isStopLossOn: Boolean?,
    val stopLossValue: Float?,
    val isStopLossTrailing: Boolean?,
    val start: Boolean?,
    val bollinger: Boolean?,
    val macd: Boolean?,
    val rsi: Boolean?,
    val tradingView: String? =null,
    val tradingViewRating: String? =null,
    val tradingViewTimer: String? =null,
    val maxOrderPrice: String? =  null,
    val minOrderPrice: String? =  null,
    val maxNumberOfCycles: String? = "",
    val isDealStartOnTradingViewWebHook: Boolean?,
    val isDealStopOnTradingViewWebHook: Boolean?,
    val isDealStopAndCloseOnTradingViewWebHook: Boolean?,
    val isDealLastCycleOnTradingViewWebHook: Boolean?,
    val restartAfterStopLoss: Boolean?,
    val waitForAllIndicators: Boolean?,
)
