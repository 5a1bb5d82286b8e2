/*
 * Row data: the shown title and whether its separator shows, which is on unless set otherwise.
 */
package com.draritec.ui.marketplace.filters.search

import com.draritec.core.adapter.RecyclerViewModel

class FilterSearchViewModel(
    var title: String,
    var separatorVisible: Boolean = true
) : RecyclerViewModel()
