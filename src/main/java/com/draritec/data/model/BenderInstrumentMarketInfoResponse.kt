/*
 * Holds an instrument's 24-hour market statistics, with the current price as a String and the
 * others as Doubles.
 */
package com.draritec.data.model

data class BenderInstrumentMarketInfoResponse(
    val current_market_price: String?,
    val dynamic_in_24_hours: Double?,
    val minimal_in_24_hours: Double?,
    val maximal_in_24_hours: Double?,
    val volatility_in_24_hours: Double?,
)
