/*
 * Holds the leverage multiplier to display and the divisor for the button's width.
 */
package com.draritec.ui.marketplace.startBot.leverage

import com.draritec.core.adapter.RecyclerViewModel

data class LeverageItemViewModel(
    var leverage: Int,
    var width : Int
) : RecyclerViewModel()
