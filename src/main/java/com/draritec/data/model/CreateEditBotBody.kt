/*
 * Request body for creating or editing a bot: order types and volumes, take profit, step percent,
 * insurance counts and OnOff feature toggles.
 */
package com.draritec.data.model

import java.math.BigDecimal

/**
 * Amounts, percentages and scales use BigDecimal so decimal values stay exact, while counts are
 * Ints.
 */
class CreateEditBotBody(
    val title: String?,
    val takeProfit: BigDecimal?,
    val typeFirstOrder: String?,
    val volumeFirstOrder: BigDecimal?,
    val typeInsuranceOrder: String?,
    val volumeInsuranceOrder: BigDecimal?,
    val percentStep: BigDecimal?,
    val strategy: String?,
    val maxInsurance: Int?,
    val countInsurance: Int?,
    val martingale: OnOff?,
    val martingaleScale: BigDecimal?,
    val volumeFilter: OnOff?,
    val buyCommission: OnOff?,
    val enteringMarketPrice: OnOff?,
    val cycleLimit: OnOff?,
    val cycleLimitScale: Int?,
    val bollinger: OnOff?
)
