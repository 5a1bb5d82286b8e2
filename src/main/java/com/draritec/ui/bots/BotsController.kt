/*
 * Shows the list of the user's bots, with a horizontal filter bar, in a Conductor controller that
 * acts as the view for BotsPresenter. onViewCreated hands any bot passed in the arguments to the
 * presenter, then sets up the two list adapters and the click listeners. After that, the presenter
 * drives the screen through the BotsView callbacks: it fills the adapters, switches between the
 * empty-state layouts, shows bottom sheets and asks for a bot to be opened. Every screen change is
 * pushed on the parent controller's router, so nothing is pushed if there is no parent. The
 * callbacks that touch the layout rely on screenView, which is only assigned in onViewCreated.
 */
package com.draritec.ui.bots

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.draritec.R
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.model.bot.BotViewModel
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.ui.base.BaseController
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailController
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailController
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailController
import com.draritec.ui.bots.adapter.BotsFactory
import com.draritec.ui.marketplace.FiltersObject
import com.draritec.ui.marketplace.filters.bottom.FiltersBottomFactory
import com.draritec.ui.marketplace.filters.screen.FilterController
import com.draritec.ui.marketplace.filters.screen.FiltersType
import com.draritec.ui.marketplace.filters.top.FilterFactory
import com.draritec.ui.marketplace.filters.top.FilterViewModel
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController

class BotsController(args: Bundle) : BaseController(args), BotsView {

    /**
     * Stores the optional bot in the arguments under "bot". onViewCreated reads it back under the
     * same key.
     */
    constructor(bot: BenderRobotResponse?) : this(bundleOf("bot" to bot))

    @InjectPresenter
    lateinit var presenter: BotsPresenter

    /**
     * This is the root view kept for the presenter callbacks. Reading it before onViewCreated
     * assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var screenView : View
    /**
     * botsAdapter holds the bot rows and filtersAdapter holds the filter chips. The BotsView
     * callbacks replace the items of both.
     */
    private lateinit var botsAdapter: RecyclerListAdapter
    private lateinit var filtersAdapter: RecyclerListAdapter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        screenView = view
        // The bot is passed on only when the argument is present. The cast assumes the stored
        // value is a BenderRobotResponse.
        if (args.get("bot") != null) {
            presenter.setupBot(args.get("bot") as BenderRobotResponse)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.onRefresh()
        }
        botsAdapter = RecyclerListAdapter(BotsFactory())

        view.findViewById<RecyclerView>(R.id.bots_RecyclerView).adapter = botsAdapter

        filtersAdapter = RecyclerListAdapter(FilterFactory())
        view.findViewById<RecyclerView>(R.id.filters_RecyclerView).adapter = filtersAdapter
        // The filter chips scroll horizontally in a single row.
        view.findViewById<RecyclerView>(R.id.filters_RecyclerView).layoutManager =
            LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        filtersAdapter.listener = object : AdapterListener {
            override fun selected(viewModel: RecyclerViewModel) {}

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            override fun click(viewModel: RecyclerViewModel) {
                // Only FilterViewModel rows are forwarded to the presenter. Clicks on any other
                // row type are ignored.
                if (viewModel is FilterViewModel) {
                    presenter.onClickFilter(viewModel)
                }
            }
        }
        botsAdapter.listener = object : AdapterListener {
            override fun selected(viewModel: RecyclerViewModel) {

            }

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            override fun click(viewModel: RecyclerViewModel) {
                // The cast assumes every row in the bots list is a BotViewModel; any other type
                // throws ClassCastException. A row tap uses the default withTrading = false.
                openBotSettings(viewModel as BotViewModel)
            }

        }

        // The newBot text and the create_a_bot_Button both open the same bot-type chooser.
        view.findViewById<TextView>(R.id.newBot).setOnClickListener {
            setupBottomSheetNewBot(view)
        }
        view.findViewById<Button>(R.id.create_a_bot_Button).setOnClickListener {
            setupBottomSheetNewBot(view)
        }
    }


    /**
     * Builds a new chooser sheet on every call. Each option logs the general creation event and
     * then its type-specific event, pushes the exchange selection screen for that type and closes
     * the sheet. If parentController or its router is null, the push is skipped but the sheet
     * still closes.
     */
    fun setupBottomSheetNewBot(view: View) {
        val dialog = BottomSheetDialog(view.context)
        val sheetView = LayoutInflater.from(view.context).inflate(
            R.layout.bottom_sheet_new_bot,
            null
        )
        dialog.setContentView(sheetView)
        val dca = sheetView.findViewById<TextView>(R.id.dca)
        val grid = sheetView.findViewById<TextView>(R.id.grid)
        val futures = sheetView.findViewById<TextView>(R.id.futures)

        // Bot type for the exchange selection screen: 1 = DCA, 2 = grid, 3 = futures
        dca.setOnClickListener {
            Analytic.event(AnalyticsAction.BOT_CREATION_ANDROID)
            Analytic.event(AnalyticsAction.DCA_BOT_CREATION_ANDROID)
            parentController?.router?.pushController(RouterTransaction.with(SelectExchangeNewController(1))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
            dialog.dismiss()
        }
        grid.setOnClickListener {
            Analytic.event(AnalyticsAction.BOT_CREATION_ANDROID)
            Analytic.event(AnalyticsAction.GRID_BOT_CREATION_ANDROID)
            parentController?.router?.pushController(RouterTransaction.with(SelectExchangeNewController(2))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
            dialog.dismiss()
        }
        futures.setOnClickListener {
            Analytic.event(AnalyticsAction.BOT_CREATION_ANDROID)
            Analytic.event(AnalyticsAction.FUTURE_BOT_CREATION_ANDROID)
            parentController?.router?.pushController(RouterTransaction.with(SelectExchangeNewController(3))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Picks the detail screen from strategy_name: "Santa1"/"Santa1s" open the grid screen,
     * "Santa2"/"Santa2s" the DCA screen and "Santa2F"/"Santa2Fs" the futures screen. Any other
     * name matches no branch, so nothing is logged and no screen opens. Each detail controller
     * gets both the converted model and the original BotViewModel, along with withTrading.
     */
    fun openBotSettings(bot: BotViewModel, withTrading: Boolean = false) {
        when (bot.strategy_name) {
            "Santa1", "Santa1s" -> {
                Analytic.event(AnalyticsAction.GRID_BOT_OPENED_ANDROID)
                Analytic.event(AnalyticsAction.BOT_OPENED_ANDROID)
                // Converts the view model by writing it to JSON and parsing that JSON as the
                // detail model. Only fields whose JSON names match a field of GridRobotModel carry
                // over; the others keep Gson's defaults. The same conversion is used in the DCA
                // and futures branches.
                val json = Gson().toJson(bot)
                val detailBot = Gson().fromJson(json, GridRobotModel::class.java)
                parentController?.router?.pushController(
                    RouterTransaction.with(GridBotDetailController(detailBot, bot, withTrading))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
                return
            }
            "Santa2", "Santa2s" -> {
                Analytic.event(AnalyticsAction.DCA_BOT_OPENED_ANDROID)
                Analytic.event(AnalyticsAction.BOT_OPENED_ANDROID)
                val json = Gson().toJson(bot)
                val detailBot = Gson().fromJson(json, DcaRobotModel::class.java)
                parentController?.router?.pushController(
                    RouterTransaction.with(DcaBotDetailController(detailBot, bot, withTrading))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
                return
            }
            "Santa2F", "Santa2Fs" -> {
                Analytic.event(AnalyticsAction.FUTURE_BOT_OPENED_ANDROID)
                Analytic.event(AnalyticsAction.BOT_OPENED_ANDROID)
                val json = Gson().toJson(bot)
                val detailBot = Gson().fromJson(json, FuturesRobotModel::class.java)
                parentController?.router?.pushController(
                    RouterTransaction.with(FutureBotDetailController(detailBot, bot, withTrading))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
                return
            }
        }
    }


    /**
     * Handles the unfiltered result. With 0 items, the general "empty" layout is shown and the
     * filter bar is hidden, since there is nothing to filter. With one or more items, both empty
     * layouts are hidden and the filter bar is shown.
     */
    override fun setupBotsList(list: List<RecyclerViewModel>) {
        if (list.isEmpty()) {
            screenView.findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
            screenView.findViewById<LinearLayout>(R.id.empty_filter).visibility = View.GONE
            screenView.findViewById<RecyclerView>(R.id.filters_RecyclerView).visibility = View.GONE
        } else {
            screenView.findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
            screenView.findViewById<LinearLayout>(R.id.empty_filter).visibility = View.GONE
            screenView.findViewById<RecyclerView>(R.id.filters_RecyclerView).visibility = View.VISIBLE
        }
        // Replaces the whole list and redraws every row.
        botsAdapter.items = list
        botsAdapter.notifyDataSetChanged()
    }

    /**
     * Handles a filtered result. The filter bar stays visible in both branches so the user can
     * change the filters. With 0 items, the filter-specific "empty_filter" layout is shown instead
     * of the general one.
     */
    override fun setupBotsListFromFilter(list: List<RecyclerViewModel>) {
        if (list.isEmpty()) {
            screenView.findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
            screenView.findViewById<LinearLayout>(R.id.empty_filter).visibility = View.VISIBLE
            screenView.findViewById<RecyclerView>(R.id.filters_RecyclerView).visibility = View.VISIBLE
        } else {
            screenView.findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
            screenView.findViewById<LinearLayout>(R.id.empty_filter).visibility = View.GONE
            screenView.findViewById<RecyclerView>(R.id.filters_RecyclerView).visibility = View.VISIBLE
        }
        botsAdapter.items = list
        botsAdapter.notifyDataSetChanged()
    }


    /**
     * Does the same as showFilterList: it replaces every chip and redraws them.
     */
    override fun setupFiltersList(list: List<RecyclerViewModel>) {
        filtersAdapter.items = list
        filtersAdapter.notifyDataSetChanged()
    }

    override fun showFiltersScreen(
        filterState: FiltersObject,
        exchanges: List<BaseItem>,
        onlyExchange: Boolean
    ) {

        // The filters screen slides in vertically, while the bot screens slide horizontally.
        // FiltersType.BOTS is passed so the filter screen works for this list.
        parentController?.router?.pushController(RouterTransaction.with(FilterController(filterState, exchanges, onlyExchange, FiltersType.BOTS))
            .pushChangeHandler(VerticalChangeHandler())
            .popChangeHandler(VerticalChangeHandler()))

    }

    override fun showFilterList(list: List<RecyclerViewModel>) {
        filtersAdapter.items = list
        filtersAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the options of one filter in a bottom sheet with the given title. Tapping a
     * FilterViewModel sends it to the presenter and closes the sheet. Cancel closes the sheet
     * without telling the presenter.
     */
    override fun setupBottomSheetFilters(
        filtersBottom: List<FilterViewModel>,
        title: String
    ) {
        val dialog = BottomSheetDialog(screenView.context)
        val sheetView = LayoutInflater.from(screenView.context).inflate(
            R.layout.bottom_sheet_filters,
            null
        )
        dialog.setContentView(sheetView)

        val cancel = sheetView.findViewById<TextView>(R.id.cancel)
        val recycler = sheetView.findViewById<RecyclerView>(R.id.recyclerView)
        sheetView.findViewById<TextView>(R.id.title).text = title
        // activity!! throws NullPointerException if the controller is not attached to an activity
        // when the presenter calls this.
        recycler.layoutManager = LinearLayoutManager(activity!!)
        val adapter = RecyclerListAdapter(FiltersBottomFactory())
        recycler.adapter = adapter
        adapter.items = filtersBottom
        adapter.notifyDataSetChanged()
        adapter.listener = object : AdapterListener{
            override fun selected(viewModel: RecyclerViewModel) {

            }

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            override fun click(viewModel: RecyclerViewModel) {
                if (viewModel is FilterViewModel) {
                    presenter.onClickBottomFilter(viewModel)
                    dialog.dismiss()
                }
            }

        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * A bot opened by the presenter always gets withTrading = true, unlike a row tap, which passes
     * false.
     */
    override fun openBot(bot: BotViewModel) {
        openBotSettings(bot, true)
    }

    /**
     * This is the layout for the screen; it holds every view id looked up in this class.
     */
    override val layoutRes: Int get() {
        return R.layout.controller_bots
    }
}
