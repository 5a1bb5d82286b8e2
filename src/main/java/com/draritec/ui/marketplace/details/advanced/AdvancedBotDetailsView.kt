/*
 * Adds one call to the base view contract that delivers the list items.
 */
package com.draritec.ui.marketplace.details.advanced

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.ui.base.BaseView

interface AdvancedBotDetailsView : BaseView {
    fun showData(data: List<RecyclerViewModel>)
}
