/*
 * Strategy-type options, each with a query value and a title; ALL's query is null.
 */
package com.draritec.ui.marketplace

enum class StrategyTypes(var query: String?, val humanizedTitle: String) {
    ALL(null, "All"),
    SHORT("Short", "Short"),
    LONG("Long", "Long");

}
