/*
 * Holds one flat set of nullable settings as a single immutable value, with equality, copy and
 * toString supplied by the data class.
 */
package com.draritec.data.model

/**
 * Every parameter is nullable, but only the seven text fields from tradingView to
 * maxNumberOfCycles have defaults, so callers must pass all the others. maxNumberOfCycles defaults
 * to an empty string rather than null, so leaving it out and passing null give unequal instances.
 */
data class DcaCreateBody(
    val start: Boolean?,
    val name: String?,
    val firstOrderVolume: String?,
    val takeProfitPercent: Double?,
    val extraOrderMaxNumber: Int?,
    val extraOrderOffsetPercent: Double?,
    val martingale: Double?,
    val isStopLossOn: Boolean?,
    val stopLossValue: Float?,
    val isStopLossTrailing: Boolean?,
    val showMartingale: Boolean?,
    val accessId: Int?,
    val instrumentId: Int?,
    val strategy: String?,
    val maxLoss: Int?,
    val bollinger: Boolean?,
    val macd: Boolean?,
    val rsi: Boolean?,
    val tradingView: String? = null,
    val tradingViewRating: String? = null,
    val tradingViewTimer: String? = null,
    val trailingTakeProfitPercent: String? = null,
    val maxOrderPrice: String? = null,
    val minOrderPrice: String? = null,
    val maxNumberOfCycles: String? = "",
    val isDealStartOnTradingViewWebHook: Boolean?,
    val isDealStopOnTradingViewWebHook: Boolean?,
    val isDealStopAndCloseOnTradingViewWebHook: Boolean?,
    val isDealLastCycleOnTradingViewWebHook: Boolean?,
    val restartAfterStopLoss: Boolean?,
    val waitForAllIndicators: Boolean?
)
