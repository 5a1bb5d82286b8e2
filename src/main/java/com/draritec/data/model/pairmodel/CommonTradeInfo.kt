/*
 * Trade totals for one robot id; BigDecimal keeps volume exact, and any field may be null.
 */
package com.draritec.data.model.pairmodel

import java.math.BigDecimal

data class CommonTradeInfo(
    val robotId: Int?,
    val totalTradedVolume : BigDecimal?,
    val benderBuyTradeCount : Int?,
    val benderSellTradeCount : Int?
)
