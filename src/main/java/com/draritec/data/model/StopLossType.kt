/*
 * Gson maps the lowercase JSON strings simple and trailing to SIMPLE and TRAILING.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class StopLossType {
    @SerializedName("simple")
    SIMPLE,
    @SerializedName("trailing")
    TRAILING
}
