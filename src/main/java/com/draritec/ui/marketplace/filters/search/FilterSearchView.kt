/*
 * Adds row display and closing the screen to BaseView.
 */
package com.draritec.ui.marketplace.filters.search

import com.draritec.ui.base.BaseView

interface FilterSearchView : BaseView {
    fun showFilters(list: List<FilterSearchViewModel>)
    fun back()
}
