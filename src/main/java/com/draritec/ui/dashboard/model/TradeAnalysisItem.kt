/*
 * Holds one ticker's nullable volume, profit and USD profit figures.
 */
package com.draritec.ui.dashboard.model

import java.math.BigDecimal

data class TradeAnalysisItem(
    val ticker: String?,
    val volume: BigDecimal?,
    val profit: BigDecimal?,
    val profitUsd: BigDecimal?,
)
