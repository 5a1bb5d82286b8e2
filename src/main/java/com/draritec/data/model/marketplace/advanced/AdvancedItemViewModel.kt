/*
 * Mutable recycler row of title and value; separator shows by default, end drawable and
 * description optional.
 */
package com.draritec.data.model.marketplace.advanced

import com.draritec.core.adapter.RecyclerViewModel

open class AdvancedItemViewModel(
    var title: String,
    var value: String,
    var separatorVisible: Boolean = true,
    var drawableEnd: Int? = null,
    var description: String? = null
) : RecyclerViewModel()
