/*
 * Holds one selectable strategy card: the server strategy, its text and image resource ids, and a
 * checked flag.
 */
package com.draritec.ui.starttrading.selectstrategynew.model

import com.draritec.data.model.StrategyResponse

data class TradingStrategyItem(
    val strategy: StrategyResponse?,
    val titleRes: Int?,
    val descriptionRes: Int?,
    val imageRes: Int?,
    val checked: Boolean?
)
