/*
 * Holds one currency's amount plus a second amount read from the key usd_value.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class TradeProfitResponse(
    val currency: String?,
    val value: BigDecimal?,
    @SerializedName("usd_value") val usdValue: BigDecimal?
)
