/*
 * Holds one trading pair's record as a data class; every property is nullable, so an absent value
 * becomes null rather than failing construction.
 */
package com.draritec.data.model.pairmodel

/**
 * Price, volume and change values are typed as String, so callers must parse them before doing any
 * arithmetic.
 */
data class Pair(
    val pair_id: Int?,
    val our_title: String?,
    val title: String?,
    val exchange_id: Int?,
    val in_stock_id: Int?,
    val last: String?,
    val lowestAsk: String?,
    val highestBid: String?,
    val percentChange: String?,
    val baseVolume: String?,
    val quoteVolume: String?,
    val isFrozen: Int?,
    val high24hr: String?,
    val low24hr: String?,
    val prev_day: String?,
    val day_filter: Int?,
    val volume_filter: Int?,
    val bollinger: Int?,
    val bollinger_short: Int?,
    val updated: String?,
    val trade_coin_id: Int?,
    val base_coin_id: Int?,
    val deleted: String?
)
