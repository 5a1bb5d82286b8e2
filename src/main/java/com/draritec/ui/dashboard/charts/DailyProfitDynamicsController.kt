/*
 * Shows daily profit as a bar chart with week, month and year range buttons. onViewCreated styles
 * the chart once and sends range choices to the presenter, which answers through showLoading,
 * showData and hideLoading. Each bar's x is its index in the stored list, so the axis labels and
 * the tapped-bar amount both look items up by that index.
 */
package com.draritec.ui.dashboard.charts

import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.draritec.R
import com.draritec.data.model.TotalProfitWithDateResponse
import com.draritec.formatAsUsd
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_daily_profit_dynamics.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

class DailyProfitDynamicsController : BaseController(), DailyProfitDynamicsView, OnChartValueSelectedListener {

    /**
     * Last list passed to showData; onValueSelected indexes it by bar x, so it has to stay aligned
     * with the bars on the chart.
     */
    private var data: List<TotalProfitWithDateResponse> = emptyList()
    val dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.US, "ddMMM"), Locale.US)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        chart.setFitBars(true)
        chart.axisLeft.apply {
            setDrawGridLines(false)
            setDrawAxisLine(false)
            textColor = R.color.green.toColor()
            textSize = 10f
        }
        chart.axisRight.isEnabled = false

        chart.xAxis.apply {
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
            textColor = R.color.white.toColor()
            textSize = 10f
            // Asks for about six x-axis labels rather than one per bar.
            setLabelCount(6)
            axisLineColor = Color.parseColor("#6f6f6f")
        }
        chart.legend.apply {
            textColor = R.color.white.toColor()
            textSize = 10f
            isEnabled = false
        }
        chart.description.isEnabled = false
        chart.setScaleEnabled(false)

        // Each radio choice only notifies the presenter, which ignores a repeat of the current
        // range.
        frameSelector.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioOneWeek -> presenter.onWeekSelected()
                R.id.radioOneMonth -> presenter.onMonthSelected()
                R.id.radioOneYear -> presenter.onYearSelected()
            }
        }
    }

    override fun showData(data: List<TotalProfitWithDateResponse>) {
        // The selection listener is detached while bars and formatter are swapped and reattached
        // at the end, and the value label is hidden, so no old selection stays on screen.
        chart.setOnChartValueSelectedListener(null)
        this.data = data
        // Bar x is the list position, e.g. the third item becomes BarEntry(2f, value).
        val entries = data.mapIndexed { index, item ->
            BarEntry(index.toFloat(), item.value.toFloat())
        }
        val dataSet = BarDataSet(entries, "Profit dynamics")
        dataSet.color = R.color.green.toColor()
        dataSet.setDrawValues(false)
        val barData = BarData(listOf(dataSet)).apply {
            barWidth = .85f
        }
        chart.data = BarData(emptyList())
        // Maps an axis value back to a list position: 2.0 gives data[2].date formatted; positions
        // outside 0 until size, such as -1 or a tick past the last bar, get an empty label.
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return try {
                    val i = value.toInt()
                    if (i in 0 until data.size) {
                        val item = data[i]
                        dateFormat.format(item.date)
                    } else {
                        ""
                    }
                } catch (e: NumberFormatException) {
                    ""
                }
            }
        }
        chart.data = barData
        chart.invalidate()
        chart.setOnChartValueSelectedListener(this)
        selectedValue.visibility = View.GONE
    }

    override fun onNothingSelected() {
        selectedValue.visibility = View.GONE
    }

    /**
     * e.x is the bar's list index; the amount goes through its string form into a BigDecimal for
     * USD formatting, and any failure is printed while the label stays visible with its previous
     * text.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        selectedValue.visibility = View.VISIBLE
        try {
            selectedValue.text = BigDecimal(data[e.x.toInt()].value.toString()).formatAsUsd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        chart.visibility = View.GONE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
        chart.visibility = View.VISIBLE
    }

    override val layoutRes: Int get() {
        return R.layout.controller_daily_profit_dynamics
    }

    /**
     * Assigned by the presenters binder's bind method.
     */
    @InjectPresenter
    lateinit var presenter: DailyProfitDynamicsPresenter

}
