/*
 * Row data for one access option: the amount text, the access model, and whether it is selected.
 */
package com.draritec.ui.marketplace.startBot.access

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.access.AvailableAccessModel

data class AccessViewModel(
    var amount : String,
    var availableAccessModel : AvailableAccessModel,
    var selected : Boolean = false,
) : RecyclerViewModel()
