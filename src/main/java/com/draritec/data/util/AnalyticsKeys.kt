package com.draritec.data.util

/** The parameter names an event may carry. */
@Suppress("EnumEntryName")
enum class AnalyticsKeys {
    exchange, trading_pair, strategy, from, by
}
