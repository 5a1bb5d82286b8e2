package com.draritec.ui.deal

import com.draritec.data.model.DealStatusResponse
import com.draritec.data.model.OrderResponse
import com.draritec.ui.base.BaseView
import java.math.BigDecimal

/**
 * All arguments but showTabBar's status are non-null. DealPresenter checks every other nullable
 * field before calling these methods; a status it cannot read is passed as null.
 */
interface DealView : BaseView {
    fun showTakeProfitVolume(volume: BigDecimal, ticker: String)

    fun showFirstVolume(volume: BigDecimal, ticker: String)

    fun showSecondVolume(volume: BigDecimal, ticker: String)

    fun showExtraOrders(extraOrders: List<OrderResponse>, baseTicker: String, quotedTicker: String)

    fun showTabBar(dealStatus: DealStatusResponse?)
}
