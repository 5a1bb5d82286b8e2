/*
 * Lists the sort options, each pairing a query value with the title shown for it.
 */
package com.draritec.ui.marketplace

enum class SortBy(var query: String, val humanizedTitle: String) {
    PROFITABLILTY("profit", "Profitability"),
    COPIED("copied", "Times copied"),
    AGE("created_at", "Age"),
    LAST_ACTIVE("last_active", "Last active"),
    NAME("name", "Name");
}
