/*
 * Pairs an optional numeric date with a Double read from key value.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

class TotalProfitWithDateResponse(
    @SerializedName("date") val date: Long?,
    @SerializedName("value") val value: Double
)
