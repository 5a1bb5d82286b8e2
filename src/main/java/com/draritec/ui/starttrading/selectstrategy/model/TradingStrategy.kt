/*
 * Two fixed strategy kinds, SHORT and LONG, carrying no extra data.
 */
package com.draritec.ui.starttrading.selectstrategy.model

enum class TradingStrategy {
    SHORT,
    LONG
}
