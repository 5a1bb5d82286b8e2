/*
 * Holds the request fields for creating a grid bot, all nullable; maxOrderPrice is an Int, while
 * the other prices, percentages and volumes are strings.
 */
package com.draritec.data.model

data class CreateGridBotBody(
    val name: String?,
    val instrumentId: Int?,
    val accessId: Int?,
    val strategy: String?,
    val maxOrderPrice: Int?,
    val minOrderPrice: String?,
    val takeProfitPercent: String?,
    val firstOrderVolume: String?,
    val extraOrderVolume: String?,
    val extraOrderOffsetPercent: String?,
    val extraOrderMaxNumber: String?,
    val enableStopLose: Boolean?,
    val cyclePnlStopLoss: String?,
    val start: Boolean?,
    val bollinger: Boolean?,
)
