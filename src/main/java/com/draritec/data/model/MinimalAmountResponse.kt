/*
 * Holds a minimal amount, with its volume read from the JSON key volume_value.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class MinimalAmountResponse(
    @SerializedName("volume_value") val volume: BigDecimal?,
    val currency: String?,
    val pair: String?,
    val strategy: StrategyResponse?
)
