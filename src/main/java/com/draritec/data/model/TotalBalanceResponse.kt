/*
 * Holds BTC and USDT amounts as BigDecimal, either possibly null.
 */
package com.draritec.data.model

import java.math.BigDecimal

class TotalBalanceResponse(
    val BTC: BigDecimal?,
    val USDT: BigDecimal?
)
