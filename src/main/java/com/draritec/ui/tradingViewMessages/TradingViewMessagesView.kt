/*
 * Adds to BaseView one call that gives the view a chart link string.
 */
package com.draritec.ui.tradingViewMessages

import com.draritec.ui.base.BaseView

interface TradingViewMessagesView : BaseView {
    fun setTradingViewLink(link: String)
}
