/*
 * Plain holder for one coin's id, ticker symbols and icon, every field nullable.
 */
package com.draritec.data.model.pairmodel

data class Coin (
    val id: Int?,
    val base_ticker_symbol: String?,
    val additional_ticker_symbols: String?,
    val icon: String?,
)
