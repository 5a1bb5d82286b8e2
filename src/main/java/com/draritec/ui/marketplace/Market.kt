/*
 * Maps each market filter to its query value (null for ALL) and its display title.
 */
package com.draritec.ui.marketplace

enum class Market (var query: String?, val humanizedTitle: String) {
    ALL (null, "All"),
    SPOT ("Spot", "Spot"),
    FUTURES ("Futures", "Futures")
}
