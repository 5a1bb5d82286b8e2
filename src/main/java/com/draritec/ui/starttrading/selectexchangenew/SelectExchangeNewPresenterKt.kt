/*
 * Declares four top-level string constants, each equal to its own name; JvmName fixes the facade
 * class name.
 */
@file:JvmName("SelectExchangeNewPresenterKt")

package com.draritec.ui.starttrading.selectexchangenew

const val VIRTUAL_TRADING: String = "VIRTUAL_TRADING"
const val FTX_FUTURES: String = "FTX_FUTURES"
const val BINANCE_FUTURES: String = "BINANCE_FUTURES"
const val BYBIT_USDT_PERPETUAL: String = "BYBIT_USDT_PERPETUAL"
