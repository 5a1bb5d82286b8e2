/*
 * Plain data holder for a name, USD and BTC BigDecimal balances, an exchange and an
 * AccessResponse, all nullable.
 */
package com.draritec.data.model

import java.math.BigDecimal

data class AccessPoint(
    val id: Long?,
    val name: String?,
    val balanceUsd: BigDecimal?,
    val balanceBtc: BigDecimal?,
    val exchange: String?,
    val access: AccessResponse?
)
