/*
 * Fills one marketplace card from a MarketplaceItemViewModel. Each bind looks up child views, then
 * draws the chart, coin images, bot line, strategy badge, copied count and age, and profit label
 * before setting ticker and exchange text. The lateinit view fields are assigned at the start of
 * bind and must be set before initChart reads them. strategyLeftMargin carries the badge's layout
 * margin across binds, so a recycled holder can restore it after a chart-less item set it to zero.
 * Editors' pick items get a fixed-width card with the copy button hidden, and both card and button
 * clicks pass the element to the listener.
 */
package com.draritec.ui.marketplace.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.squareup.picasso.Picasso
import com.draritec.R
import com.draritec.colorizeTitle
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.getTimeAgoFull
import com.draritec.serverDateFormat
import com.draritec.toColor
import com.draritec.toDp

open class MarketplaceItemLargeViewHolder(itemView: View, listener: AdapterListener?) :
    AbstractViewHolder<MarketplaceItemViewModel>(itemView, listener) {
    private lateinit var chart: LineChart
    private lateinit var chartHolder: View
    private lateinit var strategyTextView: TextView
    private lateinit var container: ConstraintLayout
    private lateinit var copyTextView: TextView
    /**
     * Null until the first initChart call, which copies the strategy badge's left margin from the
     * inflated layout; later binds reuse that value rather than the possibly changed current
     * margin.
     */
    private var strategyLeftMargin: Int? = null
    override fun bind(element: MarketplaceItemViewModel) {
        chart = itemView.findViewById(R.id.chart_Data)
        chartHolder = itemView.findViewById(R.id.chart_View)
        strategyTextView = itemView.findViewById(R.id.strategy_TextView)
        container = itemView.findViewById(R.id.container)
        copyTextView = itemView.findViewById(R.id.copy_TextView)

        // initChart must follow the lookups above because it reads chart, chartHolder and
        // strategyTextView, while the other init methods look up their own views.
        initChart(element)
        initTickerImages(element)
        initBots(element)
        initStrategy(element)
        initCopiedAndCreatedAt(element)
        initProfitability(element)

        itemView.findViewById<TextView>(R.id.ticker_TextView).text = element.instrument ?: ""
        itemView.findViewById<TextView>(R.id.exchange_TextView).text = element.exchangeName ?: ""

        if (element.editorsPick) {
            copyTextView.visibility = View.GONE
            container.updateLayoutParams<RecyclerView.LayoutParams> {
                width = 229.toDp()
                // Only the first card gets a start margin and every card gets an end margin, so
                // the space between neighbouring cards comes from marginEnd alone.
                if (element.firstItem) {
                    marginStart = 16.toDp()
                } else {
                    marginStart = 0.toDp()
                }
                marginEnd = 16.toDp()
            }
            container.setOnClickListener {
                listener?.click(element)
            }
        }

        // Set on every bind, replacing any earlier listener, so a recycled view always reports the
        // element currently bound.
        copyTextView.setOnClickListener {
            listener?.click(element)
        }
    }

    private fun initProfitability(element: MarketplaceItemViewModel) {
        // A null profit makes the label INVISIBLE rather than GONE, so it still takes up layout
        // space.
        if (element.profit != null) {
            // For a fractional profit, toInt truncates toward zero, so -0.5 becomes 0 and shows as
            // "+0%", while 12.7 shows "+12%".
            val profitText = "${element.profit!!.toInt()}%".let {
                if (element.profit!!.toInt() >= 0) "+$it" else it
            }
            val profitabilityText =
                itemView.resources.getString(R.string.profitability) + " " + profitText
            itemView.findViewById<TextView>(R.id.profitability_TextView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.profitability_TextView).text =
                colorizeTitle(profitabilityText,
                    if (element.profit!!.toInt() >= 0) R.color.green.toColor() else R.color.red_bots.toColor(),
                    profitabilityText.length - profitText.length,
                    profitabilityText.length
                )
        } else itemView.findViewById<TextView>(R.id.profitability_TextView).visibility = View.INVISIBLE
    }

    private fun initCopiedAndCreatedAt(element: MarketplaceItemViewModel) {
        if (element.copied != null) {
            itemView.findViewById<TextView>(R.id.copy_value_TextView).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.copy_ImageView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.dot_TextView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.copy_value_TextView).text =
                element.copied.toString()
        } else {
            itemView.findViewById<TextView>(R.id.copy_value_TextView).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.copy_ImageView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.dot_TextView).visibility = View.GONE
        }

        // The dot separator is shown with the copied count but hidden again below when created_at
        // is null, so it stays visible only when both values are present.
        if (element.created_at != null) {
            itemView.findViewById<TextView>(R.id.age_TextView).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.calendar_ImageView).visibility = View.VISIBLE
            // A null parse result leaves the age text empty instead of showing a date.
            itemView.findViewById<TextView>(R.id.age_TextView).text =
                serverDateFormat.parse(element.created_at!!)?.getTimeAgoFull() ?: ""
        } else {
            itemView.findViewById<TextView>(R.id.age_TextView).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.calendar_ImageView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.dot_TextView).visibility = View.GONE
        }
    }

    private fun initTickerImages(element: MarketplaceItemViewModel) {
        if (element.base_coin_img != null) {
            Picasso.get().load(element.base_coin_img)
                .into(itemView.findViewById<ImageView>(R.id.baseTicker_ImageView))
        } else {
            // Cancelling first stops a pending load for an earlier item from filling this recycled
            // ImageView after it has been cleared.
            Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.baseTicker_ImageView))
            itemView.findViewById<ImageView>(R.id.baseTicker_ImageView).setImageDrawable(null)
        }
        Picasso.get().load(element.quote_coin_img)
            .into(itemView.findViewById<ImageView>(R.id.quoteTicker_ImageView))
    }

    private fun initStrategy(element: MarketplaceItemViewModel) {
        if (element.strategy != null) {
            // The match ignores case and looks anywhere in the string, so "long" or "LONG_X" give
            // "L"; any other non-null value, including an empty string, gives "S".
            if (element.strategy!!.contains("Long", true)) {
                itemView.findViewById<TextView>(R.id.strategy_TextView).text = "L"
                itemView.findViewById<TextView>(R.id.strategy_TextView).background =
                    itemView.context.resources.getDrawable(R.drawable.bot_status_background)
            } else {
                itemView.findViewById<TextView>(R.id.strategy_TextView).text = "S"
                itemView.findViewById<TextView>(R.id.strategy_TextView).background =
                    itemView.context.resources.getDrawable(R.drawable.bot_status_background_error_red)
            }
        }
    }

    private fun initBots(element: MarketplaceItemViewModel) {
        // For example, type "Grid" and market "Spot" give "Grid • Spot"; without a type only the
        // market is shown.
        itemView.findViewById<TextView>(R.id.bots_TextView).text =
            (if (element.type != null) "${element.type} • " else "") + "${element.market}"
    }

    private fun initChart(element: MarketplaceItemViewModel) {
        if (strategyLeftMargin == null) {
            strategyLeftMargin = (strategyTextView.layoutParams as ConstraintLayout.LayoutParams).leftMargin
        }
        // With no points, the chart area collapses and the strategy badge loses its left margin,
        // so it moves into the space the chart took.
        if (element.chartData == null || element.chartData!!.isEmpty()) {
            chart.visibility = View.GONE
            chartHolder.visibility = View.GONE
            strategyTextView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                leftMargin = 0.toDp()
            }
        } else {
            chart.visibility = View.VISIBLE
            chartHolder.visibility = View.VISIBLE
            strategyTextView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Restores the cached margin that a previous chart-less item on this holder may
                // have set to zero.
                leftMargin = strategyLeftMargin ?: leftMargin
            }
            // Only the last 12 points are plotted
            val lineEntries = element.chartData!!.takeLast(12).mapIndexed { index, dataModel ->
                Entry(index.toFloat(), dataModel.value.toFloat())
            }
            // mapIndexed renumbers the kept points from 0, so a 20-point series plots its items 8
            // to 19 at x values 0 to 11.
            val lineDataSet = LineDataSet(lineEntries, null)
            lineDataSet.apply {
                color =  R.color.green.toColor()// Set the line color
                lineWidth = 3f  // Set the line width
                setDrawValues(false)  // Hide the values on the data points
                setDrawCircles(false)  // Hide the circle markers at each data point
                mode = LineDataSet.Mode.CUBIC_BEZIER  // Enable cubic bezier mode for smoothing
            }
            val dataSets = listOf(lineDataSet)
            val lineData = LineData(dataSets)
            chart.axisLeft.setDrawLabels(false)
            chart.axisRight.setDrawLabels(false)
            chart.xAxis.setDrawLabels(false)
            chart.xAxis.isEnabled = false
            chart.axisLeft.isEnabled = false
            chart.axisRight.isEnabled = false

            chart.setDrawBorders(false)
            chart.setDrawGridBackground(false)

            chart.legend.isEnabled = false
            chart.description.isEnabled = false

            chart.setTouchEnabled(true)   // Enable touch interactions
            chart.isDragEnabled = false   // Disable dragging
            chart.setScaleEnabled(false)  // Disable scaling
            chart.setPinchZoom(false)     // Disable pinch zoom

            // Fits the y-range to the data, so even a small change in value spans the full height
            // of the chart.
            chart.setAutoScaleMinMaxEnabled(true)

            chart.legend.isEnabled = false
            // This later call overrides the earlier setTouchEnabled(true), so the finished chart
            // does not respond to touch.
            chart.setTouchEnabled(false)
            chart.setOnChartValueSelectedListener(null)
            // With zero offsets, the line is drawn from edge to edge of the chart view with no
            // room left for axes.
            chart.setViewPortOffsets(0f, 0f, 0f, 0f)

            chart.data = lineData
            // Forces a redraw so a recycled chart shows the new data instead of the previous
            // item's line.
            chart.invalidate()
        }
    }

}
