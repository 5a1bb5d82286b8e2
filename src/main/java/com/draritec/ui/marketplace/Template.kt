/*
 * Template options pairing a query value with a title; ALL's query is null.
 */
package com.draritec.ui.marketplace

enum class Template(var query: String?, val humanizedTitle: String) {
    ALL(null, "All"),
    DCA("dca", "DCA"),
    GRID("grid", "Grid"),
    FUTURES("futures", "Futures");
}
