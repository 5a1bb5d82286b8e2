/*
 * Holds a robot's editable order, take-profit, stop-loss, indicator and leverage settings as one
 * data class, plus a helper that maps a strategy name to a yes/no flag.
 */
package com.draritec.data.model

/**
 * Every property defaults to null except maxNumberOfCycles, which is read-only and defaults to an
 * empty string, so a model can be built with only the fields being set.
 */
data class EditBenderRobotModel(
    var robotId: String? = null,
    var name: String? = null,
    var firstOrderVolume: Double? = null,
    var takeProfitPercent: Double? = null,
    var extraOrderMaxNumber: Int? = null,
    var maxOrderPrice: Double? = null,
    var minOrderPrice: Double? = null,
    var extraOrderOffsetPercent: Double? = null,
    var extraOrderVolume: Double? = null,
    var trailingTakeProfitPercent: Double? = null,
    var isStopLossOn: Boolean? = null,
    var stopLossValue: Double? = null,
    var showMartingale: String? = null,
    var martingaleD: Double? = null,
    var martingale: String? = null,
    var bollinger: Boolean? = null,
    var macd: Boolean? = null,
    var rsi: Boolean? = null,
    var strategyName: String? = null,
    var isStopLossTrailing: Boolean? = null,
    var enableLeverage: Boolean? = null,
    var leverage: Double? = null,
    val maxNumberOfCycles: String? = "",
    var restartAfterStopLoss: Boolean? = null
) {
    // True only for the "Santa1s", "Santa2" and "Santa2F" strategies.
    fun getStrategyName(strategyName: String?): Boolean{
        // The check uses the argument, not this instance's own strategyName property, so callers
        // must pass the name in explicitly.
        if (strategyName != null) {
            // Matching is exact and case-sensitive, so a name like "santa2" or one with trailing
            // spaces falls to the else branch.
            when (strategyName) {
                "Santa1" -> return false
                "Santa1s" -> return true
                "Santa2" -> return true
                "Santa2s" -> return false
                "Santa2F" -> return true
                "Santa2Fs" -> return false
                else -> {
                    // Any name not listed above yields false.
                    return false
                }
            }
        }
        // Reached only when the argument is null.
        return false
    }
}
