/*
 * Shows the details of one marketplace bot and passes user actions to
 * MarketplaceBotDetailsPresenter. The presenter sends data back through the
 * MarketplaceBotDetailsView methods, which fill the pair, strategy, market, age, copy count,
 * features and profit views. The controller is built from a bundle holding the item view model and
 * optional filters, and providePresenter reads that bundle to create the presenter. Every view
 * method finds its widgets through containerView!!, so containerView must not be null when it
 * runs. The profit bar chart is styled once in onViewCreated and rebuilt on each showChartData
 * call; tapping a bar shows that bar's profit and date, and clearing the selection restores
 * presenter.defaultProfit.
 */
package com.draritec.ui.marketplace.details

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.squareup.picasso.Picasso
import com.draritec.App
import com.draritec.R
import com.draritec.asString
import com.draritec.colorizeTitle
import com.draritec.formatAsCurrencyCropped
import com.draritec.getDateTime
import com.draritec.serverDateFormat
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.ChartDataModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.ui.base.BaseController
import com.draritec.ui.marketplace.details.advanced.AdvancedBotDetailsController
import com.draritec.ui.marketplace.startBot.StartBotController

import java.text.SimpleDateFormat
import java.util.Locale

class MarketplaceBotDetailsController(args: Bundle? = null) : BaseController(args), MarketplaceBotDetailsView {

    @InjectPresenter
    lateinit var presenter: MarketplaceBotDetailsPresenter
    /**
     * Tracks whether the profitability hint is visible; it starts false, so the first tap on the
     * question icon shows the hint and later taps alternate.
     */
    private var profitabilityShown = false

    /**
     * Formats x-axis labels as day and short month, using the best US-locale pattern for the
     * "ddMMM" skeleton; dates are first parsed with serverDateFormat.
     */
    val dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.US, "ddMMM"), Locale.US)
    /**
     * Holds the list from the latest showChartData call; the chart listener and the label
     * formatter read that call's parameter, not this field.
     */
    var chartData: List<ChartDataModel> = emptyList()

    /**
     * Packs the item and the optional filters into the args bundle under the keys "viewModel" and
     * "filters", which providePresenter reads back.
     */
    constructor(viewModel: MarketplaceItemViewModel, filters: MarketplaceFilterModel? = null) : this(bundleOf("viewModel" to viewModel, "filters" to filters))

    @ProvidePresenter
    fun providePresenter() : MarketplaceBotDetailsPresenter {
        // The non-null cast throws if the bundle has no view model, so the bundle-only constructor
        // must be given this key; filters may be null.
        val viewModel = args.get("viewModel") as MarketplaceItemViewModel
        val filters = args.get("filters") as MarketplaceFilterModel?

        return MarketplaceBotDetailsPresenter(viewModel, filters)
    }

    override val layoutRes: Int = R.layout.controller_marketplace_bot_details

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        initProfitabilityButton()

        val startButton = containerView!!.findViewById<Button>(R.id.start_Button)

        // The tap only notifies the presenter, which decides when to call openNextScreen.
        startButton.setSafeOnClickListener {
            presenter.onNextButton()
        }

        // Chart styling happens once here, before any showChartData call fills the chart.
        initChartSettings()

        // Position 2 (WEEK) is set before the listener is attached, so this initial selection does
        // not call setChart; false skips the animation.
        containerView!!.findViewById<SegmentedButtonGroup>(R.id.filter_selector).setPosition(2, false)
        containerView!!.findViewById<SegmentedButtonGroup>(R.id.filter_selector).setOnPositionChangedListener {
            // Segment positions 0 to 3 map to one day, three days, week and month; any other
            // position falls back to WEEK.
            when(it) {
                0 -> presenter.setChart(MarketplaceRange.DAYS_ONE)
                1 -> presenter.setChart(MarketplaceRange.DAYS_THREE)
                2 -> presenter.setChart(MarketplaceRange.WEEK)
                3 -> presenter.setChart(MarketplaceRange.MONTH)
                else -> presenter.setChart(MarketplaceRange.WEEK)
            }
        }
    }

    override fun openNextScreen(havePayFeatures: Boolean, marketplaceItem: MarketplaceItemViewModel, availableAccess: List<AvailableAccessModel>, balance: Balance, botSettingsModel: BotSettingsModel) {
        // Opens the start-bot screen with the values the presenter passes in, sliding vertically
        // on both push and pop.
        router.pushController(
            RouterTransaction.with(StartBotController(havePayFeatures, marketplaceItem, availableAccess, balance, botSettingsModel))
            .pushChangeHandler(VerticalChangeHandler())
            .popChangeHandler(VerticalChangeHandler())
        )
    }

    private fun initProfitabilityButton() {
        // Each tap flips the hint: if it is shown, the suggestion text is hidden and the inactive
        // icon is used; otherwise the text is shown with the active icon. The flag is inverted
        // after either branch.
        containerView!!.findViewById<ImageView>(R.id.profitabilityButton_ImageView).setOnClickListener {
            if (profitabilityShown) {
                containerView!!.findViewById<TextView>(R.id.profitabilitySuggestion_ImageView).visibility = View.GONE
                containerView!!.findViewById<ImageView>(R.id.profitabilityButton_ImageView).setImageDrawable(ContextCompat.getDrawable(App.context, R.drawable.ic_rounded_question_inactive))
            }
            else if (!profitabilityShown) {
                containerView!!.findViewById<TextView>(R.id.profitabilitySuggestion_ImageView).visibility = View.VISIBLE
                containerView!!.findViewById<ImageView>(R.id.profitabilityButton_ImageView).setImageDrawable(ContextCompat.getDrawable(App.context, R.drawable.ic_rounded_question_active))
            }
            profitabilityShown = !profitabilityShown
        }
    }

    override fun setupPair(pair: String, base_url: String?, quote_url: String?) {
        containerView!!.findViewById<TextView>(R.id.pairValue_TextView).text = pair
        // Picasso loads each ticker icon from its URL into its image view.
        Picasso.get().load(base_url).into(containerView!!.findViewById<ImageView>(R.id.baseTicker_ImageView))
        Picasso.get().load(quote_url).into(containerView!!.findViewById<ImageView>(R.id.quoteTicker_ImageView))
    }

    override fun setupStrategy(type: String, strategy: String, drawable: Int) {
        containerView!!.findViewById<TextView>(R.id.strategySecondaryValue_TextView).text = type
        containerView!!.findViewById<TextView>(R.id.strategyValue_TextView).text = strategy
        // drawable is a resource id, used as the background of the strategy label.
        containerView!!.findViewById<TextView>(R.id.strategyValue_TextView).background = ContextCompat.getDrawable(App.context, drawable)
    }

    override fun setupMarket(value: String) {
        containerView!!.findViewById<TextView>(R.id.marketValue_TextView).text = value
    }

    override fun setupAge(value: String) {
        containerView!!.findViewById<TextView>(R.id.ageValue_TextView).text = value
    }

    override fun setupCopied(value: Int) {
        containerView!!.findViewById<TextView>(R.id.timesValue_TextView).text = value.toString()
    }

    /**
     * pair.first marks that the bot uses paid features: it shows the pro label and sets
     * presenter.havePayFeatures. A false value leaves both as they were. Tapping the advanced area
     * always opens AdvancedBotDetailsController with the list in pair.second, sliding
     * horizontally.
     */
    override fun initAdvancedSettings(pair: Pair<Boolean, List<RecyclerViewModel>>) {
        if (pair.first) {
            containerView!!.findViewById<TextView>(R.id.advancedProFeatures_TextView).visibility = View.VISIBLE
            presenter.havePayFeatures = true
        }

        containerView!!.findViewById<View>(R.id.advancedClickableArea_View).setOnClickListener {
            router.pushController(
                RouterTransaction.with(AdvancedBotDetailsController(pair.second))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    override fun initFeaturesString(value: String) {
        containerView!!.findViewById<TextView>(R.id.advancedValue_TextView).text = value
    }

    /**
     * A null profit hides the percentage with INVISIBLE, which keeps its layout space. Values up
     * to 100, including every negative one, go through formatAsCurrencyCropped. Larger values are
     * truncated to an integer, so 250.7 becomes "250%" and then "+250%".
     */
    override fun setupProfit(profit: Double?) {
        if (profit != null) {
            var profitString = if (profit <= 100) {
                "${profit.toBigDecimal().formatAsCurrencyCropped()}%"
            } else {
                "${profit.toInt()}%"
            }

            // The sign and the colour test profit itself, so a loss under 1% stays red.
            if (profit >= 0) profitString = "+$profitString"

            // The start index works out to zero, so the colour covers the whole string: red for a
            // loss, green otherwise.
            val coloredTitle = colorizeTitle(profitString,
                if (profit < 0) R.color.red_bots.toColor() else R.color.green.toColor(),
                profitString.length - profitString.length,
                profitString.length
            )

            containerView!!.findViewById<TextView>(R.id.profitability_Percent_TextView).text = coloredTitle
            containerView!!.findViewById<TextView>(R.id.profitability_Percent_TextView).visibility = View.VISIBLE
        }
        else {
            containerView!!.findViewById<TextView>(R.id.profitability_Percent_TextView).visibility = View.INVISIBLE
        }
    }

    /**
     * Sets fixed chart styling: no grid lines, green left-axis text, right axis hidden, and the x
     * axis at the bottom with six white labels. Legend and description are off. Zoom is off and
     * touch is on, so bars can be selected.
     */
    fun initChartSettings() {
        containerView!!.findViewById<BarChart>(R.id.chart).setFitBars(true)

        val leftAxis = containerView!!.findViewById<BarChart>(R.id.chart).axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)

        leftAxis.setTextColor(R.color.green.toColor())
        leftAxis.textSize = 10f

        containerView!!.findViewById<BarChart>(R.id.chart).axisRight.isEnabled = false

        val xAxis = containerView!!.findViewById<BarChart>(R.id.chart).xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setTextColor(R.color.white.toColor())
        xAxis.textSize = 10f
        xAxis.setLabelCount(6)
        xAxis.axisLineColor = Color.parseColor("#6f6f6f")

        containerView!!.findViewById<BarChart>(R.id.chart).legend.textColor = R.color.white.toColor()
        containerView!!.findViewById<BarChart>(R.id.chart).legend.textSize = 10f
        containerView!!.findViewById<BarChart>(R.id.chart).legend.isEnabled = false
        containerView!!.findViewById<BarChart>(R.id.chart).description.isEnabled = false
        containerView!!.findViewById<BarChart>(R.id.chart).setScaleEnabled(false)
        containerView!!.findViewById<BarChart>(R.id.chart).setTouchEnabled(true)
    }

    // Bars that are not the selected one are drawn with reduced opacity
    private fun getSelectedColor(it: Float, isSelected: Boolean? = null) : Int {
        // A non-negative value gives green and a negative one red. Only an explicit false for
        // isSelected switches to the 40% opacity variant, so null and true both give full colour;
        // for example, -2.5 with false gives the faded red.
        return when {
            it >= 0 -> if (isSelected != null && isSelected == false) R.color.greenOpacity40.toColor() else R.color.green.toColor()
            else -> if (isSelected != null && isSelected == false) R.color.red_bots_opacity_40.toColor() else R.color.red_bots.toColor()
        }
    }

    override fun showChartData(chartData: List<ChartDataModel>) {
        // Clears the chart and removes the previous listener, whose closures still hold the older
        // list and data set.
        containerView!!.findViewById<BarChart>(R.id.chart).clear()

        containerView!!.findViewById<BarChart>(R.id.chart).setOnChartValueSelectedListener(null)

        this.chartData = chartData

        // Each entry's x is its list index, which lets the listener and the label formatter map a
        // bar back to its ChartDataModel.
        val values = chartData.mapIndexed { index, item -> BarEntry(index.toFloat(), item.value.toFloat()) }

        val dataSet = BarDataSet(values, "Profit dynamics")
        dataSet.colors = values.map { getSelectedColor(it.y) }
        dataSet.setDrawValues(false)
        // A highlight alpha of 0 hides the library's highlight overlay; the selection is shown
        // instead by fading the other bars.
        dataSet.highLightAlpha = 0

        containerView!!.findViewById<BarChart>(R.id.chart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // A null entry falls back to index 0. The headline profit and date switch to the
                // tapped bar, and every bar except the one with the same x is recoloured as
                // unselected.
                var index = e?.x?.toInt()
                setupProfit(chartData[index ?: 0].value)
                setupProfitabilityDate(chartData[index ?: 0].time)
                dataSet.colors = values.map { getSelectedColor(it.y, it.x == e?.x) }
            }

            override fun onNothingSelected() {
                // Clearing the selection restores the presenter's default profit, full bar colours
                // and the historical performance text.
                setupProfit(presenter.defaultProfit)
                dataSet.colors = values.map { getSelectedColor(it.y) }
                setupProfitabilityDate(null)
            }
        })

        val finalDataSets = listOf(dataSet)
        val data = BarData(finalDataSets)
        // Entries are one x unit apart, so a bar width of 0.85 leaves a 0.15 gap between
        // neighbouring bars.
        data.barWidth = 0.85f

        containerView!!.findViewById<BarChart>(R.id.chart).data = BarData(listOf())

        // The left-axis labels are hidden, so the green text colour set in initChartSettings does
        // not show.
        containerView!!.findViewById<BarChart>(R.id.chart).axisLeft.setDrawLabels(false)

        containerView!!.findViewById<BarChart>(R.id.chart).xAxis.valueFormatter = object : ValueFormatter(){
            override fun getFormattedValue(value: Float): String {
                // Only whole x values inside the list get a label. For those, the entry's server
                // date is reformatted with dateFormat; any other value gives an empty label.
                val index = value.toInt()
                if (index >= 0 && index < chartData.size) {
                    return try {
                        val chartData = chartData[index]
                        serverDateFormat.parse(chartData.time)
                            .let { dateFormat.format(it) }
                    } catch (e: NumberFormatException) {
                        ""
                    }
                }
                return ""
            }
        }

        // The real data replaces the empty placeholder set just above, and invalidate redraws the
        // chart.
        containerView!!.findViewById<BarChart>(R.id.chart).data = data;
        containerView!!.findViewById<BarChart>(R.id.chart).invalidate()
    }

    override fun setupProfitabilityDate(date: String?) {
        // A null or blank date shows the historical performance text, and so does a date whose
        // parse returns null. Otherwise the parsed date is shown through getDateTime.
        if (date != null && date.isNotBlank()) {
            val parsedDate = serverDateFormat.parse(date)

            if (parsedDate != null) {
                containerView!!.findViewById<TextView>(R.id.profitability_Percent_Description_TextView).text = parsedDate.getDateTime()
            }
            else {
                containerView!!.findViewById<TextView>(R.id.profitability_Percent_Description_TextView).text = R.string.historical_bot_performance.asString()
            }
        }
        else {
            containerView!!.findViewById<TextView>(R.id.profitability_Percent_Description_TextView).text = R.string.historical_bot_performance.asString()
        }
    }

    override fun showChartLoading() {
        containerView!!.findViewById<ProgressBar>(R.id.chartProgress).visibility = View.VISIBLE
    }

    override fun hideChartLoading() {
        // GONE removes the progress bar from the layout rather than only hiding it.
        containerView!!.findViewById<ProgressBar>(R.id.chartProgress).visibility = View.GONE
    }
}
