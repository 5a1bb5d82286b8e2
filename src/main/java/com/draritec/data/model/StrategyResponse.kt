/*
 * Gson maps the JSON strings long and short to LONG and SHORT.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class StrategyResponse{
    @SerializedName("long")
    LONG,
    @SerializedName("short")
    SHORT
}
