/*
 * Order type that Gson maps from the strings percent and fixed.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class OrderTypeResponse {
    @SerializedName("percent")
    PERCENT,
    @SerializedName("fixed")
    FIXED;
}
