/*
 * One row of the strategy list. Every field is nullable, including the Int resources and the
 * checked flag.
 */
package com.draritec.ui.starttrading.selectstrategy.model

import com.draritec.data.model.StrategyResponse

data class TradingStrategyItem(
    val strategy: StrategyResponse?,
    val titleRes: Int?,
    val descriptionRes: Int?,
    val imageRes: Int?,
    val checked: Boolean?
)
