/*
 * Sort directions; ASC carries no query value, and only DESC has one.
 */
package com.draritec.ui.marketplace

enum class SortDirection(var query: String?) {
    ASC(null),
    DESC("desc");
}
