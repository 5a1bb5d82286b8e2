/*
 * Runs a screen where the user picks a trading strategy from a list and a currency pair, sees the
 * pair's daily change, price and volatility plus the account balance, and then moves on to bot
 * templates. Taps on list items, Next and the two currency buttons go to the presenter, which
 * calls back through the view methods to fill the list, toggle Next, show market data and balance,
 * and open the next screen. The pair picker is pushed with this controller as its target, and
 * onPairSelected stores the chosen pair and asks the presenter for a balance. The values balance,
 * exchangeRate and creatingFrom are collected here and forwarded to the template screen.
 */
package com.draritec.ui.starttrading.selectstrategynew

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.colorize
import com.draritec.formatAsCurrency
import com.draritec.formatAsCurrencyCropped
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.selectstrategy.VerticalSpaceItemDecoration
import com.draritec.ui.starttrading.selectstrategynew.model.TradingStrategyItem
import com.draritec.ui.starttrading.selecttemplate.SelectBotTemplateController
import com.draritec.ui.starttrading.selecttraidingpairnew.SelectTradingPairController
import kotlinx.android.synthetic.main.controller_select_trading_strategy_new.*

import java.math.BigDecimal

class SelectTradingStrategyController(bundle: Bundle) : BaseController(bundle),
    SelectTradingStrategyView, SelectTradingPairController.SelectTradingPairListener {

    /**
     * Stores only an id, so providePresenter reads "isFromHitBtc" as false and "instrument" and
     * "creatingFrom" as null.
     */
    constructor(accessId: Long) : this(bundleOf("accessId" to accessId))

    constructor(accessId: Long, isFromHitBtc: Boolean,creatingFrom:Int) : this(
        bundleOf(
            "accessId" to accessId,
            "isFromHitBtc" to isFromHitBtc,
            "creatingFrom" to creatingFrom
        )
    )

    /**
     * Only this constructor stores "accessNew", which providePresenter uses when "accessId" is
     * absent, so access must be non-null with a non-null access_id.
     */
    constructor(access: AccessResponse?, instrument: PairResponse?) : this(
        bundleOf(
            "accessNew" to access,
            "instrument" to instrument
        )
    )

    /**
     * The lambda reads the lateinit presenter only when an item is tapped, not when the adapter is
     * built.
     */
    private val adapter = SelectTradingStrategyAdapter {
        presenter.onItemClick(it)
    }
    /**
     * Stays -1 when the bundle has no "creatingFrom" and is passed unchanged to
     * SelectBotTemplateController.
     */
    private var creatingFrom: Int = -1
    private var minAmount : Double? = null
    var spannable = SpannableString("")
    /**
     * Last amount from setAccessBalance, or 0.0 when there is none; forwarded to the template
     * screen.
     */
    var balance = 0.0
    /**
     * Current market price from setMarketInfo, or 0.0 when that price is missing; forwarded to the
     * template screen.
     */
    var exchangeRate = 0.0

    /**
     * Last pair from onPairSelected; a null pair also overwrites it.
     */
    private var instrument:PairResponse? = null

    @InjectPresenter
    lateinit var presenter: SelectTradingStrategyPresenter

    /**
     * The access id is the Long under "accessId", or else the id of the access under "accessNew".
     * A missing "isFromHitBtc" counts as false; "instrument" and "creatingFrom" may be absent.
     */
    @ProvidePresenter
    fun providePresenter(): SelectTradingStrategyPresenter =
        SelectTradingStrategyPresenter(
            args["accessId"] as Long? ?: (args["accessNew"] as AccessResponse).access_id!!,
            args["instrument"] as PairResponse?,
            args["isFromHitBtc"] as Boolean? ?: false,
            args["creatingFrom"] as Int?
        )

    /**
     * Reads "creatingFrom" from the bundle. A missing key leaves it at -1.
     */
    init {
        creatingFrom = args["creatingFrom"] as Int? ?: -1
    }

    override val layoutRes: Int get() {
        return R.layout.controller_select_trading_strategy_new
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        toolbar.setUpBackButton(router)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration())
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Next starts disabled until the presenter calls enableNext.
        disableNext()
        // Each button stays disabled for a second after a tap to block repeated clicks
        next.setSafeOnClickListener {
            presenter.onNextClick()
            next.isEnabled = false
            // Handler() binds to the looper of the calling thread, here the UI thread, so the
            // button is re-enabled there 1000 ms later.
            val handler = Handler()
            handler.postDelayed({
                next.isEnabled = true
            }, 1000)
        }

        base_currency_button.setSafeOnClickListener {
            presenter.onSelectBaseClick()
            base_currency_button.isEnabled = false
            val handler = Handler()
            handler.postDelayed({
                base_currency_button.isEnabled = true
            }, 1000)
        }

        quote_currency_button.setSafeOnClickListener {
            presenter.onSelectQuoteClick()
            quote_currency_button.isEnabled = false
            val handler = Handler()
            handler.postDelayed({
                quote_currency_button.isEnabled = true
            }, 1000)
        }

        // Fills the button labels from a pair passed through the constructor; this local shadows
        // the instrument field and does not set it.
        val instrument = args["instrument"] as PairResponse?
        instrument?.let {
            base_currency_button_text.text = it.baseCoin?.base_ticker_symbol
            quote_currency_button_text.text = it.tradeCoin?.base_ticker_symbol
        }
    }

    override fun setList(list: List<TradingStrategyItem>?) {
        adapter.submitList(list)
    }

    override fun disableNext() {
        this.next.isEnabled = false
    }

    override fun enableNext() {
        this.next.isEnabled = true
    }

    /**
     * Pushes the pair picker only when a strategy is known, otherwise a toast is shown. The
     * controller is built in both cases, and targetController links it back to this screen.
     */
    override fun showSelectPairScreen(accessId: Long,tab:Int, strategy: Boolean?,isBase:Boolean,instrument:PairResponse?,isFromHitBtc:Boolean,creatingFrom:Int) {
        val controller = SelectTradingPairController("access.exchange",tab, strategy,accessId,isBase,instrument,isFromHitBtc,creatingFrom)
        controller.targetController = this


        if(strategy!=null) {
            router.pushController(
                RouterTransaction.with(controller)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        } else {
            Toast.makeText(applicationContext,"Choose strategy",Toast.LENGTH_SHORT).show()
        }
    }

    override fun showBotTemplateScreen(accessId: Long, strategy: StrategyResponse, instrument: PairResponse?,minAmount:Double) {

        // SHORT passes the base symbol before the trade symbol and every other strategy swaps
        // them: for baseCoin X and tradeCoin Y, SHORT gets (X, Y) and the others (Y, X). If the id
        // or either symbol is null, nothing is pushed.
        when (strategy) {
            StrategyResponse.SHORT -> {
                if(instrument?.id != null && instrument.baseCoin?.base_ticker_symbol!=null && instrument.tradeCoin?.base_ticker_symbol!=null) {
                    router.pushController(
                        RouterTransaction.with(
                            SelectBotTemplateController(
                                accessId,
                                strategy,
                                instrument.id!!,
                                minAmount,
                                instrument.baseCoin!!.base_ticker_symbol!!,
                                instrument.tradeCoin!!.base_ticker_symbol!!,
                                balance,
                                creatingFrom,
                                exchangeRate
                            )
                        )
                            .pushChangeHandler(HorizontalChangeHandler())
                            .popChangeHandler(HorizontalChangeHandler())
                    )
                }
            }
            else -> {
                if(instrument?.id != null && instrument.tradeCoin?.base_ticker_symbol!=null && instrument.baseCoin?.base_ticker_symbol!=null) {
                    router.pushController(
                        RouterTransaction.with(
                            SelectBotTemplateController(
                                accessId,
                                strategy,
                                instrument.id!!,
                                minAmount,
                                instrument.tradeCoin!!.base_ticker_symbol!!,
                                instrument.baseCoin!!.base_ticker_symbol!!,
                                balance,
                                creatingFrom,
                                exchangeRate
                            )
                        )
                            .pushChangeHandler(HorizontalChangeHandler())
                            .popChangeHandler(HorizontalChangeHandler())
                    )
                }
            }
        }
    }

    override fun onPairSelected(instrument: PairResponse?) {
        this.instrument = instrument
        instrument?.let {
            base_currency_button_text.text = it.baseCoin?.base_ticker_symbol
            quote_currency_button_text.text = it.tradeCoin?.base_ticker_symbol
            // The balance request uses the presenter's current strategy at the moment the pair
            // arrives.
            presenter.getBalance(instrument,presenter.strategy)
        }
    }

    override fun setMarketInfo(marketInfo: BenderInstrumentMarketInfoResponse?, base: String, quote: String) {
        // With a null response, the text fields and exchangeRate keep their old values.
        if (marketInfo == null) return

        marketInfo.dynamic_in_24_hours?.let{dyn ->
            val value = when {
                dyn > 0.0 -> {
                    SpannableString(
                        "+" + BigDecimal(dyn.toString()).formatAsCurrency() + " %"
                    )
                }
                dyn < 0.0 -> {
                    SpannableString(
                        BigDecimal(dyn.toString()).formatAsCurrency() + " %"
                    )
                }
                else -> {
                    SpannableString(
                        BigDecimal(dyn.toString()).formatAsCurrency() + " %"
                    )
                }
            }
            // The whole text is colored with code 1 for a rise and code 2 for a fall; zero is left
            // uncolored.
            dynamics_in_day.text = when {
                dyn > 0.0 -> {
                    value.colorize(0, value.length, 1)
                }
                dyn < 0.0 -> {
                    value.colorize(0, value.length, 2)
                }
                else -> {
                    value
                }
            }
        }
        // A null price is printed as "null" inside the template, giving "1 <quote> ≈ null <base>".
        current_mprice.text = "1 $quote ≈ ${marketInfo.current_market_price?.let {
            BigDecimal(
            it
        ).formatAsCurrency()
        }} $base"

        exchangeRate = marketInfo.current_market_price?.toDouble() ?: 0.0

        volatility_in_day.text = "${BigDecimal(marketInfo.volatility_in_24_hours.toString()).formatAsCurrencyCropped()} %"

    }

    override fun setAccessBalance(accessBalance: BenderGetAccessBalance?, name: String) {
        // When the response or its amount is null, balance becomes 0.0 and "0 name" is shown;
        // otherwise the raw amount is stored and its formatted form is shown.
        if (accessBalance?.amount != null) {
            balance = accessBalance.amount!!
            your_balance.text =
                "${BigDecimal(accessBalance.amount.toString()).formatAsCurrency()} $name"

        } else {
            balance = 0.0
            your_balance.text =
                "0 $name"

        }
    }

    override fun showCalculator() {
        pair_info_container.visibility = View.VISIBLE

    }

    override fun showLoadingCalculator() {
        calculatorLoading.visibility = View.VISIBLE
        // INVISIBLE keeps the two halves' space in the layout while the spinner shows, so the
        // layout does not jump.
        right_part_container.visibility = View.INVISIBLE
        left_part_container.visibility = View.INVISIBLE
    }

    override fun hideLoadingCalculator() {
        // The spinner is removed with GONE, so it no longer takes space once loading ends.
        calculatorLoading.visibility = View.GONE
        right_part_container.visibility = View.VISIBLE
        left_part_container.visibility = View.VISIBLE
    }

    override fun setCalculatorBalance(
        marketInfo: BenderInstrumentMarketInfoResponse,
        accessBalance: BenderGetAccessBalance
    ) {

    }

    override fun setPairDescriptions(base:String,quote:String) {
        baseCurrencyDesc.text = base
        quoteCurrencyDesc.text = quote
    }

    /**
     * Stores the value from the presenter and returns nothing.
     */
    override fun getMinAmount(minAmount: Double) {
        this.minAmount = minAmount
    }

}
