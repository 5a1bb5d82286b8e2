/*
 * Adds showing a list of pairs to the calls BaseView defines.
 */
package com.draritec.ui.starttrading.selecttradingpairold

import com.draritec.data.model.InstrumentResponse
import com.draritec.ui.base.BaseView

interface SelectTradingPairView : BaseView {

    fun showPairs(pairs: List<InstrumentResponse>)
}
