/*
 * Holds the maximum leverage read from the JSON key maxLeverage.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

data class LeverageResponse(@SerializedName("maxLeverage") val maxLeverage: Double)
