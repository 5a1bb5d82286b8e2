/*
 * Contract the presenter uses to push the loaded profit list to the screen.
 */
package com.draritec.ui.dashboard.charts

import com.draritec.data.model.TotalProfitWithDateResponse
import com.draritec.ui.base.BaseView

interface DailyProfitDynamicsView : BaseView {
	fun showData(data: List<TotalProfitWithDateResponse>)
}
