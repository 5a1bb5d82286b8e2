/*
 * Declares this screen's view calls beyond BaseView: minimum amount, futures lock, leverage cap
 * and trailing take-profit.
 */
package com.draritec.ui.starttrading.selecttemplate

import com.draritec.ui.base.BaseView

interface SelectBotTemplateView : BaseView {
    fun setMinAmount(minAmount: Double)
    fun setFuturesDisabled()
    fun setMaximumLeverage(leverage: Double?)

    fun enableTrailingTakeProfit()
}
