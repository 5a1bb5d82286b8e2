/*
 * Holds the USD and BTC profit, read from JSON keys "USD" and "BTC" as BigDecimal.
 */
package com.draritec.data.model.dasboardmodel

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class TotalProfit(
    @SerializedName("USD")
    val usd: BigDecimal?,
    @SerializedName("BTC")
    val btc: BigDecimal?
)
