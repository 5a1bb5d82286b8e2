/*
 * Holds one profit amount that Gson reads from the key total_profit.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class TotalProfitResponse(
    @SerializedName ( "total_profit") val totalProfit: BigDecimal?
)
