/*
 * Gson maps the JSON strings price and pnl to the matching constants.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class StopLossReferencePoint {
    @SerializedName("price")
    price,
    @SerializedName("pnl")
    pnl
}
