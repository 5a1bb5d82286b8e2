/*
 * Declares the chart screen's view contract: BaseView's loading and error calls plus two data
 * callbacks, one for each repository response type.
 */
package com.draritec.ui.dashboard.charts

import com.draritec.data.model.BalanceDynamicsNewResponse
import com.draritec.data.model.BalanceDynamicsResponse
import com.draritec.ui.base.BaseView

interface BalanceDynamicsView: BaseView {

    fun showData(data: List<BalanceDynamicsResponse>)

    fun showNewData(data: BalanceDynamicsNewResponse)
}
