/*
 * Pairs each range's query code with a human-readable title for display.
 */
package com.draritec.data.model.marketplace

enum class MarketplaceRange(var query: String, val humanizedTitle: String) {
    MONTH("1M", "1 month"),
    WEEK("1W", "1 week"),
    DAYS_THREE("3D", "3 days"),
    DAYS_ONE("1D", "1 day")
}
