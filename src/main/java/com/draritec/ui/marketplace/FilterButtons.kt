/*
 * Lists the marketplace filter choices, plus the sort and clear actions.
 */
package com.draritec.ui.marketplace

enum class FilterButtons {
    ALL,
    STRATEGY,
    INSTRUMENT,
    TEMPLATE,
    MARKET,
    RANGE,
    EXCHANGE,
    SORT,
    CLEAR
}
