/*
 * Shows balance history as two line charts, one for BTC and one for USDT, with a week, month or
 * year range chosen by a radio group. onViewCreated styles the axes once and forwards range
 * choices to the presenter, which calls showLoading, hideLoading and showNewData. showNewData
 * keeps the response in newData and rebuilds both charts from it. Touching the USDT chart then
 * calls onValueSelected, which reads the same row from newData to show exact amounts.
 */
package com.draritec.ui.dashboard.charts

import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.widget.RadioGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.draritec.R
import com.draritec.data.model.BalanceDynamicsNewResponse
import com.draritec.data.model.BalanceDynamicsResponse
import com.draritec.formatAsCurrency
import com.draritec.formatAsUsd
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_balance_dynamics.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

class BalanceDynamicsController : BaseController(), BalanceDynamicsView, OnChartValueSelectedListener {

    @InjectPresenter
    lateinit var presenter: BalanceDynamicsPresenter

    private var data: List<BalanceDynamicsResponse> = emptyList()
    private lateinit var newData: BalanceDynamicsNewResponse

    /**
     * Formats x-axis labels with a day and an abbreviated month in US ordering; the formatter
     * passes it a Long, which SimpleDateFormat treats as epoch milliseconds.
     */
    val dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.US, "ddMMM"), Locale.US)

    override val layoutRes: Int = R.layout.controller_balance_dynamics

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val btcChart = view.findViewById<LineChart>(R.id.btcChart)
        val usdtChart = view.findViewById<LineChart>(R.id.usdtChart)

        // USDT values use the left axis and BTC values the right one, each axis in its line's
        // color; the unused opposite axis of each chart is disabled below.
        val usdtAxisY = usdtChart.axisLeft

        usdtAxisY.setDrawGridLines(false)
        usdtAxisY.setDrawAxisLine(false)
        usdtAxisY.textColor = R.color.green.toColor()
        usdtAxisY.textSize = 10f

        btcChart.axisLeft.isEnabled = false

        val btcAxisY = btcChart.axisRight

        btcAxisY.setDrawGridLines(false)
        btcAxisY.setDrawAxisLine(false)
        btcAxisY.textColor = R.color.chart_blue_color.toColor()
        btcAxisY.textSize = 10f

        usdtChart.axisRight.isEnabled = false

        val btcAxisX = btcChart.xAxis

        btcAxisX.setDrawGridLines(false)
        btcAxisX.position = XAxis.XAxisPosition.BOTTOM
        btcAxisX.textColor = R.color.white.toColor()
        btcAxisX.textSize = 10f
        // Forcing five labels spaces them evenly over the x range, so they often fall between
        // rows; the formatter truncates each one to a row index.
        btcAxisX.setLabelCount(5, true)
        btcAxisX.axisLineColor = Color.parseColor("#6f6f6f")

        usdtChart.xAxis.isEnabled = false

        btcChart.legend.textColor = R.color.white.toColor()
        btcChart.legend.textSize = 10f
        btcChart.legend.isEnabled = false

        btcChart.description.isEnabled = false

        usdtChart.legend.textColor = R.color.white.toColor()
        usdtChart.legend.textSize = 10f
        usdtChart.legend.isEnabled = false

        usdtChart.description.isEnabled = false

        btcChart.setScaleEnabled(false)
        usdtChart.setScaleEnabled(false)

        // A checked id outside the three buttons does nothing.
        view.findViewById<RadioGroup>(R.id.frameSelector).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioOneWeek -> presenter.onWeekSelected()
                R.id.radioOneMonth -> presenter.onMonthSelected()
                R.id.radioOneYear -> presenter.onYearSelected()
            }
        }
        usdtChart.extraTopOffset = 35f
        btcChart.extraTopOffset = 35f
    }

    override fun showData(data: List<BalanceDynamicsResponse>) {
    }

    override fun showNewData(data: BalanceDynamicsNewResponse) {
        val btcChart = view!!.findViewById<LineChart>(R.id.btcChart)
        val usdtChart = view!!.findViewById<LineChart>(R.id.usdtChart)

        // Only the USDT chart reports selections to this controller; the BTC chart gets no
        // listener.
        btcChart.setOnChartValueSelectedListener(null)
        btcChart.setTouchEnabled(true)
        // Stored before the listener is attached at the end of this method, so onValueSelected
        // never reads newData before it is set.
        newData = data

        // Each row's x is its index in the list and its y is the second column parsed as a float,
        // so a row at index 2 whose second field is "1.5" becomes Entry(2f, 1.5f); a shorter row
        // or a non-numeric value throws here.
        val btcDataSet = LineDataSet(data.data_btc.mapIndexed { index, strings -> Entry(index.toFloat(), strings[1].toFloat()) }, "BTC")
        btcDataSet.color = R.color.chart_blue_color.toColor()
        btcDataSet.setDrawValues(false)
        btcDataSet.setDrawCircles(false)
        btcDataSet.highlightLineWidth = 1f
        btcDataSet.highLightColor = R.color.chart_highlight_color.toColor()
        btcDataSet.enableDashedHighlightLine(10f, 5f, 0f)

        val usdtDataSet = LineDataSet(data.data_usd.mapIndexed { index, strings -> Entry(index.toFloat(), strings[1].toFloat()) }, "USDT")
        usdtDataSet.color = R.color.green.toColor()
        usdtDataSet.setDrawValues(false)
        usdtDataSet.setDrawHorizontalHighlightIndicator(false)
        usdtDataSet.setDrawCircles(false)
        usdtDataSet.highlightLineWidth = 1f
        usdtDataSet.highLightColor = R.color.chart_highlight_color.toColor()
        usdtDataSet.enableDashedHighlightLine(10f, 5f, 0f)

        val btcLineData = LineData(listOf(btcDataSet))
        val usdtLineData = LineData(listOf(usdtDataSet))

        usdtChart.data = LineData(emptyList())
        btcChart.data = LineData(emptyList())

        // The formatter reads from the data passed to this call, not from newData. With ten BTC
        // rows the x range is 0 to 9, and the five forced labels at 0, 2.25, 4.5, 6.75 and 9 map
        // to rows 0, 2, 4, 6 and 9.
        btcChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()

                // Labels show the timestamp stored in the first column of each BTC row
                val item = if (index > data.data_btc.size - 1 ) {
                    return ""
                } else {
                    try {
                    data.data_btc.elementAtOrNull(index)?.get(0)?.toLong()
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
                return item?.let { dateFormat.format(it) } ?: ""
            }

        }

        btcChart.data = btcLineData
        usdtChart.data = usdtLineData
        btcChart.invalidate()
        usdtChart.invalidate()
        usdtChart.setOnChartValueSelectedListener(this)
        usdtChart.isHighlightPerDragEnabled = true

        // A new data set hides the selected-value panel until a point is picked again.
        selectedValuesLayout.visibility = View.GONE
    }

    override fun onNothingSelected() {
        selectedValuesLayout.visibility = View.GONE
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        selectedValuesLayout.visibility = View.VISIBLE
        try {
            // Both lists are indexed by the touched entry's x, so the USDT and BTC values come
            // from the same row; a missing row or an unparsable number is caught and logged, and
            // the panel stays visible.
            val usdt = newData.data_usd[e.x.toInt()][1]
            val btc = newData.data_btc[e.x.toInt()][1]
            selectedValueUsdt.text = BigDecimal(usdt).formatAsUsd()
            selectedValueBtc.text = BigDecimal(btc).formatAsCurrency()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While loading, the progress bar replaces both charts; hideLoading swaps them back.
     */
    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        btcChart.visibility = View.GONE
        usdtChart.visibility = View.GONE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
        btcChart.visibility = View.VISIBLE
        usdtChart.visibility = View.VISIBLE
    }
}
