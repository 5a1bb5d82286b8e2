/*
 * Four constants, whose ordinals follow the order they are declared in: START is 0 and LAST_CYCLE
 * is 3.
 */
package com.draritec.ui.tradingViewMessages

enum class Type {
    START,
    STOP_AND_SELL,
    STOP_AND_KEEP,
    LAST_CYCLE
}
