/*
 * Groups a nested Pair with two Coin records and robot fields; every property may be null, so
 * callers must null-check each one.
 */
package com.draritec.data.model.pairmodel

data class PairResponse(
    val id: Int?,
    val name: String?,
    val trade_coin_id: Int?,
    val exchange_id: Int?,
    val pair: Pair?,
    val tradeCoin: Coin?,
    val baseCoin: Coin?,
    val title: String?,
    val robotName: String?,
    val robotId: String?
)
