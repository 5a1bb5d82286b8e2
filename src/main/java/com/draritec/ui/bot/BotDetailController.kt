/*
 * Shows one bot's details: its name, strategy, pair, exchange, prices, age, extra orders, deal
 * actions and previous deals. The bot comes from the args bundle, and the Moxy presenter is built
 * from it in providePresenter. From then on the controller only forwards user input to the
 * presenter: menu settings, swipe refresh, the status switch, deal buttons, force start and list
 * clicks. The presenter drives the screen back through the show and hide methods. Those methods
 * touch views from the synthetic layout import, so they only work while the view exists.
 * Navigation pushes the summary or deal screen with horizontal transitions.
 */
package com.draritec.ui.bot

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.snackbar.Snackbar
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.BotResponse
import com.draritec.data.model.DealResponse
import com.draritec.data.model.DealStatusResponse
import com.draritec.data.model.ExchangeResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.util.TimeUtils
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import com.draritec.ui.deal.DealController
import com.draritec.ui.starttrading.summary.BotSummaryController
import kotlinx.android.synthetic.main.controller_bot_detail.*
import org.jetbrains.anko.alert
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class BotDetailController : BaseController, BotDetailView {

    companion object {
        /**
         * Key under which the bot sits in the args bundle; providePresenter reads it back.
         */
        private const val BUNDLE_BOT = "bot"
    }

    constructor(args: Bundle) : super(args)

    /**
     * Packs the bot into the args bundle and delegates to the Bundle constructor, which Conductor
     * uses when it recreates the controller.
     */
    constructor(bot: BotResponse) : this(bundleOf(BUNDLE_BOT to bot))

    /**
     * Assigned by Moxy through the presenters binder; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: BotDetailPresenter

    @ProvidePresenter
    fun providePresenter(): BotDetailPresenter {
        // Throws if the bundle holds nothing, or something other than a BotResponse, under
        // BUNDLE_BOT, since the cast is to a non-null type.
        val bot = args.get(BUNDLE_BOT) as BotResponse
        return BotDetailPresenter(bot)
    }

    /**
     * The lambda reads presenter only when a row is clicked, so the adapter can be built before
     * Moxy injects the presenter.
     */
    private val adapter = PreviousDealsAdapter { presenter.onPreviousDealClick(it) }

    /**
     * Used only by showBotAge; Locale.US keeps parsing of the fixed pattern independent of the
     * device language, and the time zone is the device default.
     */
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    override val layoutRes: Int = R.layout.controller_bot_detail

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_bot_details)
        // Returns true for every item, so all menu clicks count as handled, even ones with no
        // action here.
        view.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_settings -> {
                    presenter.onSettingsClick()
                }
            }
            true
        }

        // Only the refresh listener uses this local; showLoading and hideLoading reach the same
        // view through the synthetic property.
        val swipeRefreshLayout: SwipeRefreshLayout =
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        view.findViewById<TextView>(R.id.back).setSafeOnClickListener { router.popCurrentController() }
        recyclerViewDeals.layoutManager = LinearLayoutManager(activity!!)
        recyclerViewDeals.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener { presenter.onRefresh() }

        dealProgressLayout.setSafeOnClickListener { presenter.onDealProgressClick() }
    }

    /**
     * activateForceStart and deactivateForceStart attach the same listener and differ only in
     * visibility and icon, so a click on the area always calls forceStart.
     */
    override fun activateForceStart() {
        forceStartArea.visibility = View.VISIBLE
        forceStartArea.setSafeOnClickListener {
            presenter.forceStart()
        }
        play.setImageResource(R.drawable.ic_play_active)
    }

    override fun deactivateForceStart() {
        // INVISIBLE keeps the area's space in the layout, unlike GONE in hideForceStart.
        forceStartArea.visibility = View.INVISIBLE
        forceStartArea.setSafeOnClickListener {
            presenter.forceStart()
        }
        play.setImageResource(R.drawable.ic_email)
    }

    /**
     * Hides the whole force-start block, divider included, and frees its space.
     */
    override fun hideForceStart() {
        play.visibility = View.GONE
        forceStartArea.visibility = View.GONE
        botHeaderDivider2.visibility = View.GONE
        forceStart.visibility = View.GONE
    }

    override fun showEnabled(enabled: Boolean) {
        // Detach the listener so that setting the state does not reach the presenter
        status.setOnCheckedChangeListener(null)
        status.isChecked = enabled
        // Attached only after isChecked is set, so only user toggles call activateBot or
        // deactivateBot.
        status.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) presenter.activateBot() else presenter.deactivateBot()
        }
    }

    override fun showBotName(name: String) {
        title.text = name
    }

    override fun showStrategy(strategy: StrategyResponse) {
        // Any other strategy leaves the label's text and color as the layout or an earlier call
        // left them.
        when (strategy) {
            StrategyResponse.SHORT -> {
                view!!.findViewById<TextView>(R.id.strategy).setText(R.string.strategy_short_title)
                view!!.findViewById<TextView>(R.id.strategy).setBackgroundColor(R.color.strategy_short.toColor())
            }

            StrategyResponse.LONG -> {
                view!!.findViewById<TextView>(R.id.strategy).setText(R.string.strategy_long_title)
                view!!.findViewById<TextView>(R.id.strategy).setBackgroundColor(R.color.strategy_long.toColor())
            }

            else -> {
            }
        }
    }

    override fun showPair(pair: String) {
        // this. is needed because the parameter shadows the synthetic view of the same name.
        this.pair.text = pair
    }

    override fun showExchangeLogo(exchangeEnum: ExchangeResponse?) {
        // A null exchange hides the logo. An exchange with no icon still shows the view with
        // whatever image it already had.
        if (exchangeEnum != null) {
            exchangeEnum.icon?.let { exchangeLogo.setImageResource(it) }
            exchangeLogo.visibility = View.VISIBLE
        } else {
            exchangeLogo.visibility = View.GONE
        }
    }

    override fun showDealProgress() {
        dealProgressLayout.visibility = View.VISIBLE
    }

    override fun hideDealProgress() {
        dealProgressLayout.visibility = View.GONE
    }

    override fun showCurrentPrice(value: BigDecimal, ticker: String) {
        currentPrice.text = value.formatAsCurrency(ticker)
    }

    override fun showBotAge(value: String) {
        // If parsing succeeds, the relative time from TimeUtils follows "AGE: ". If it fails, the
        // raw server string is shown after the same prefix instead of the screen crashing.
        val ageString = try {
            val date = serverDateFormat.parse(value)
            "AGE: ${TimeUtils.getTimeAgo(date.time)}"
        } catch (ex: ParseException) {
            "AGE: $value"
        }

        botAge.text = ageString
    }

    override fun showTakeProfitPrice(value: BigDecimal, ticker: String) {
        takeProfitPrice.text = value.formatAsCurrency(ticker)
    }

    override fun showInvestedVolume(value: BigDecimal, ticker: String) {
        investedVolume.text = value.formatAsCurrency(ticker)
    }

    override fun showExtraOrders(current: Int, max: Int) {
        // For example, current 2 and max 5 show "2 / 5".
        extraOrders.text = "$current / $max"
    }

    override fun showEnabledNotification() {
        // The undo action reverses the change by passing true to deactivateBot;
        // showDisabledNotification mirrors this with activateBot.
        Snackbar.make(view!!, asString(R.string.bot_activated), Snackbar.LENGTH_LONG)
            .setAction(asString(R.string.undo)) { presenter.deactivateBot(true) }
            .show()
    }

    override fun showDisabledNotification() {
        Snackbar.make(view!!, asString(R.string.bot_deactivated), Snackbar.LENGTH_LONG)
            .setAction(asString(R.string.undo)) { presenter.activateBot(true) }
            .show()
    }

    override fun showCanceledNotification() {
        Snackbar.make(view!!, asString(R.string.canceled), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Both arguments are string resource ids; nothing is shown if the controller has no activity.
     */
    override fun showDetailedError(title: Int, message: Int) {
        activity?.alert(message, title) {
            positiveButton(android.R.string.ok) { it.dismiss() }
        }?.show()
    }

    /**
     * Starts with the action bar and renew visible and then narrows them. CANCELED, COMPLETED and
     * UNKNOWN hide the whole bar. FROZEN labels the button Unfreeze and hides renew. Any other
     * status, including null, labels it Freeze.
     */
    override fun showTabBar(dealStatus: DealStatusResponse?) {
        actionBar.visibility = View.VISIBLE
        renew.visibility = View.VISIBLE
        when (dealStatus) {
            DealStatusResponse.CANCELED,
            DealStatusResponse.COMPLETED,
            DealStatusResponse.UNKNOWN -> {
                actionBar.visibility = View.GONE
            }
            DealStatusResponse.FROZEN -> {
                freezeText.text = "Unfreeze"
                renew.visibility = View.GONE
            }
            else -> {
                freezeText.text = "Freeze"
            }
        }
        // Each listener captures dealStatus from this call and is replaced on the next call. When
        // the status changes, the freeze dialog flips only after showTabBar runs again.
        cancel.setSafeOnClickListener {
            activity?.alert(
                "Are you sure you want to cancel this deal?",
                title = "Cancel Deal"
            ) {
                positiveButton(android.R.string.yes) {
                    presenter.cancelDeal()
                }
                negativeButton(android.R.string.no) {
                    it.dismiss()
                }
            }?.show()
        }
        freeze.setSafeOnClickListener {
            // The message, the title and the action taken on yes all follow the captured status,
            // so they always agree.
            val message =
                if (dealStatus == DealStatusResponse.FROZEN) "Are you sure you want to unfreeze this deal?" else "Are you sure you want to freeze this deal?"
            val title = if (dealStatus == DealStatusResponse.FROZEN) "Unfreeze Deal" else "Freeze Deal"
            activity?.alert(message, title) {
                positiveButton(android.R.string.yes) {
                    if (dealStatus == DealStatusResponse.FROZEN) {
                        presenter.unfreezeDeal()
                    } else {
                        presenter.freezeDeal()
                    }
                }
                negativeButton(android.R.string.no) {
                    it.dismiss()
                }
            }?.show()
        }
        renew.setSafeOnClickListener {
            activity?.alert("Please confirm Renew Take Profit", "Renew Take Profit") {
                positiveButton(android.R.string.yes) {
                    presenter.renewDeal()
                }
                negativeButton(android.R.string.no) {
                    it.dismiss()
                }
            }?.show()
        }
        // The reset button's visibility is not touched here; it shows whenever the action bar
        // does.
        reset.setSafeOnClickListener {
            activity?.alert("Are you sure you want to reset extra order of this deal?", "Reset Extra Order") {
                positiveButton(android.R.string.yes) {
                    presenter.resetDeal()
                }
                negativeButton(android.R.string.no) {
                    it.dismiss()
                }
            }?.show()
        }
    }

    override fun showBotSummaryScreen(bot: BotResponse) {
        // The same horizontal animation is used for entering and for going back.
        router.pushController(RouterTransaction.with(BotSummaryController(bot))
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    override fun showPreviousDeals(
        deals: List<DealResponse>,
        ticker: String,
        maximumCountInsuranceOrders: Int
    ) {
        // Ticker and limit are set before submitList, so rows bound for this list read the new
        // values.
        adapter.ticker = ticker
        adapter.maxExtraOrders = maximumCountInsuranceOrders
        adapter.submitList(deals)

        previousDealsProgress.visibility = View.GONE
        recyclerViewDeals.visibility = View.VISIBLE
        previousDealsLayout.visibility = View.VISIBLE
    }

    /**
     * Loading state: the spinner shows in place of the list and the section stays visible.
     * showPreviousDeals swaps the two back.
     */
    override fun showPreviousDealsLoading() {
        previousDealsProgress.visibility = View.VISIBLE
        recyclerViewDeals.visibility = View.GONE
        previousDealsLayout.visibility = View.VISIBLE
    }

    override fun hidePreviousDeals() {
        // Hides the whole section, spinner and list together.
        previousDealsLayout.visibility = View.GONE
    }

    override fun showDealScreen(dealId: Long) {
        router.pushController(
            RouterTransaction.with(DealController(dealId))
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showLoading() {
        // Drives the same view whose refresh listener calls presenter.onRefresh, so a pull and a
        // presenter-started load show the same indicator.
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }
}
