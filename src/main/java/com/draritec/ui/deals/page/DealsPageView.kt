package com.draritec.ui.deals.page

import com.draritec.data.model.DealResponse
import com.draritec.ui.base.BaseView

/**
 * The calls the deals page presenter makes on its screen.
 */
interface DealsPageView : BaseView {
    fun showDeals(deals: List<DealResponse>)
    fun showDealScreen(deal: DealResponse)
    fun onMoreDealsLoaded(list: List<DealResponse>)
}
