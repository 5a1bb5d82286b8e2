/*
 * Shows one trading bot's settings as a summary screen, either while a new bot is being set up or
 * for an existing bot that can be viewed and edited. The controller is a passive view. Taps on
 * each field row, the finish and delete actions, pull-to-refresh and the toolbar all go to
 * BotSummaryPresenter, which answers through the BotSummaryView methods here: it fills in text,
 * switches between the creation, view and edit layouts, shows the active deal and drives the
 * balance calculator. Editing one field pushes a child controller that has this one as its target,
 * and the child's result comes back through a selection listener method that hands it straight to
 * the presenter. The presenter's state string, "view" or "edit", decides whether the back arrow
 * asks for confirmation and whether the active deal block is shown.
 */
package com.draritec.ui.starttrading.summary

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.snackbar.Snackbar
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.ActiveDealResponse
import com.draritec.data.model.BotResponse
import com.draritec.data.model.InstrumentResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.deal.DealController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.fields.bolinger.BolingerController
import com.draritec.ui.starttrading.fields.buycoinsforcommision.BuyCoinsForCommisionController
import com.draritec.ui.starttrading.fields.countofrealtimextraorders.CountOfRealtimeExtraOrdersController
import com.draritec.ui.starttrading.fields.dayfilter.DayFilterController
import com.draritec.ui.starttrading.fields.dealslimit.DealsLimitController
import com.draritec.ui.starttrading.fields.enteringatmarketprice.EnteringAtMarketPriceController
import com.draritec.ui.starttrading.fields.extraordervolume.ExtraOrderVolumeController
import com.draritec.ui.starttrading.fields.firstordervolume.FirstOrderVolumeController
import com.draritec.ui.starttrading.fields.martingale.MartingaleController
import com.draritec.ui.starttrading.fields.maxcountofextraorders.MaxCountOfExtraOrdersController
import com.draritec.ui.starttrading.fields.name.NameController
import com.draritec.ui.starttrading.fields.stepofextraorders.StepOfExtraOrderController
import com.draritec.ui.starttrading.fields.strategy.StrategyController
import com.draritec.ui.starttrading.fields.takeprofit.TakeProfitController
import com.draritec.ui.starttrading.fields.volumefilter.VolumeFilterController
import com.draritec.ui.starttrading.selecttradingpair.SelectTradingPairController
import java.math.BigDecimal
import org.jetbrains.anko.alert

/**
 * Implements one listener interface per editable setting, so every field controller pushed from
 * here can deliver its result back to this instance. The values are never stored in the
 * controller; they are only passed on to the presenter.
 */
class BotSummaryController(args: Bundle) : BaseController(args), BotSummaryView
, NameController.NameSelectionListener
, SelectTradingPairController.TradingPairListener
, StrategyController.StrategySelectionListener
, TakeProfitController.TakeProfitSelectionListener
, FirstOrderVolumeController.FirstOrderVolumeSelectionListener
, ExtraOrderVolumeController.ExtraOrderVolumeSelectionListener
, MaxCountOfExtraOrdersController.MaxCountOfExtraOrdersSelectionListener
, CountOfRealtimeExtraOrdersController.CountOfRealtimeExtraOrdersSelectionListener
, StepOfExtraOrderController.StepOfExtraOrderSelectionListener
, MartingaleController.MartingaleSelectionListener
, DealsLimitController.DealsLimitSelectionListener
, DayFilterController.DayFilterSelectionListener
, VolumeFilterController.VolumeFilterSelectionListener
, BolingerController.BolingerSelectionListener
, EnteringAtMarketPriceController.EnteringAtMarketPriceSelectionListener
, BuyCoinsForCommisionController.BuyCoinsForCommisionSelectionListener {

    // Creation entry point. The four values go into the args bundle under fixed keys that
    // providePresenter reads back, so the key strings in both places must stay identical. The
    // "bot" key is never set on this path.
    constructor(access: AccessResponse, botName: String, pair: InstrumentResponse, strategy: StrategyResponse)
            : this(bundleOf("access" to access, "botName" to botName, "pair" to pair, "strategy" to strategy))
    // Entry point for an existing bot. Only the "bot" key is set, so the presenter receives null
    // for access, botName, pair and strategy.
    constructor(bot: BotResponse) : this(bundleOf("bot" to bot))

    // Reads all five keys with nullable casts, so the keys the chosen constructor did not set
    // arrive as null instead of failing. A value of the wrong type under a key would still throw
    // ClassCastException here. Moxy calls this because the presenter needs constructor arguments.
    @ProvidePresenter
    fun providePresenter(): BotSummaryPresenter = BotSummaryPresenter(args["access"] as AccessResponse?, args["botName"] as String?, args["pair"] as InstrumentResponse?, args["strategy"] as StrategyResponse?, args["bot"] as BotResponse?)

    // Filled in by Moxy from providePresenter. As a lateinit property, reading it before injection
    // throws UninitializedPropertyAccessException.
    @InjectPresenter
    lateinit var presenter: BotSummaryPresenter

    // Layout resource handed to BaseController through layoutRes; every view id looked up in this
    // controller is searched in the view built from it.
    override val layoutRes: Int = R.layout.controller_bot_summary


    // Declared as a Toolbar extension inside the controller so the click lambda can reach this
    // instance's presenter, oldHash and activity while still calling Toolbar methods without a
    // qualifier.
    fun Toolbar.setUpBackButton(router: Router) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener {
            // A changed presenter hash outside the view state means there are unsaved changes, so
            // ask before leaving
            if (presenter.checkState() != "view" && presenter.hashCode()!=oldHash) {
                // With no attached activity the tap does nothing at all, not even a pop, so the
                // screen stays where it is.
                activity?.let {
                    val alertDialog = it.alert(R.string.all_changes_will_be_lost, R.string.are_you_sure) {
                        // Only the positive answer pops. The negative handler is empty and just
                        // dismisses the dialog, keeping the screen and its unsaved values.
                        positiveButton(android.R.string.yes) { router.popCurrentController() }
                        negativeButton(android.R.string.no) { }
                    }
                    alertDialog.show()
                }
            } else {
                // In view state, or when the hash still matches, back pops at once without a
                // dialog.
                router.popCurrentController()
            }

        }
    }
    // Wires every tappable row to its presenter handler. Each lookup uses a safe call, so a layout
    // without one of these ids leaves that action unwired instead of crashing. The handlers only
    // notify the presenter; any field screen is pushed later through the matching show...Screen
    // method.
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val clickableAreaName = view.findViewById<View>(R.id.clickableAreaName)
        // The same pattern repeats for each field row below: the click carries no value of its
        // own.
        clickableAreaName?.setSafeOnClickListener {

            presenter.onNameClick()
        }

        val clickableAreaTradingPair = view.findViewById<View>(R.id.clickableAreaTradingPair)
        clickableAreaTradingPair?.setSafeOnClickListener{
            presenter.onTradingPairClick()
        }

        val clickableAreaStrategy = view.findViewById<View>(R.id.clickableAreaStrategy)
        clickableAreaStrategy?.setSafeOnClickListener{
            presenter.onStrategyClick()
        }

        val clickableAreaTakeProfit = view.findViewById<View>(R.id.clickableAreaTakeProfit)
        clickableAreaTakeProfit?.setSafeOnClickListener{
            presenter.onTakeProfitClick()
        }

        val clickableAreaFirstOrder = view.findViewById<View>(R.id.clickableAreaFirstOrder)
        clickableAreaFirstOrder?.setSafeOnClickListener{
            presenter.onFirstOrderClick()
        }

        val clickableAreaExtraOrder = view.findViewById<View>(R.id.clickableAreaExtraOrder)
        clickableAreaExtraOrder?.setSafeOnClickListener{
            presenter.onExtraOrderClick()
        }

        val clickableAreaMaxCountExtraOrders = view.findViewById<View>(R.id.clickableAreaMaxCountExtraOrders)
        clickableAreaMaxCountExtraOrders?.setSafeOnClickListener{
            presenter.onMaxCountOfExtraOrdersClick()
        }

        val clickableAreaCountRealtimeExtraOrders = view.findViewById<View>(R.id.clickableAreaCountRealtimeExtraOrders)
        clickableAreaCountRealtimeExtraOrders?.setSafeOnClickListener{
            presenter.onCountOfRealtimeExtraOrdersClick()
        }

        val clickableAreaStepExtraOrders = view.findViewById<View>(R.id.clickableAreaStepExtraOrders)
        clickableAreaStepExtraOrders?.setSafeOnClickListener{
            presenter.onStepOfExtraOrders()
        }

        val clickableAreaMartingale = view.findViewById<View>(R.id.clickableAreaMartingale)
        clickableAreaMartingale?.setSafeOnClickListener{
            presenter.onMartingaleClick()
        }

        val clickableAreaDealsLimit = view.findViewById<View>(R.id.clickableAreaDealsLimit)
        clickableAreaDealsLimit?.setSafeOnClickListener{
            presenter.onDealsLimitClick()
        }

        val clickableAreaDayFilter = view.findViewById<View>(R.id.clickableAreaDayFilter)
        clickableAreaDayFilter?.setSafeOnClickListener{
            presenter.onDayFilterClick()
        }

        val clickableAreaVolumeFilter = view.findViewById<View>(R.id.clickableAreaVolumeFilter)
        clickableAreaVolumeFilter?.setSafeOnClickListener{
            presenter.onVolumeFilterClick()
        }

        val clickableAreaBolinger = view.findViewById<View>(R.id.clickableAreaBolinger)
        clickableAreaBolinger?.setSafeOnClickListener{
            presenter.onBolingerClick()
        }

        val clickableAreaMarketPrice = view.findViewById<View>(R.id.clickableAreaMarketPrice)
        clickableAreaMarketPrice?.setSafeOnClickListener{
            presenter.onEnteringAtMarketPriceClick()
        }

        val clickableAreaBuyCoinsForCommision = view.findViewById<View>(R.id.clickableAreaBuyCoinsForCommision)
        clickableAreaBuyCoinsForCommision?.setSafeOnClickListener{
            presenter.onBuyCoinsForCommisionClick()
        }

        val clickableAreaDelete = view.findViewById<View>(R.id.clickableAreaDelete)
        clickableAreaDelete?.setSafeOnClickListener{
            presenter.onDeleteClick()
        }

        // showCreationState makes this button visible while showViewState and showEditState hide
        // it, so after one of those state calls it can only be tapped during creation.
        val finish = view.findViewById<Button>(R.id.finish)
        finish?.setSafeOnClickListener{
            presenter.onFinishClick()
        }

        // Opens the active deal through the presenter. showNoActiveDeal only makes the "more" text
        // and arrow INVISIBLE, so this area is not hidden with them.
        val activeDealMore = view.findViewById<View>(R.id.activeDealMore)
        activeDealMore?.setSafeOnClickListener {
            presenter.onActiveDealClick()
        }

        // Pull-to-refresh asks the presenter to reload and then clears the spinner at once, so the
        // indicator does not follow the request. hideLoading also clears it when loading ends.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            setOnRefreshListener {
                presenter.update()
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                    this.isRefreshing = false
                }
            }
        }

        // The back arrow and the edit menu are installed once per view creation. The menu must be
        // inflated here before disableEdit, showViewState, showEditState or showCreationState call
        // menu.findItem(R.id.item_edit), since they dereference that item directly.
        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setUpBackButton(router)
            inflateMenu(R.menu.menu_edit)
            // Returns true for every item, so any click counts as handled. Only item_edit triggers
            // onEditClick, but the visibility sync below runs for any item.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.item_edit) {
                    presenter.onEditClick()
                }
                // The state is read after onEditClick has run, so it is the state the presenter
                // just switched to. Entering "edit" hides the active deal block and returning to
                // "view" shows it again. Any other string leaves the block unchanged.
                when(presenter.checkState()) {
                    "edit" -> {
                        view.findViewById<RelativeLayout>(R.id.activeDealLayout).visibility = View.GONE
                    }
                    "view" -> {
                        view.findViewById<RelativeLayout>(R.id.activeDealLayout).visibility = View.VISIBLE
                    }
                }
                true
            }
        }
    }

    // Besides the base behaviour, stops the pull-to-refresh spinner. It uses view!!, so like every
    // method below that does so, it throws if called while no view exists.
    override fun hideLoading() {
        super.hideLoading()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            this.isRefreshing = false
        }
    }

    // Text setters like this one write a string the presenter has already formatted into their
    // TextView. A missing id is skipped silently, but a detached view throws at view!!.
    override fun setName(botName: String) {
        view!!.findViewById<TextView>(R.id.name)?.apply {
            text = botName
        }
    }

    override fun setId(id: String) {
        view!!.findViewById<TextView>(R.id.botId)?.apply {
            text = id
        }
    }


    override fun setExchange(exchange: String) {
        view!!.findViewById<TextView>(R.id.exchange)?.apply {
            text = exchange
        }
    }

    override fun setTradingPair(tradingPair: String) {
        view!!.findViewById<TextView>(R.id.tradingPair)?.apply {
            text = tradingPair
        }
    }

    override fun setStrategy(strategy: String) {
        view!!.findViewById<TextView>(R.id.strategy)?.apply {
            text = strategy
        }
    }

    override fun setTakeProfitValue(value: String) {
        view!!.findViewById<TextView>(R.id.takeProfit)?.apply {
            text = value
        }
    }

    override fun setFirstOrderVolume(volume: String) {
        view!!.findViewById<TextView>(R.id.firstOrder)?.apply {
            text = volume
        }
    }

    override fun setExtraOrderVolume(volume: String) {
        view!!.findViewById<TextView>(R.id.extraOrder)?.apply {
            text = volume
        }
    }

    override fun setMaxCountOfExtraOrders(count: String) {
        view!!.findViewById<TextView>(R.id.maxCountExtraOrders)?.apply {
            text = count
        }
    }

    override fun setCountOfRealtimeExtraOrders(count: String) {
        view!!.findViewById<TextView>(R.id.countRealtimeExtraOrders)?.apply {
            text = count
        }
    }

    override fun setStepOfExtraOrder(step: String) {
        view!!.findViewById<TextView>(R.id.stepExtraOrders)?.apply {
            text = step
        }
    }

    // The seven boolean settings go through setBooleanValue, so each row shows a localized on or
    // off label instead of true or false.
    override fun setMartingale(value: Boolean) {
        view!!.findViewById<TextView>(R.id.martingale)?.apply {
            setBooleanValue(this, value)
        }
    }

    override fun setDealsLimit(value: Boolean) {
        view!!.findViewById<TextView>(R.id.dealsLimit)?.apply {
            setBooleanValue(this, value)
        }
    }

    override fun setDayFilter(value: Boolean) {
        view!!.findViewById<TextView>(R.id.dayFilter)?.apply {
            setBooleanValue(this, value)
        }
    }

    override fun setVolumeFilter(value: Boolean) {
        view!!.findViewById<TextView>(R.id.volumeFilter)?.apply {
            setBooleanValue(this, value)
        }
    }

    override fun setBolinger(value: Boolean) {
        view!!.findViewById<TextView>(R.id.bolinger)?.apply {
            setBooleanValue(this, value)
        }
    }

    override fun setEnteringAtMarketPrice(value: Boolean) {
        view!!.findViewById<TextView>(R.id.marketPrice)?.apply {
            setBooleanValue(this, value)
        }
    }

    override fun setBuyCoinsForCommision(value: Boolean) {
        view!!.findViewById<TextView>(R.id.buyCoinsForCommision)?.apply {
            setBooleanValue(this, value)
        }
    }

    // Text and colour always change together, so a row never shows the on label in the off colour
    // or the reverse. On and off each have one fixed colour.
    private fun setBooleanValue(textView: TextView, value: Boolean) {
        when (value) {
            true -> {
                textView.text = asString(R.string.on)
                textView.setTextColor(Color.parseColor("#ffe03a"))
            }
            false -> {
                textView.text = asString(R.string.off)
                textView.setTextColor(Color.parseColor("#ababab"))
            }
        }
    }

    // Swaps the row label to its percent wording. Nothing in this controller switches it back, so
    // the label keeps that form for the life of this view.
    override fun showFirstOrderPercentValue() {
        view!!.findViewById<TextView>(R.id.firstOrderLabel)?.apply {
            text = asString(R.string.first_order_volume_percent)
        }
    }

    override fun showExtraOrderPercentValue() {
        view!!.findViewById<TextView>(R.id.extraOrderLabel)?.apply {
            text = asString(R.string.extra_order_volume_percent)
        }
    }

    // Hides only the edit menu item, which must already have been inflated in onViewCreated.
    override fun disableEdit() {
        view!!.findViewById<Toolbar>(R.id.toolbar)?.apply {
            menu.findItem(R.id.item_edit).isVisible = false
        }
    }

    // Layout for a bot being created: hides the id row, the status block and the delete row,
    // disables pull-to-refresh, shows the title and finish button, and hides the edit item.
    override fun showCreationState() {
        view!!.findViewById<TextView>(R.id.botIdLabel)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.botId)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<View>(R.id.line1_2)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<LinearLayout>(R.id.statusAndDealInfo)?.apply {
            visibility = View.GONE
        }

        // showViewState and showEditState never set isEnabled back to true, so once this runs,
        // pull-to-refresh stays off on this view.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            isEnabled = false
        }

        view!!.findViewById<TextView>(R.id.title)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.detailsTitle)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<Button>(R.id.finish)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<Toolbar>(R.id.toolbar)?.apply {
            menu.findItem(R.id.item_edit).isVisible = false
        }

        // Order matters here. setFieldsEditability(true) makes the extra order tap area and arrow
        // visible, so hideExtraOrderField must run after it to hide them again. Swapping the two
        // calls would leave the extra order row tappable during creation.
        setFieldsEditability(true)
        hideExtraOrderField()

        view!!.findViewById<RelativeLayout>(R.id.deleteLayout)?.apply {
            visibility = View.GONE
        }
    }

    // Hides the whole extra order row, including the divider, value and label, which
    // setFieldsEditability never touches. A later setFieldsEditability(true) restores only the tap
    // area and arrow, so the value and label stay hidden.
    override fun hideExtraOrderField() {
        view!!.findViewById<View>(R.id.line6)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<View>(R.id.clickableAreaExtraOrder)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<ImageView>(R.id.arrowExtraOrder)?. apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.extraOrder)?.apply{
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.extraOrderLabel)?.apply{
            visibility = View.GONE
        }
    }

    // Read-only layout for an existing bot: id visible, edit item titled with the edit string,
    // field arrows and tap areas hidden, delete row hidden.
    override fun showViewState() {
        view!!.findViewById<TextView>(R.id.botIdLabel)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.botId)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<View>(R.id.line1_2)?.apply {
            visibility = View.VISIBLE
        }

        // statusAndDealInfo is set GONE in all three state layouts, and nothing in this controller
        // shows it again.
        view!!.findViewById<LinearLayout>(R.id.statusAndDealInfo)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.title)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.detailsTitle)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<Button>(R.id.finish)?.apply {
            visibility = View.GONE
        }

        // The same menu item works as the edit/done toggle. Its title shows the user which way the
        // next tap will switch.
        view!!.findViewById<Toolbar>(R.id.toolbar)?.apply {
            menu.findItem(R.id.item_edit).isVisible = true
            menu.findItem(R.id.item_edit).title = asString(R.string.edit)
        }

        setFieldsEditability(false)

        view!!.findViewById<RelativeLayout>(R.id.deleteLayout)?.apply {
            visibility = View.GONE
        }

    }

    // Editable layout for an existing bot. It differs from showViewState only in the item title,
    // field editability and the delete row, which becomes visible.
    override fun showEditState() {
        view!!.findViewById<TextView>(R.id.botIdLabel)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.botId)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<View>(R.id.line1_2)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<LinearLayout>(R.id.statusAndDealInfo)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.title)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.detailsTitle)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<Button>(R.id.finish)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<Toolbar>(R.id.toolbar)?.apply {
            menu.findItem(R.id.item_edit).isVisible = true
            menu.findItem(R.id.item_edit).title = asString(R.string.done)
        }

        // Re-shows the extra order and first order tap areas and arrows even if
        // hideExtraOrderField, disableExtraOrderEdit or disableFirstOrderEdit ran earlier. Call
        // those after this if they should stay in effect.
        setFieldsEditability(true)

        view!!.findViewById<RelativeLayout>(R.id.deleteLayout)?.apply {
            visibility = View.VISIBLE
        }

    }

    // Toggles the sixteen tap areas and sixteen arrows of the field rows together. Value texts
    // stay visible either way, so rows become read-only rather than disappearing. The delete row
    // is not in this set; the state methods handle it.
    private fun setFieldsEditability(editable: Boolean) {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        val visibility = if (editable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // this@apply names the target view on purpose. A bare visibility would resolve to the
        // local val, which cannot be assigned, so the qualifier is what makes the assignment reach
        // the view.
        view!!.findViewById<View>(R.id.clickableAreaName)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaTradingPair)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaStrategy)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaTakeProfit)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaFirstOrder)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaExtraOrder)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaMaxCountExtraOrders)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaCountRealtimeExtraOrders)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaStepExtraOrders)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaMartingale)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaDealsLimit)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaDayFilter)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaVolumeFilter)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaBolinger)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaMarketPrice)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<View>(R.id.clickableAreaBuyCoinsForCommision)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowName)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowTradingPair)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowStrategy)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowTakeProfit)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowFirstOrder)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowExtraOrder)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowMaxCountExtraOrders)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowCountRealtimeExtraOrders)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowStepExtraOrders)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowMartingale)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowDealsLimit)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowDayFilter)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowVolumeFilter)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowBolinger)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowMarketPrice)?.apply {
            this@apply.visibility = visibility
        }

        view!!.findViewById<ImageView>(R.id.arrowBuyCoinsForCommision)?.apply {
            this@apply.visibility = visibility
        }
    }

    // Dims the delete row to 60% opacity. Nothing in this controller restores full opacity.
    override fun addAlphaToDeleteField() {
        view!!.findViewById<RelativeLayout>(R.id.deleteLayout)?.apply {
            alpha = 0.6f
        }
    }

    // Removes the listener before setting isChecked, so the presenter's own update does not call
    // activateBot or deactivateBot again. It then reattaches the listener, so only user toggles
    // reach the presenter.
    override fun showBotStatus(enabled: Boolean) {
        view!!.findViewById<SwitchCompat>(R.id.status)?.apply {
            setOnCheckedChangeListener(null)
            isChecked = enabled
            // Switch toggles call activate and deactivate with no argument, unlike the snackbar
            // undo actions below, which pass true.
            setOnCheckedChangeListener { _, checked ->
                if (checked) presenter.activateBot() else presenter.deactivateBot()
            }
        }
    }

    // The undo action reverses the activation through deactivateBot(true). Both this snackbar and
    // its disabled counterpart attach to the root view, so the view must still exist.
    override fun showEnabledNotification() {
        view!!.let {
            Snackbar.make(it, asString(R.string.bot_activated), Snackbar.LENGTH_LONG)
                    .setAction(asString(R.string.undo)) {
                        presenter.deactivateBot(true)
                    }
                    .show()
        }
    }

    // Mirror of showEnabledNotification: undo re-activates the bot through activateBot(true).
    override fun showDisabledNotification() {
        view!!.let {
            Snackbar.make(it, asString(R.string.bot_deactivated), Snackbar.LENGTH_LONG)
                    .setAction(asString(R.string.undo)) {
                        presenter.activateBot(true)
                    }
                    .show()
        }
    }

    // Plain notice with no undo action.
    override fun showCanceledNotification() {
        view!!.let {
            Snackbar.make(it, asString(R.string.canceled), Snackbar.LENGTH_LONG).show()
        }
    }

    // Fills and reveals the active deal block. Amounts and tickers are turned into text with
    // toString, so the presenter passes the raw response instead of formatted strings. The "more"
    // text and arrow become visible again.
    override fun showActiveDeal(activeDeal: ActiveDealResponse) {
        view!!.findViewById<TextView>(R.id.takeProfitAmount)?.apply {
            text = activeDeal.takeProfit.toString()
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.takeProfitTicker)?.apply {
            text = activeDeal.quotedTicker.toString()
        }

        view!!.findViewById<TextView>(R.id.baseVolume)?.apply {
            text = activeDeal.baseVolume.toString()
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.baseTicker)?.apply {
            text = activeDeal.baseTicker.toString()
        }

        view!!.findViewById<TextView>(R.id.quotedVolume)?.apply {
            // Amount and ticker share one view; for example, quotedVolume 12.5 with quotedTicker
            // "USDT" gives "12.5 USDT". The base side uses two separate views instead.
            text = activeDeal.quotedVolume.toString() + " " + activeDeal.quotedTicker
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.dealStatus)?.apply {
            text = asString(R.string.controller_bot_has_an_active_deal)
        }

        view!!.findViewById<TextView>(R.id.activeDealDate)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.takeProfitLabelSummary)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.volumesLabel)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<View>(R.id.activeDealLine)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.activeDealEmpty)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<Button>(R.id.activeDealMoreText)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<ImageView>(R.id.activeDealMoreArrow)?.apply {
            visibility = View.VISIBLE
        }

    }

    // Reverse of showActiveDeal. The two ticker views keep their old text; only the amounts,
    // labels, date and divider hide. The "more" text and arrow become INVISIBLE rather than GONE,
    // so they keep their place in the layout.
    override fun showNoActiveDeal() {
        view!!.findViewById<TextView>(R.id.takeProfitAmount)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.baseVolume)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.quotedVolume)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.activeDealDate)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.takeProfitLabelSummary)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.volumesLabel)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<View>(R.id.activeDealLine)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.activeDealEmpty)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.dealStatus)?.apply {
            text = asString(R.string.controller_bot_no_active_deals)
        }

        view!!.findViewById<Button>(R.id.activeDealMoreText)?.apply {
            visibility = View.INVISIBLE
        }

        view!!.findViewById<ImageView>(R.id.activeDealMoreArrow)?.apply {
            visibility = View.INVISIBLE
        }
    }



    // Hides only the arrow and tap area, so the first order value stays readable but cannot be
    // opened. A later setFieldsEditability(true) undoes this.
    override fun disableFirstOrderEdit() {
        view!!.findViewById<ImageView>(R.id.arrowFirstOrder)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<View>(R.id.clickableAreaFirstOrder)?.apply {
            visibility = View.GONE
        }
    }

    // Same as disableFirstOrderEdit for the extra order row, and undone the same way by
    // setFieldsEditability(true).
    override fun disableExtraOrderEdit() {
        view!!.findViewById<ImageView>(R.id.arrowExtraOrder)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<View>(R.id.clickableAreaExtraOrder)?.apply {
            visibility = View.GONE
        }
    }


    // The calculator block is shown and hidden as a whole; its contents are set by the
    // showCalculator... methods below.
    override fun showCalculator() {
        view!!.findViewById<RelativeLayout>(R.id.calculator)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun hideCalculator() {
        view!!.findViewById<RelativeLayout>(R.id.calculator)?.apply {
            visibility = View.GONE
        }
    }

    // Each status method sets text, text colour and background together on calculatorStatus. Here
    // that is white on red for not enough coins to start. activity!! means the controller must be
    // attached when this is called.
    override fun showCalculatorNotEnoughCoinsToStartStatus() {
        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            text = asString(R.string.you_dont_have_enough_coins_to_start_the_deal)
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red))
        }
    }

    // Not enough coins for every extra order: black text on a fixed background colour, unlike the
    // resource colours used by the other states.
    override fun showCalculatorNotEnoughCoinsForExtraStatus() {
        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setTextColor(ContextCompat.getColor(activity!!, R.color.black))
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            text = asString(R.string.you_dont_have_enough_coins_to_cover_all_orders)
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setBackgroundColor(Color.parseColor("#ffe972"))
        }
    }

    // Enough coins: white text on the green resource colour.
    override fun showCalculatorEnoughCoins() {
        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            text = asString(R.string.you_have_enough_coins_to_start_the_deal)
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setBackgroundColor(ContextCompat.getColor(activity!!, R.color.green))
        }
    }

    override fun showCalculatorNeededSum(sum: String) {
        view!!.findViewById<TextView>(R.id.approxSumNeeded)?.apply {
            text = sum
        }
    }

    override fun showCalculatorYourBalance(sum: String) {
        view!!.findViewById<TextView>(R.id.yourBalance)?.apply {
            text = sum
        }
    }

    // Shows the presenter's error text with the same white-on-red styling as the
    // not-enough-to-start state.
    override fun showCalculatorError(error: String) {
        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            text = error
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red))
        }
    }

    // Clears both sums and the status text and makes the status background transparent, so stale
    // values are not shown beside the spinners.
    override fun showCalculatorLoading() {
        view!!.findViewById<ProgressBar>(R.id.progressBarNeededSum)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<ProgressBar>(R.id.progressBarYourBalance)?.apply {
            visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.approxSumNeeded)?.apply {
            text = ""
        }

        view!!.findViewById<TextView>(R.id.yourBalance)?.apply {
            text = ""
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            text = ""
        }

        view!!.findViewById<TextView>(R.id.calculatorStatus)?.apply {
            setBackgroundColor(ContextCompat.getColor(activity!!, R.color.transparent))
        }
    }

    // Only hides the spinners. The sums and status stay blank until showCalculatorNeededSum,
    // showCalculatorYourBalance and a status method fill them in.
    override fun hideCalculatorLoading() {
        view!!.findViewById<ProgressBar>(R.id.progressBarNeededSum)?.apply {
            visibility = View.GONE
        }

        view!!.findViewById<ProgressBar>(R.id.progressBarYourBalance)?.apply {
            visibility = View.GONE
        }
    }


    // Presenter hash taken at creation; compared on back navigation to detect changes
    private val oldHash = presenter.hashCode()
    // Each show...Screen method pushes a field editor that starts from the current value. Setting
    // targetController to this lets the child reach this controller through Conductor, which keeps
    // that link when controllers are restored. Both push and pop use a horizontal slide.
    override fun showNameScreen(botName: String) {
        NameController(botName).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showTradingPairScreen(exchangeName: String) {
        SelectTradingPairController(exchangeName).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showStrategyScreen(strategy: StrategyResponse) {
        StrategyController(strategy).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showTakeProfitScreen(takeProfitValue: BigDecimal) {
        TakeProfitController(takeProfitValue).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    // Passes the pair, exchange, an optional minimum, the currency and the strategy along with the
    // volume. minValue is nullable, so the editor can receive no minimum at all.
    override fun showFirstOrderScreen(firstOrderVolume: BigDecimal, pair: String, exchange: String, minValue: BigDecimal?, currency: String, strategy: StrategyResponse) {
        FirstOrderVolumeController(firstOrderVolume, pair, exchange, minValue, currency, strategy).let {
            it.targetController = this

            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    // Adds the current first order volume to the same context the first order editor receives.
    override fun showExtraOrderScreen(extraOrderVolume: BigDecimal, pair: String, exchange: String, minValue: BigDecimal?, firstOrderVolume: BigDecimal, currency: String, strategy: StrategyResponse) {
        ExtraOrderVolumeController(extraOrderVolume, pair, exchange, minValue, firstOrderVolume, currency, strategy).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showMaxCountOfExtraOrdersScreen(maxCountOfExtraOrders: Int) {
        MaxCountOfExtraOrdersController(maxCountOfExtraOrders).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    // The value passed to CountOfRealtimeExtraOrdersController is whatever count the presenter
    // sends; this method does not change it.
    override fun showCountOfRealtimeExtraOrdersScreen(maxCountOfExtraOrders: Int) {
        CountOfRealtimeExtraOrdersController(maxCountOfExtraOrders).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showStepOfExtraOrderScreen(stepOfExtraOrder: BigDecimal) {
        StepOfExtraOrderController(stepOfExtraOrder).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showMartingaleScreen(martingale: BigDecimal) {
        MartingaleController(martingale).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }


    override fun showDealsLimitScreen(dealsLimit: Int) {
        DealsLimitController(dealsLimit).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showDayFilterScreen(dayFilter: Boolean) {
        DayFilterController(dayFilter).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showVolumeFilterScreen(volumeFilter: Boolean) {
        VolumeFilterController(volumeFilter).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showBolingerScreen(bolinger: Boolean) {
        BolingerController(bolinger).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showEnteringAtMarketPriceScreen(enteringAtMarketPrice: Boolean) {
        EnteringAtMarketPriceController(enteringAtMarketPrice).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun showBuyCoinsForCommisionScreen(buyCoinsForCommision: Boolean) {
        BuyCoinsForCommisionController(buyCoinsForCommision).let {
            it.targetController = this
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    // setRoot replaces the whole back stack with MainController, which drops this screen. A fresh
    // summary built from the bot is then pushed on top, so back from it lands on the main screen.
    // No target is set, because the new summary reports nothing back to this one.
    override fun showBotScreen(bot: BotResponse) {
        router.setRoot(RouterTransaction.with(MainController()))

        BotSummaryController(bot).let {
            router.pushController(RouterTransaction.with(it)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    // Pushes the deal details on top. Unlike showBotScreen, this keeps the summary in the back
    // stack.
    override fun showDealScreen(dealId: Long) {
        router.pushController(RouterTransaction.with(DealController(dealId))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }

    // Only the yes button calls onDeleteConfirm. With no attached activity no dialog appears and
    // nothing is deleted.
    override fun showDeleteConfirmation(){
        activity?.let {
            val alertDialog = it.alert(R.string.delete_bot_confirmation) {
                positiveButton(android.R.string.yes) { presenter.onDeleteConfirm() }
                negativeButton(android.R.string.no) { }
            }
            alertDialog.show()
        }
    }

    // Plain pop without the unsaved-changes check that the toolbar back arrow performs.
    override fun goBack() {
        router.popCurrentController()
    }

    // Resolves both string resources and reuses the String overload, so both kinds of error look
    // alike. alert takes the message first and the title second.
    override fun showDetailedError(title: Int, message: Int) {
        showDetailedError(asString(title), asString(message))
    }

    override fun showDetailedError(title: String, message: String) {
        activity?.let {
            it.alert(message, title) {
                positiveButton(android.R.string.ok) { }
            }.show()
        }
    }

    // Callbacks from the field screens. Each forwards the chosen value unchanged to the presenter
    // handler of the same name, which decides what to redisplay.
    override fun onNameSelected(name: String) {
        presenter.onNameSelected(name)
    }

    override fun onPairSelected(pair: InstrumentResponse) {
        presenter.onPairSelected(pair)
    }

    override fun onStrategySelected(strategy: StrategyResponse) {
        presenter.onStrategySelected(strategy)
    }

    override fun onTakeProfitSelected(takeProfitValue: BigDecimal) {
        presenter.onTakeProfitSelected(takeProfitValue)
    }

    override fun onFirstOrderVolumeSelected(firstOrderVolume: BigDecimal) {
        presenter.onFirstOrderVolumeSelected(firstOrderVolume)
    }

    override fun onExtraOrderVolumeSelected(extraOrderVolume: BigDecimal) {
        presenter.onExtraOrderVolumeSelected(extraOrderVolume)
    }

    override fun onMaxCountOfExtraOrdersSelected(maxCountOfExtraOrders: Int) {
        presenter.onMaxCountOfExtraOrdersSelected(maxCountOfExtraOrders)
    }

    override fun onCountOfRealtimeExtraOrdersSelected(countOfRealtimeExtraOrders: Int) {
        presenter.onCountOfRealtimeExtraOrdersSelected(countOfRealtimeExtraOrders)
    }

    override fun onStepOfExtraOrderSelected(stepOfExtraOrder: BigDecimal) {
        presenter.onStepOfExtraOrderSelected(stepOfExtraOrder)
    }

    override fun onMartingaleSelected(martingale: BigDecimal) {
        presenter.onMartingaleSelected(martingale)
    }

    override fun onDealsLimitSelected(dealsLimit: Int) {
        presenter.onDealsLimitSelected(dealsLimit)
    }

    override fun onDayFilterSelected(value: Boolean) {
        presenter.onDayFilterSelected(value)
    }

    override fun onVolumeFilterSelected(value: Boolean) {
        presenter.onVolumeFilterSelected(value)
    }

    override fun onBolingerSelected(value: Boolean) {
        presenter.onBolingerSelected(value)
    }

    override fun onEnteringAtMarketPriceSelected(value: Boolean) {
        presenter.onEnteringAtMarketPriceSelected(value)
    }

    override fun onBuyCoinsForCommisionSelected(value: Boolean) {
        presenter.onBuyCoinsForCommisionSelected(value)
    }

    // Shows the message in a dialog when an activity is attached.
    override fun showError(error: String) {
        activity?.let {
            it.alert(error) {
                positiveButton(android.R.string.ok) { }
            }.show()
        }
        // Runs even when no activity was attached and no dialog appeared, so the base controller's
        // content is shown either way.
        showContent()
    }

}
