/*
 * Pairs each of four exchanges with the drawable resource shown as its icon.
 */
package com.draritec.data.model

import com.draritec.R

/**
 * Exchanges with their icons
 */
enum class ExchangeResponse(val icon: Int?) {
    BINANCE(R.drawable.ic_exchange_binance),
    BITTREX(R.drawable.ic_exchange_bittrex),
    BITFINEX(R.drawable.ic_exchange_bitfinex),
    HITBTC(R.drawable.ic_exchange_hitbtc);
}
