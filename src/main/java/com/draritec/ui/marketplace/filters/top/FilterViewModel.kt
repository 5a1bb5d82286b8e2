/*
 * Holds one chip's state. firstItem and lastItem set its edge margins, active picks its colors,
 * and filterButtonType picks which views it shows.
 */
package com.draritec.ui.marketplace.filters.top

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.ui.marketplace.FilterButtons

class FilterViewModel(
    var filterButtonType: FilterButtons,
    var title: String? = null,
    var humanizedTitle: String? = null,
    var firstItem: Boolean = false,
    var lastItem: Boolean = false,
    var active: Boolean = false
) : RecyclerViewModel()
