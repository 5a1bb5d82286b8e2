/*
 * Adds showPairs, the list to display, to the calls inherited from BaseView.
 */
package com.draritec.ui.starttrading.selecttradingpair

import com.draritec.data.model.InstrumentResponse
import com.draritec.ui.base.BaseView

interface SelectTradingPairView : BaseView {
    fun showPairs(pairs: List<InstrumentResponse>)
}
