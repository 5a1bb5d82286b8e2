/*
 * Hosts the marketplace filter screen as a view that only draws state and forwards taps. A
 * presenter built from the launch Bundle owns the filter values and calls the show* methods to
 * render them. Each show* method redraws its section and then re-attaches that section's click or
 * switch listeners, which send the user's choice back through a presenter setter.
 * showDataByFiltersType and onlyExchange relabel or hide parts of the shared layout, depending on
 * the FiltersType and the onlyExchange flag passed in. Apply, clear-all and exchange-row taps go
 * to the presenter, and the presenter closes the screen by calling back().
 */
package com.draritec.ui.marketplace.filters.screen

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.draritec.App
import com.draritec.R
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceRange
import com.draritec.data.model.marketplace.botsettings.BaseItem
import com.draritec.toDp
import com.draritec.ui.base.BaseController
import com.draritec.ui.marketplace.FiltersObject
import com.draritec.ui.marketplace.SortBy
import com.draritec.ui.marketplace.StrategyTypes
import kotlinx.android.synthetic.main.controller_filter.*

class FilterController(
    args: Bundle? = null
) : BaseController(args),
    FilterView {

    // Packs the four launch values into the Bundle under string keys that providePresenter reads
    // back by the same names, so renaming a key on one side only leaves the cast on the other side
    // with null.
    constructor(filterState: FiltersObject, exchanges: List<BaseItem>, onlyExchange: Boolean, filtersType: FiltersType) : this(bundleOf(
            "filterState" to filterState,
            "exchanges" to exchanges,
            "onlyExchange" to onlyExchange,
            "filtersType" to filtersType
    ))

    // Assigned by the generated presenters binder through this field's public setter, so it must
    // stay a non-private var named presenter.
    @InjectPresenter
    lateinit var presenter: FilterPresenter

    // The presenter gets filterState.copy() rather than the instance held in args, and the other
    // three values are cast unchecked, so a missing or mistyped key fails here when the presenter
    // is created.
    @ProvidePresenter
    fun providePresenter(): FilterPresenter = FilterPresenter(
        (args["filterState"] as FiltersObject).copy(),
        args["exchanges"] as List<BaseItem>,
        args["onlyExchange"] as Boolean,
        args["filtersType"] as FiltersType
    )

    override val layoutRes: Int
        get() = R.layout.controller_filter
    private lateinit var adapter: RecyclerListAdapter

    // The adapter is only created here, so showExchanges must not be called before the view exists
    // or the lateinit adapter throws.
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        close_ImageView.setOnClickListener {
            router.popCurrentController()
        }

        adapter = RecyclerListAdapter(FilterExchangesFactory())

        exchanges_recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        exchanges_recyclerView.adapter = adapter

        // Only taps on BaseItem rows reach the presenter; taps on other row models, long presses
        // and selection events are ignored.
        adapter.listener = object : AdapterListener {
            override fun click(viewModel: RecyclerViewModel) {
                if (viewModel is BaseItem) {
                    presenter.onExchangeClick(viewModel)
                }
            }

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            override fun selected(viewModel: RecyclerViewModel) {

            }
        }

        clear_all_TextView.setOnClickListener {
            presenter.onClearAllClick()
        }

        button_Apply.setOnClickListener {
            presenter.onApplyClick()
        }
    }

    override fun back() {
        router.popCurrentController()
    }

    override fun showExchanges(exchanges: List<BaseItem>) {
        // Rows are re-sorted by label on every call, whatever order the presenter sends, e.g.
        // labels "b", "a" show as "a", "b". notifyDataSetChanged then rebinds the whole list.
        adapter.items = exchanges.sortedBy { it.label }
        adapter.notifyDataSetChanged()
    }

    // Exactly one check mark is left visible, and COPIED and NAME both light the same timesCopied
    // check, so those two cannot be told apart on screen.
    override fun showSort(sortBy: SortBy) {
        when(sortBy) {
            SortBy.PROFITABLILTY -> {
                profitabliltyCheck_ImageView.visibility = View.VISIBLE
                timesCopiedCheck_ImageView.visibility = View.GONE
                ageCheck_ImageView.visibility = View.GONE
                lastActiveCheck_ImageView.visibility = View.GONE
            }
            SortBy.COPIED -> {
                profitabliltyCheck_ImageView.visibility = View.GONE
                timesCopiedCheck_ImageView.visibility = View.VISIBLE
                ageCheck_ImageView.visibility = View.GONE
                lastActiveCheck_ImageView.visibility = View.GONE
            }
            SortBy.AGE -> {
                profitabliltyCheck_ImageView.visibility = View.GONE
                timesCopiedCheck_ImageView.visibility = View.GONE
                ageCheck_ImageView.visibility = View.VISIBLE
                lastActiveCheck_ImageView.visibility = View.GONE
            }
            SortBy.LAST_ACTIVE -> {
                profitabliltyCheck_ImageView.visibility = View.GONE
                timesCopiedCheck_ImageView.visibility = View.GONE
                ageCheck_ImageView.visibility = View.GONE
                lastActiveCheck_ImageView.visibility = View.VISIBLE
            }
            // Name sorting reuses the "times copied" row
            SortBy.NAME -> {
                profitabliltyCheck_ImageView.visibility = View.GONE
                timesCopiedCheck_ImageView.visibility = View.VISIBLE
                ageCheck_ImageView.visibility = View.GONE
                lastActiveCheck_ImageView.visibility = View.GONE
            }
        }

        button_sort_profitability.setOnClickListener {
            presenter.setSort(SortBy.PROFITABLILTY)
        }

        // These listeners are set again on every call, and the last assignment to
        // button_sort_time_copied wins. For BOTS this row keeps sorting by name, matching the
        // handler from showDataByFiltersType.
        button_sort_time_copied.setOnClickListener {
            // Compares the raw Bundle value with the enum by equality, so any non-BOTS type,
            // including a missing value, sorts by COPIED.
            presenter.setSort(if (args["filtersType"] == FiltersType.BOTS) SortBy.NAME else SortBy.COPIED)
        }

        button_age.setOnClickListener {
            presenter.setSort(SortBy.AGE)
        }
        button_lastActive.setOnClickListener {
            presenter.setSort(SortBy.LAST_ACTIVE)
        }
    }

    // Maps the strategy onto the two switches: ALL checks both, LONG or SHORT checks only its own
    // switch.
    override fun showStrategy(strategyTypes: StrategyTypes) {
        when(strategyTypes) {
            StrategyTypes.ALL -> {
                long_Switch.isChecked = true
                short_Switch.isChecked = true
            }
            StrategyTypes.LONG -> {
                long_Switch.isChecked = true
                short_Switch.isChecked = false
            }
            StrategyTypes.SHORT -> {
                long_Switch.isChecked = false
                short_Switch.isChecked = true
            }
        }

        // Turning a switch off selects the other strategy, even when both end up off
        long_Switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && short_Switch.isChecked) {
                presenter.setStrategy(StrategyTypes.ALL)
            } else if (isChecked.not() && short_Switch.isChecked) {
                presenter.setStrategy(StrategyTypes.SHORT)
            } else if (isChecked.not() && short_Switch.isChecked.not()) {
                presenter.setStrategy(StrategyTypes.SHORT)
            }
        }

        // Mirror image of the long switch handler, with LONG as the fallback when short is turned
        // off.
        short_Switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && long_Switch.isChecked) {
                presenter.setStrategy(StrategyTypes.ALL)
            } else if (isChecked.not() && long_Switch.isChecked) {
                presenter.setStrategy(StrategyTypes.LONG)
            } else if (isChecked.not() && long_Switch.isChecked.not()) {
                presenter.setStrategy(StrategyTypes.LONG)
            }
        }
    }

    // The selected range gets the white background with black text and every other range gets gray
    // with white text, e.g. WEEK whitens one_week and grays month, three_days and one_day.
    override fun showProfitabilityRange(range: MarketplaceRange) {
        when(range) {
            MarketplaceRange.MONTH -> {
                month.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_white, App.context!!.theme)
                month.setTextColor(App.context!!.resources.getColor(R.color.black))
                one_week.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                one_week.setTextColor(App.context!!.resources.getColor(R.color.white))
                three_days.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                three_days.setTextColor(App.context!!.resources.getColor(R.color.white))
                one_day.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                one_day.setTextColor(App.context!!.resources.getColor(R.color.white))
            }
            MarketplaceRange.WEEK -> {
                month.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                month.setTextColor(App.context!!.resources.getColor(R.color.white))
                one_week.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_white, App.context!!.theme)
                one_week.setTextColor(App.context!!.resources.getColor(R.color.black))
                three_days.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                three_days.setTextColor(App.context!!.resources.getColor(R.color.white))
                one_day.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                one_day.setTextColor(App.context!!.resources.getColor(R.color.white))
            }
            MarketplaceRange.DAYS_THREE -> {
                month.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                month.setTextColor(App.context!!.resources.getColor(R.color.white))
                one_week.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                one_week.setTextColor(App.context!!.resources.getColor(R.color.white))
                three_days.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_white, App.context!!.theme)
                three_days.setTextColor(App.context!!.resources.getColor(R.color.black))
                one_day.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                one_day.setTextColor(App.context!!.resources.getColor(R.color.white))
            }
            MarketplaceRange.DAYS_ONE -> {
                month.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                month.setTextColor(App.context!!.resources.getColor(R.color.white))
                one_week.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                one_week.setTextColor(App.context!!.resources.getColor(R.color.white))
                three_days.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_gray, App.context!!.theme)
                three_days.setTextColor(App.context!!.resources.getColor(R.color.white))
                one_day.background = App.context?.resources?.getDrawable(R.drawable.filter_bg_white, App.context!!.theme)
                one_day.setTextColor(App.context!!.resources.getColor(R.color.black))
            }
        }

        // Each range button reports its fixed MarketplaceRange, and the presenter is expected to
        // answer with another showProfitabilityRange call to move the highlight.
        month.setOnClickListener {
            presenter.setProfitability(MarketplaceRange.MONTH)
        }

        one_week.setOnClickListener {
            presenter.setProfitability(MarketplaceRange.WEEK)
        }

        three_days.setOnClickListener {
            presenter.setProfitability(MarketplaceRange.DAYS_THREE)
        }

        one_day.setOnClickListener {
            presenter.setProfitability(MarketplaceRange.DAYS_ONE)
        }
    }

    // Hides the range, strategy, sort, clear-all and exchange-heading views, leaving the title,
    // the exchange list and the buttons not listed here.
    override fun onlyExchange() {
        range_Items.visibility = View.GONE
        profitablilty_TextView.visibility = View.GONE
        short_Switch.visibility = View.GONE
        long_Switch.visibility = View.GONE
        strategy_TextView.visibility = View.GONE
        button_age.visibility = View.GONE
        button_sort_time_copied.visibility = View.GONE
        button_sort_profitability.visibility = View.GONE
        sort_Title.visibility = View.GONE
        clear_all_TextView.visibility = View.GONE
        exchange_TextView.visibility = View.GONE
        button_lastActive.visibility = View.GONE
        // MARKETPLACE gets the title "Exchange"; every other type, including a missing one, gets
        // "Access point".
        title_TextView.text = if (args["filtersType"] == FiltersType.MARKETPLACE) "Exchange" else "Access point"
        // updateLayoutParams casts to the given type, so the list must sit in a LinearLayout and
        // nested in a ConstraintLayout or these lines throw ClassCastException.
        exchanges_recyclerView.updateLayoutParams<LinearLayout.LayoutParams> { topMargin = 0.toDp() }
        nested.updateLayoutParams<ConstraintLayout.LayoutParams> { topMargin = 16.toDp() }
    }

    // Only BOTS changes anything; every other type keeps the layout's own labels and visibility.
    override fun showDataByFiltersType(filtersType: FiltersType) {
        when(filtersType){
            FiltersType.BOTS -> {
                profitablilty_TextView.visibility = View.GONE
                range_Items.visibility = View.GONE
                // BOTS relabels the exchange heading and turns the times-copied row into a Name
                // row with its own icon.
                exchange_TextView.text = "Access point"
                times_copied_TextView.text = "Name"
                times_copied_ImageView.setImageResource(R.drawable.ic_name_2022)
                // Same NAME handler that showSort sets for BOTS.
                button_sort_time_copied.setOnClickListener {
                    presenter.setSort(SortBy.NAME)
                }
                // The last-active sort row is shown only on this path; onlyExchange hides it
                // again.
                button_lastActive.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
