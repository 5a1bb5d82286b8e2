/*
 * Immutable value holder that groups one trading setup's settings, namely order volume,
 * take-profit, extra orders, martingale, stop loss, indicator flags, leverage, price bounds and
 * webhook triggers, into a single object with generated equals, hashCode, copy and toString.
 */
package com.draritec.data.model

/**
 * Every property is nullable, but only five have defaults, so callers must pass the rest;
 * maxNumberOfCycles defaults to a non-null value, unlike the other four, which default to null.
 */
data class FuturesCreateBody(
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
    val leverage: Double?,
    val enableLeverage: Boolean? = null,
    val maxOrderPrice: String? = null,
    val minOrderPrice: String? = null,
    val maxNumberOfCycles: String? = "",
    val tradingView: String?,
    val tradingViewRating: String?,
    val tradingViewTimer: String?,
    val trailingTakeProfitPercent: String? = null,
    val isDealStartOnTradingViewWebHook: Boolean?,
    val isDealStopOnTradingViewWebHook: Boolean?,
    val isDealStopAndCloseOnTradingViewWebHook: Boolean?,
    val isDealLastCycleOnTradingViewWebHook: Boolean?,
    val restartAfterStopLoss: Boolean?,
    val waitForAllIndicators: Boolean?
)
