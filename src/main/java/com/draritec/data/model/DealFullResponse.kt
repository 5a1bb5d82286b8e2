/*
 * Carries a deal's orders, volumes, tickers, bot snapshot and raw status string, which
 * getStatusEnum maps to a DealStatusResponse constant.
 */
package com.draritec.data.model

import java.math.BigDecimal

class DealFullResponse (
    val orders: List<OrderResponse>?,
    val quotedVolume: BigDecimal?,
    val quotedTicker: String?,
    val baseVolume: BigDecimal?,
    val baseTicker: String?,
    val takeProfitVolume: BigDecimal?,
    val botSnapshot: BotResponse?,
    val status: String?
) {
    /**
     * Matches the status exactly against constant names, so "open" would not match OPEN; a null or
     * unmatched status returns null.
     */
    fun getStatusEnum(): DealStatusResponse? {
        return status?.let { statusStr ->
            DealStatusResponse.values().find { it.name == statusStr }
        }
    }
}
