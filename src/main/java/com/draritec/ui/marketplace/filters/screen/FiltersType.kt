/*
 * Argument of FilterView.showDataByFiltersType, with two values: BOTS and MARKETPLACE.
 */
package com.draritec.ui.marketplace.filters.screen

enum class FiltersType {
    BOTS,
    MARKETPLACE
}
