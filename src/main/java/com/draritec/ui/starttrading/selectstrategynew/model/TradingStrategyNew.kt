/*
 * Lists the two strategy directions, short and long.
 */
package com.draritec.ui.starttrading.selectstrategynew.model

enum class TradingStrategyNew {
    SHORT,
    LONG
}
