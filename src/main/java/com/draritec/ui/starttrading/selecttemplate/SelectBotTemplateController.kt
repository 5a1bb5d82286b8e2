/*
 * Drives a Conductor screen, with a Moxy presenter, where the user picks a DCA, grid or futures
 * bot for one trading pair, tunes it and goes on to ManageRisksController. Bundle arguments fix
 * the pair, balance, minimum amount, exchange rate and starting type. Three flags hold the active
 * type; they are set by the type cards or by the creatingFrom branch in onViewCreated. Steppers
 * and text watchers write private fields, the order volume watcher enables next and colours a
 * balance check, and next validates the text fields before pushing everything. The overridden view
 * methods let the presenter adjust leverage limits, trailing take profit, futures access and the
 * volume hint.
 */
package com.draritec.ui.starttrading.selecttemplate

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.textfield.TextInputEditText
import com.draritec.R
import com.draritec.asString
import com.draritec.data.model.StrategyResponse
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.managerisks.ManageRisksController
import java.math.BigDecimal

/**
 * Every argument is read from the Bundle with a hard cast. The secondary constructor's keys and
 * value types must therefore match these reads exactly: a missing key or a differently typed value
 * fails while the controller is being constructed.
 */
class SelectBotTemplateController(args: Bundle) : BaseController(args), SelectBotTemplateView {

    //GETTING DATA TO OPEN DEALS
    private var takeProfit = 1.0
    /**
     * takeProfit, stepOrder and maxOrder are copied from the active type's own fields when next is
     * tapped. If no type flag is set, they keep their previous values, which start at 1.0, 1.0 and
     * 1.
     */
    private var stepOrder = 1.0
    private var maxOrder = 1
    /**
     * Written by the leverage watcher from the field after clamping it to 1..maxLeverage, and
     * forced to 0.0 by setMaximumLeverage when the presenter reports a zero limit. It is passed on
     * as it stands for every bot type.
     */
    private var leverage = 1.0
    /**
     * Stays false until setMaximumLeverage runs. It then becomes true for null or any non-zero
     * limit and false for exactly 0.0.
     */
    private var enableLeverage = false
    /**
     * Upper clamp for the leverage field and the seek bar. It is 125.0 until setMaximumLeverage
     * supplies a limit, and goes back to 125.0 when that limit is null.
     */
    private var maxLeverage = 125.0

    /**
     * Starting bot type from the arguments: 0 shows the DCA and grid containers without choosing
     * one, 1 is DCA, 2 grid and 3 futures. Card taps overwrite it with 1, 2 or 3. Later futures
     * checks read it to pick the currency suffix, so it follows the last card tapped, not the
     * starting type.
     */
    private var creatingFrom: Int = args.get("creatingFrom") as Int
    /**
     * The base and quote names serve as currency suffixes after amounts. Which one appears depends
     * on the strategy direction and, for futures, on creatingFrom.
     */
    val instrumentBaseName: String = args.get("instrumentBaseName") as String
    val instrumentQuoteName: String = args.get("instrumentQuoteName") as String

    val instrumentId: Int = args.get("instrumentId") as Int

    /**
     * balance is compared with every computed sum to colour the calculator. minAmount is the
     * smallest order volume that enables next, and it is the volume the stepper sums fall back to
     * while the volume field is empty.
     */
    val balance: Double = args.get("balance") as Double
    val minAmount: Double = args.get("minAmount") as Double

    /**
     * Last parsed order volume, written only while a type flag is set. It is handed to the next
     * screen as it stands, so it stays 0 until a number is typed under an active type.
     */
    private var orderVolume = 0f

    val accessId: Long = args.get("accessId") as Long
    /**
     * Only strategy.name is inspected here, compared with "LONG" and "SHORT"; the whole object is
     * handed on to ManageRisksController.
     */
    val strategy: StrategyResponse = args.get("strategy") as StrategyResponse

    private var approx: Float? = null

    /**
     * After a card tap or a starting type of 1 to 3, exactly one of these is true; with starting
     * type 0 all three stay false until a card is tapped. They decide which fields next reads and
     * which sum the volume watcher shows.
     */
    private var futuresActivated = false
    private var gridActivated = false
    private var dcaActivated = false
    /**
     * trailingTakeProfitEnabled mirrors the switch wired in enableTrailingTakeProfit.
     * trailingTakeProfitPercent keeps the last non-empty text of its field and is sent only while
     * the switch is on.
     */
    private var trailingTakeProfitEnabled = false
    private var trailingTakeProfitPercent: String? = null

    /**
     * Per-type take profit and step, moved by 0.1 per stepper tap with a floor of 0.1 and no
     * ceiling. Each type keeps its own copy, so switching cards does not reset the others.
     */
    private var dcaTp: Float = 1f
    private var dcaStep: Float = 1f

    /**
     * Maximum extra orders per type, kept between 1 and 90 by the steppers. The sum needed
     * multiplies the volume by this value plus one.
     */
    private var dcaMax: Int = 1

    private var gridTp: Float = 1f
    private var gridStep: Float = 1f

    private var gridMax: Int = 1

    private var futuresTp: Float = 1f
    private var futuresStep: Float = 1f

    private var futuresMax: Int = 1
    /**
     * Starts at 1.05 and follows valid typing through the martingale watcher. On next it is
     * re-read from the field while the switch is on, or set to 1.0 when the switch is off.
     */
    private var martingale = 1.05

    /**
     * Kept as typed text, with an empty string meaning no bound. Each tap of next rewrites only
     * one of the pair, the one chosen by direction and grid type.
     */
    private var maxOrderPrice: String = ""
    private var minOrderPrice: String = ""

    /**
     * The typed text of a positive number, or empty for no limit; only the next button writes it.
     */
    private var maxNumberOfCycles: String = ""

    /**
     * Multiplier for the futures estimate. The volume watcher shows volume × exchangeRate, and
     * onViewCreated shows minAmount × exchangeRate for a futures start.
     */
    val exchangeRate: Double = args.get("exchangeRate") as Double

    /**
     * Injected by Moxy, which builds it through providePresenter below.
     */
    @InjectPresenter
    lateinit var presenter: SelectBotTemplatePresenter

    /**
     * Reads the account, pair and starting type straight from the Bundle rather than from the
     * properties. The presenter therefore gets the creatingFrom passed in, not a value written
     * later by card taps.
     */
    @ProvidePresenter
    fun providePresenter(): SelectBotTemplatePresenter {
        val accountId = args["accessId"] as Long
        val pairId = args["instrumentId"] as Int
        val creatingFrom = args["creatingFrom"] as Int
        return SelectBotTemplatePresenter(
            accountId,
            pairId,
            creatingFrom
        )
    }

    /**
     * Currency suffix for amounts outside the futures cases. The init block sets it to the base
     * name for both LONG and SHORT; any other strategy name leaves it empty.
     */
    var strategyName: String = ""

    /**
     * Kotlin runs this after the property initialisers declared above it, so strategy and
     * instrumentBaseName are already read from the Bundle by this point.
     */
    init {
        when (strategy.name) {
            "LONG" -> {
                strategyName = instrumentBaseName
            }
            "SHORT" -> {
                strategyName = instrumentBaseName
            }
        }
    }

    /**
     * Packs the typed values into a Bundle under the exact keys and types the primary constructor
     * casts back, so both ways of creating the controller yield the same state.
     */
    constructor(
        accessId: Long,
        strategy: StrategyResponse,
        instrumentId: Int,
        minAmount: Double,
        instrumentBaseName: String,
        instrumentQuoteName: String,
        balance: Double,
        creatingFrom: Int,
        exchangeRate: Double
    ) : this(
        bundleOf(
            "accessId" to accessId,
            "strategy" to strategy,
            "instrumentId" to instrumentId,
            "minAmount" to minAmount,
            "instrumentBaseName" to instrumentBaseName,
            "instrumentQuoteName" to instrumentQuoteName,
            "balance" to balance,
            "creatingFrom" to creatingFrom,
            "exchangeRate" to exchangeRate
        )
    )

    /**
     * Layout inflated for this controller; every findViewById below looks its id up in it.
     */
    override val layoutRes: Int
        get() = R.layout.controller_select_bot_template

    /**
     * Wires the screen in a fixed order: toolbar, type cards, starting-type visibility, balance
     * and estimate labels, checkbox state, steppers, the next button, and then the martingale,
     * leverage and seek bar listeners.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        containerView!!.findViewById<Toolbar>(R.id.toolbar).setUpBackButton(router)

        // Next starts disabled. The order volume watcher enables it once a number at or above
        // minAmount is typed while a type is active.
        containerView!!.findViewById<Button>(R.id.next).isEnabled = false

        // Each card tap turns exactly one flag on, redraws the checkboxes and price labels, and
        // records the type in creatingFrom. Tapping leaves the container visibility set by the
        // starting-type branch below unchanged.
        containerView!!.findViewById<ConstraintLayout>(R.id.dca_top).setSafeOnClickListener {
            gridActivated = false
            dcaActivated = true
            futuresActivated = false

            initCheckboxes()
            creatingFrom = 1
        }
        // Grid card: same pattern, recording type 2.
        containerView!!.findViewById<ConstraintLayout>(R.id.grid_top).setSafeOnClickListener {
            gridActivated = true
            dcaActivated = false
            futuresActivated = false

            initCheckboxes()
            creatingFrom = 2
        }
        // Futures card, recording type 3. setFuturesDisabled can later replace this listener, and
        // after that the card no longer selects futures.
        containerView!!.findViewById<ConstraintLayout>(R.id.futures_top).setSafeOnClickListener {
            gridActivated = false
            dcaActivated = false
            futuresActivated = true

            initCheckboxes()
            creatingFrom = 3
        }

        // The starting type decides which containers and extra controls show. Type 0 shows the DCA
        // and grid containers but sets no flag, so a card must be tapped before the volume watcher
        // will enable next. Types 1 to 3 show only their own container and set the matching flag.
        when (creatingFrom) {
            0 -> {
                containerView!!.findViewById<ConstraintLayout>(R.id.container_grid).visibility =
                    View.VISIBLE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_dca).visibility =
                    View.VISIBLE
                containerView!!.findViewById<View>(R.id.separatorContainers).visibility =
                    View.VISIBLE
            }
            // DCA also reveals the martingale switch. The grid branch does not touch it, so with a
            // grid start the switch keeps its layout visibility.
            1 -> {
                containerView!!.findViewById<ConstraintLayout>(R.id.container_grid).visibility =
                    View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_dca).visibility =
                    View.VISIBLE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_futures).visibility =
                    View.GONE
                containerView!!.findViewById<View>(R.id.separatorContainers).visibility =
                    View.GONE
                containerView!!.findViewById<View>(R.id.separatorContainersSecond).visibility =
                    View.GONE
                dcaActivated = true
                gridActivated = false
                futuresActivated = false

                containerView!!.findViewById<TextView>(R.id.martingale_title).visibility =
                    View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.martingale_description).visibility =
                    View.VISIBLE
                containerView!!.findViewById<SwitchCompat>(R.id.martingale_switch).visibility =
                    View.VISIBLE
            }
            2 -> {
                containerView!!.findViewById<ConstraintLayout>(R.id.container_grid).visibility =
                    View.VISIBLE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_dca).visibility =
                    View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_futures).visibility =
                    View.GONE
                containerView!!.findViewById<View>(R.id.separatorContainers).visibility =
                    View.GONE
                containerView!!.findViewById<View>(R.id.separatorContainersSecond).visibility =
                    View.GONE
                dcaActivated = false
                gridActivated = true
                futuresActivated = false
            }
            // Futures also reveals the leverage controls and the martingale switch.
            // setMaximumLeverage may hide the leverage controls again when the presenter reports a
            // zero limit.
            3 -> {
                containerView!!.findViewById<ConstraintLayout>(R.id.container_grid).visibility =
                    View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_dca).visibility =
                    View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.container_futures).visibility =
                    View.VISIBLE
                containerView!!.findViewById<View>(R.id.separatorContainers).visibility =
                    View.GONE
                dcaActivated = false
                gridActivated = false
                futuresActivated = true

                containerView!!.findViewById<TextView>(R.id.leverage_title).visibility =
                    View.VISIBLE
                containerView!!.findViewById<SeekBar>(R.id.leverage_seekbar).visibility =
                    View.VISIBLE
                containerView!!.findViewById<LinearLayout>(R.id.leverage_lines).visibility =
                    View.VISIBLE
                containerView!!.findViewById<LinearLayout>(R.id.leverage_numbers).visibility =
                    View.VISIBLE
                containerView!!.findViewById<LinearLayout>(R.id.leverage_input).visibility =
                    View.VISIBLE
                containerView!!.findViewById<View>(R.id.separatorContainersSecond).visibility =
                    View.GONE
                containerView!!.findViewById<View>(R.id.separatorContainers).visibility =
                    View.GONE

                containerView!!.findViewById<TextView>(R.id.martingale_title).visibility =
                    View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.martingale_description).visibility =
                    View.VISIBLE
                containerView!!.findViewById<SwitchCompat>(R.id.martingale_switch).visibility =
                    View.VISIBLE
            }
        }

        // The switch only shows or hides the input row. The value itself is read when next is
        // tapped, and martingale becomes 1.0 there if the switch is off.
        containerView!!.findViewById<SwitchCompat>(R.id.martingale_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    containerView!!.findViewById<LinearLayout>(R.id.martingale_input).visibility =
                        View.VISIBLE
                } else {
                    containerView!!.findViewById<LinearLayout>(R.id.martingale_input).visibility =
                        View.GONE
                }
            }

        // Hint built from the argument minAmount plus strategyName. setMinAmount later replaces it
        // with a hint that has no currency suffix.
        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et)
            .setHint("Min amount " + BigDecimal(minAmount.toString()).formatAsCurrency() + " $strategyName")

        // For a futures start the balance suffix is the base name for LONG and the quote name for
        // SHORT. Other starts use strategyName, which is the base name for both directions.
        if (creatingFrom == 3) {
            var strategyName: String = ""
            when (strategy.name) {
                "LONG" -> {
                    strategyName = instrumentBaseName
                }
                "SHORT" -> {
                    strategyName = instrumentQuoteName
                }
            }

            containerView!!.findViewById<TextView>(R.id.your_balance_sum)
                .setText(BigDecimal(balance.toString()).formatAsCurrency() + " " + strategyName)
        } else
            containerView!!.findViewById<TextView>(R.id.your_balance_sum)
                .setText(BigDecimal(balance.toString()).formatAsCurrency() + " " + strategyName)

        // Estimate shown before any typing. A futures start shows minAmount × exchangeRate; other
        // starts pass the literal 1 to the Int overload, giving minAmount × 2. With a minAmount of
        // 10 and a rate of 3 that is 30 or 20. The minimum is formatted first and parsed back to a
        // Float before the multiplication.
        if (creatingFrom == 3) {
            var strategyName: String = ""
            when (strategy.name) {
                "LONG" -> {
                    strategyName = instrumentBaseName
                }
                "SHORT" -> {
                    strategyName = instrumentQuoteName
                }
            }
            containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                .setText(
                    BigDecimal(
                        getSumNeeded(
                            BigDecimal(minAmount.toString()).formatAsCurrency().toFloat(),
                            exchangeRate
                        ).toString()
                    ).formatAsCurrency() + " " + strategyName
                )
        } else
            containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum).setText(
                BigDecimal(
                    getSumNeeded(
                        BigDecimal(minAmount.toString()).formatAsCurrency().toFloat(), 1
                    ).toString()
                ).formatAsCurrency() + " " + strategyName
            )

        // Must follow the creatingFrom branch above, which sets the flags this reads (the price
        // labels included).
        initCheckboxes()
        // Sets the stepper labels from the current field values and attaches every stepper and the
        // order volume watcher. It is called only here, so each listener is attached once.
        initCalcButtons()

        // Copies the active type's settings, then checks martingale, price bound, cycles and
        // trailing take profit in that order before pushing ManageRisksController. The first
        // failing check shows a dialog and returns without navigating. Fields assigned by the
        // earlier steps keep their new values.
        containerView!!.findViewById<Button>(R.id.next).setSafeOnClickListener {
            if (dcaActivated) {
                takeProfit = dcaTp.toDouble()
                stepOrder = dcaStep.toDouble()
                maxOrder = dcaMax
            } else if (futuresActivated) {
                takeProfit = futuresTp.toDouble()
                stepOrder = futuresStep.toDouble()
                maxOrder = futuresMax
            } else if (gridActivated) {
                takeProfit = gridTp.toDouble()
                stepOrder = gridStep.toDouble()
                maxOrder = gridMax
            }

            // Maps the flags to the type code sent on. The else branch covers futures and also the
            // case where no flag is set.
            val creatingForm = when {
                dcaActivated -> 1
                gridActivated -> 2
                else -> 3
            }

            // The switch state is sent along with the factor, so the next screen receives both.
            val martingaleIsOn =
                containerView!!.findViewById<SwitchCompat>(R.id.martingale_switch).isChecked

            // An empty or unparsable entry, or one below 1.05, is rejected here. The number read
            // next is used as typed, within the 2.0 cap that the watcher below keeps on the field.
            if (martingaleIsOn) {
                if (containerView!!.findViewById<TextInputEditText>(R.id.martingale_input_et).text.toString()
                        .toDoubleOrNull()?.let { it < 1.05 } ?: true
                ) {
                    showDialogError("Martingale must be greater than 1.05 or disabled")
                    return@setSafeOnClickListener
                }
                // For example 1.5 passes and becomes martingale, while 1.0 was already rejected
                // above, as was "1." because it parses to 1.0.
                martingale =
                    (containerView!!.findViewById<TextInputEditText>(R.id.martingale_input_et).text.toString()
                        .toDoubleOrNull() ?: martingale)
            } else {
                // Switch off means a factor of 1.0, whatever the field holds.
                martingale = 1.0
            }

            // One input field serves both bounds, the one that setMaxMinOrderPrice names: for LONG
            // the entry becomes maxOrderPrice and for any other direction minOrderPrice, the other
            // way round for grid bots. The other bound is left as it was. An empty field means no
            // bound, while zero or a negative number blocks the transition with a dialog.
            when ((strategy.name == "LONG") != gridActivated) {
                true -> {
                    if (containerView!!.findViewById<TextInputEditText>(R.id.maxOrderPrice_input_et).text.toString()
                            .isNotEmpty()) {
                        // The elvis turns unparsable text into 0.0, so it fails this test just as
                        // zero does; "abc" and "-3" both show the dialog.
                        if ((containerView!!.findViewById<TextInputEditText>(R.id.maxOrderPrice_input_et).text.toString()
                                .toDoubleOrNull() ?: 0.0) > 0.0) {
                            maxOrderPrice = containerView!!.findViewById<TextInputEditText>(R.id.maxOrderPrice_input_et).text.toString()
                        } else {
                            showDialogError("Max order price must be greater than 0 or empty")
                            return@setSafeOnClickListener
                        }
                    } else maxOrderPrice = ""

                }
                false -> {
                    if (containerView!!.findViewById<TextInputEditText>(R.id.maxOrderPrice_input_et).text.toString()
                            .isNotEmpty()) {
                        if ((containerView!!.findViewById<TextInputEditText>(R.id.maxOrderPrice_input_et).text.toString()
                                .toDoubleOrNull() ?: 0.0) > 0.0) {
                            minOrderPrice = containerView!!.findViewById<TextInputEditText>(R.id.maxOrderPrice_input_et).text.toString()
                        } else {
                            showDialogError("Min order price must be greater than 0 or empty")
                            return@setSafeOnClickListener
                        }
                    } else minOrderPrice = ""
                }
            }

            // Cycles: an empty field means no limit. Otherwise the text must parse to a number
            // above 0, such as "3", and it is kept exactly as typed.
            if (containerView!!.findViewById<TextInputEditText>(R.id.maxNumberOfCycles_input_et).text.toString()
                    .isNotEmpty()) {
                if ((containerView!!.findViewById<TextInputEditText>(R.id.maxNumberOfCycles_input_et).text.toString()
                        .toDoubleOrNull() ?: 0.0) > 0.0) {
                    maxNumberOfCycles = containerView!!.findViewById<TextInputEditText>(R.id.maxNumberOfCycles_input_et).text.toString()
                } else {
                    showDialogError("Max number of cycles must be greater than 0 or empty")
                    return@setSafeOnClickListener
                }
            } else maxNumberOfCycles = ""

            if (trailingTakeProfitEnabled){
                if (containerView!!.findViewById<TextInputEditText>(R.id.trailingTakeProfit_input_et).text.toString().isEmpty() ||
                    !((containerView!!.findViewById<TextInputEditText>(R.id.trailingTakeProfit_input_et).text.toString().toDoubleOrNull() ?: 0.0) > 0.0 ) ||
                    !(containerView!!.findViewById<TextInputEditText>(R.id.trailingTakeProfit_input_et).text.toString().toDouble() <= 50.0)){
                    showDialogError("Trailing take profit must be greater than 0 or less than 51 or disabled")
                    return@setSafeOnClickListener
                }
            }


            // Pushes the next screen with every collected value. The percent is replaced by null
            // while the switch is off, so a value typed earlier is not sent.
            router.pushController(RouterTransaction.with(ManageRisksController(
                accessId,
                strategy,
                instrumentId,
                minAmount,
                instrumentBaseName,
                instrumentQuoteName,
                balance,
                orderVolume,
                creatingForm,
                takeProfit,
                stepOrder,
                maxOrder,
                leverage,
                enableLeverage,
                martingaleIsOn,
                martingale,
                if (trailingTakeProfitEnabled) trailingTakeProfitPercent else null,
                maxOrderPrice,
                minOrderPrice,
                maxNumberOfCycles)
            )
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))

            // Next stays disabled for one second after the push, so another tap in that window
            // cannot push a second screen.
            containerView!!.findViewById<Button>(R.id.next).isEnabled = false
            val handler = Handler()
            handler.postDelayed({
                containerView!!.findViewById<Button>(R.id.next).isEnabled = true
            }, 1000)

        }

        // maxMartingale caps the field, while minMartingale only decides whether a typed value is
        // copied into martingale. For example "2.5" is rewritten to "2.0", which runs through this
        // watcher again and stores 2.0. "1.0" stays in the field and leaves martingale unchanged.
        val maxMartingale = 2.0
        val minMartingale = 1.05
        // Keeps the martingale input from exceeding its upper bound
        containerView!!.findViewById<TextInputEditText>(R.id.martingale_input_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Empty or unparsable text returns here and leaves martingale as it was.
                    val value = p0?.toString()?.toDoubleOrNull() ?: return
                    val input = containerView!!.findViewById<TextInputEditText>(R.id.martingale_input_et)
                    if (value > maxMartingale) {
                        input.setText(maxMartingale.toString())
                        // setText puts the cursor at the start, so it is moved to the end to let
                        // typing continue after the rewritten value.
                        input.setSelection(input.text.toString().length)
                    } else if (value >= minMartingale) {
                        martingale = value
                    }
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

        containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Reacts only while the field has focus. Typed values are clamped to
                // 1..maxLeverage: with a limit of 125, "200" becomes "125.0" and "0" becomes "1".
                // leverage is then read back from the field, so it holds the clamped value.
                if (containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).isFocused){

                    if (p0 != null) {
                        if (p0.toString().toDoubleOrNull() != null){
                            if (p0.toString().toDouble() > maxLeverage){
                                containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).setText(maxLeverage.toString())
                                containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).setSelection(containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).text.toString().length)
                            }

                            if (p0.toString().toDouble() < 1){
                                containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).setText("1")
                                containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).setSelection(containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).text.toString().length)
                            }

                            leverage = containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).text.toString().toDouble()
                            // The bar follows the typed value truncated to an Int; 12.7 moves it
                            // to 12.
                            containerView!!.findViewById<SeekBar>(R.id.leverage_seekbar).progress = p0.toString().toDouble().toInt()
                        }
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        // Only user drags write the progress into the field, as a whole number. Progress set from
        // code, such as by the watcher, arrives with isChanged false and writes nothing, so the
        // two listeners do not call each other in a loop.
        containerView!!.findViewById<SeekBar>(R.id.leverage_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, isChanged: Boolean) {
                if (isChanged){
                    containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).setText(p1.toString())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                // Dropping the field's focus when the bar is touched stops the focus-gated watcher
                // from reacting to the text this listener writes.
                containerView!!.findViewById<TextInputEditText>(R.id.leverage_input_et).clearFocus()
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }

        })
    }

    // Grid bots use the opposite price bound of the strategy direction
    private fun setMaxMinOrderPrice(direction: Boolean) {
        // direction is true for LONG. Only the title and description change; the next button files
        // the entry under the bound named here.
        if (gridActivated) {

            // Combined with the next button's test: a grid SHORT and a non-grid LONG both show the
            // max labels and store the entry into maxOrderPrice, while a grid LONG and a non-grid
            // SHORT show the min labels and store into minOrderPrice.
            if (!direction) {
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_title)
                    .setText(resources?.getString(R.string.select_bot_template_maxOrderPrice))
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_description)
                    .setText(resources?.getString(R.string.select_bot_template_maxOrderPrice_description))
            } else {
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_title)
                    .setText(resources?.getString(R.string.select_bot_template_minOrderPrice))
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_description)
                    .setText(resources?.getString(R.string.select_bot_template_minOrderPrice_description))
            }
        } else {
            if (direction) {
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_title)
                    .setText(resources?.getString(R.string.select_bot_template_maxOrderPrice))
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_description)
                    .setText(resources?.getString(R.string.select_bot_template_maxOrderPrice_description))
            } else {
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_title)
                    .setText(resources?.getString(R.string.select_bot_template_minOrderPrice))
                containerView!!.findViewById<TextView>(R.id.maxOrderPrice_description)
                    .setText(resources?.getString(R.string.select_bot_template_minOrderPrice_description))
            }
        }
    }

    /**
     * Reveals the trailing take profit title, description and switch, and wires the switch and the
     * text watcher. Until this runs the switch has no listener and trailingTakeProfitEnabled stays
     * false, so next skips the check and sends null.
     */
    override fun enableTrailingTakeProfit() {
        containerView!!.findViewById<TextView>(R.id.trailingTakeProfit_title).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.trailingTakeProfit_description).visibility = View.VISIBLE
        containerView!!.findViewById<SwitchCompat>(R.id.trailingTakeProfit_switch).visibility = View.VISIBLE

        containerView!!.findViewById<SwitchCompat>(R.id.trailingTakeProfit_switch)
            .setOnCheckedChangeListener { _, isChecked ->

                if (isChecked){
                    trailingTakeProfitEnabled = true
                    containerView!!.findViewById<LinearLayout>(R.id.trailingTakeProfit_input).visibility = View.VISIBLE
                } else {
                    trailingTakeProfitEnabled = false
                    containerView!!.findViewById<LinearLayout>(R.id.trailingTakeProfit_input).visibility = View.GONE
                }
            }

        // The watcher records text in afterTextChanged and ignores empty text, so clearing the
        // field keeps the last value. Next rejects an empty field while the switch is on, so any
        // value that passes equals the field's current text.
        val tm = containerView!!.findViewById<TextInputEditText>(R.id.trailingTakeProfit_input_et)

        tm.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(text: Editable?) {
                if (text != null){
                    if (text.isNotEmpty()){
                        trailingTakeProfitPercent = text.toString()
                    }

                }
            }
        })
    }

    /**
     * Changes only the hint, which here carries no currency suffix. The minAmount property that
     * gates next and feeds the sums keeps its value from the arguments.
     */
    override fun setMinAmount(minAmount: Double) {
        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et)
            .setHint("Min amount " + BigDecimal(minAmount.toString()).formatAsCurrency())
    }

    //Checkboxes
    private fun initCheckboxes() {
        // Each type shows its detail container and a checkbox icon when its flag is set, and hides
        // them and clears the icon otherwise. The else-if tests the negation, so each type always
        // lands in one of its two branches.
        if (dcaActivated) {
            containerView!!.findViewById<ConstraintLayout>(R.id.container_dca_above).visibility =
                View.VISIBLE

            containerView!!.findViewById<ImageView>(R.id.dca_checkbox)
                .setImageResource(R.drawable.ic_checkbox)
        } else if (!dcaActivated) {
            containerView!!.findViewById<ConstraintLayout>(R.id.container_dca_above).visibility =
                View.GONE

            containerView!!.findViewById<ImageView>(R.id.dca_checkbox)
                .setImageDrawable(null)
        }


        if (gridActivated) {
            containerView!!.findViewById<ConstraintLayout>(R.id.container_grid_above).visibility =
                View.VISIBLE

            containerView!!.findViewById<ImageView>(R.id.grid_checkbox)
                .setImageResource(R.drawable.ic_checkbox)
        } else if (!gridActivated) {
            containerView!!.findViewById<ConstraintLayout>(R.id.container_grid_above).visibility =
                View.GONE

            containerView!!.findViewById<ImageView>(R.id.grid_checkbox)
                .setImageDrawable(null)
        }

        if (futuresActivated) {
            containerView!!.findViewById<ConstraintLayout>(R.id.container_futures_above).visibility =
                View.VISIBLE

            containerView!!.findViewById<ImageView>(R.id.futures_checkbox)
                .setImageResource(R.drawable.ic_checkbox)
        } else if (!futuresActivated) {
            containerView!!.findViewById<ConstraintLayout>(R.id.container_futures_above).visibility =
                View.GONE

            containerView!!.findViewById<ImageView>(R.id.futures_checkbox)
                .setImageDrawable(null)
        }
        // The price bound follows the type, so a card tap that makes this a grid bot or no longer
        // one swaps it
        setMaxMinOrderPrice(strategy.name == "LONG")
    }

    /**
     * Each type gets three steppers. Take profit and step move by 0.1 with a floor of 0.1. Max
     * extra orders moves by 1 within 1..90 and also refreshes the estimate from the typed volume,
     * or from minAmount while the field is empty. The order volume watcher is attached at the end.
     */
    private fun initCalcButtons() {
        // String.format without a locale uses the device's default locale, so the decimal
        // separator may be a comma. The step labels start from toString and switch to %.1f after
        // their first tap.
        containerView!!.findViewById<TextView>(R.id.dca_tp_number).setText(String.format("%.1f", dcaTp))

        containerView!!.findViewById<Button>(R.id.dca_tp_plus).setSafeOnClickListener {
            dcaTp += 0.1f
            containerView!!.findViewById<TextView>(R.id.dca_tp_number).setText(String.format("%.1f", dcaTp))
        }
        containerView!!.findViewById<Button>(R.id.dca_tp_minus).setSafeOnClickListener {
            // maxOf keeps the value at 0.1 or above: from 0.1 a tap gives 0.0, which the floor
            // turns back into 0.1. The floor also absorbs float drift from repeated 0.1 steps.
            dcaTp = maxOf(dcaTp - 0.1f, 0.1f)
            containerView!!.findViewById<TextView>(R.id.dca_tp_number).setText(String.format("%.1f", dcaTp))
        }

        containerView!!.findViewById<TextView>(R.id.dca_step_of_extra_order_number).setText(
            dcaStep.toString()
        )

        containerView!!.findViewById<Button>(R.id.dca_step_of_extra_order_plus)
            .setSafeOnClickListener {
                dcaStep += 0.1f
                containerView!!.findViewById<TextView>(R.id.dca_step_of_extra_order_number).setText(String.format("%.1f", dcaStep))
            }
        containerView!!.findViewById<Button>(R.id.dca_step_of_extra_order_minus)
            .setSafeOnClickListener {
                dcaStep = maxOf(dcaStep - 0.1f, 0.1f)
                containerView!!.findViewById<TextView>(R.id.dca_step_of_extra_order_number).setText(String.format("%.1f", dcaStep))
            }

        containerView!!.findViewById<TextView>(R.id.dca_max_extra_number).setText(
            dcaMax.toString()
        )

        containerView!!.findViewById<Button>(R.id.dca_max_extra_order_plus)
            .setSafeOnClickListener {
                // Capped at 90 on the plus side. The estimate uses the typed volume, or minAmount
                // while the field is empty; a volume of 10 with 4 extra orders shows 10 × 5 = 50.
                if (dcaMax < 90) dcaMax += 1
                containerView!!.findViewById<TextView>(R.id.dca_max_extra_number)
                    .setText(dcaMax.toString())

                val sumNeeded =
                    if (containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString().isEmpty())
                        getSumNeeded(
                            minAmount.toFloat(),
                            dcaMax
                        )
                    else getSumNeeded(
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .toFloat(),
                        dcaMax
                    )

                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                    .setText(
                        BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                    )
            }
        containerView!!.findViewById<Button>(R.id.dca_max_extra_order_minus)
            .setSafeOnClickListener {
                // Floor of 1 on the minus side; the estimate is recomputed just as the plus button
                // does it.
                if (dcaMax > 1) dcaMax -= 1
                containerView!!.findViewById<TextView>(R.id.dca_max_extra_number)
                    .setText(dcaMax.toString())

                val sumNeeded =
                    if (containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .isEmpty())
                        getSumNeeded(
                            minAmount.toFloat(),
                            dcaMax
                        )
                    else getSumNeeded(
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .toFloat(),
                        dcaMax
                    )

                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                    .setText(
                        BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                    )
            }

        containerView!!.findViewById<TextView>(R.id.futures_tp_number).setText(
            String.format(
                "%.1f",
                futuresTp
            )
        )
        containerView!!.findViewById<Button>(R.id.futures_tp_plus).setSafeOnClickListener {
            futuresTp += 0.1f
            containerView!!.findViewById<TextView>(R.id.futures_tp_number).setText(String.format("%.1f", futuresTp))
        }
        containerView!!.findViewById<Button>(R.id.futures_tp_minus).setSafeOnClickListener {
            futuresTp = maxOf(futuresTp - 0.1f, 0.1f)
            containerView!!.findViewById<TextView>(R.id.futures_tp_number).setText(String.format("%.1f", futuresTp))
        }

        containerView!!.findViewById<TextView>(R.id.futures_step_of_extra_order_number).setText(
            futuresStep.toString()
        )
        containerView!!.findViewById<Button>(R.id.futures_step_of_extra_order_plus)
            .setSafeOnClickListener {
                futuresStep += 0.1f
                containerView!!.findViewById<TextView>(R.id.futures_step_of_extra_order_number).setText(String.format("%.1f", futuresStep))
            }
        containerView!!.findViewById<Button>(R.id.futures_step_of_extra_order_minus)
            .setSafeOnClickListener {
                futuresStep = maxOf(futuresStep - 0.1f, 0.1f)
                containerView!!.findViewById<TextView>(R.id.futures_step_of_extra_order_number).setText(String.format("%.1f", futuresStep))
            }

        containerView!!.findViewById<TextView>(R.id.futures_max_extra_number).setText(
            futuresMax.toString()
        )

        containerView!!.findViewById<Button>(R.id.futures_max_extra_order_plus)
            .setSafeOnClickListener {
                // The futures steppers also use the Int overload, volume × (futuresMax + 1); a
                // minAmount of 10 with futuresMax 2 gives 30.
                if (futuresMax < 90) futuresMax += 1
                containerView!!.findViewById<TextView>(R.id.futures_max_extra_number)
                    .setText(futuresMax.toString())

                val sumNeeded =
                    if (containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .isEmpty())
                        getSumNeeded(
                            minAmount.toFloat(),
                            futuresMax
                        )
                    else getSumNeeded(
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .toFloat(),
                        futuresMax
                    )

                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                    .setText(
                        BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                    )
            }
        containerView!!.findViewById<Button>(R.id.futures_max_extra_order_minus)
            .setSafeOnClickListener {
                if (futuresMax > 1) futuresMax -= 1
                containerView!!.findViewById<TextView>(R.id.futures_max_extra_number)
                    .setText(futuresMax.toString())

                val sumNeeded =
                    if (containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .isEmpty())
                        getSumNeeded(
                            minAmount.toFloat(),
                            futuresMax
                        )
                    else getSumNeeded(
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .toFloat(),
                        futuresMax
                    )

                // For a futures start the suffix is chosen again here: the base name for LONG and
                // the quote name for SHORT. Otherwise strategyName is used.
                if (creatingFrom == 3){
                    var strategyName = ""
                    when (strategy.name) {
                        "LONG" -> {
                            strategyName = instrumentBaseName
                        }
                        "SHORT" -> {
                            strategyName = instrumentQuoteName
                        }
                    }
                    containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                        .setText(
                            BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                        )
                } else
                    containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                        .setText(
                            BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                        )
            }

        containerView!!.findViewById<TextView>(R.id.grid_tp_number).setText(String.format("%.1f", gridTp))
        containerView!!.findViewById<Button>(R.id.grid_tp_plus).setSafeOnClickListener {
            gridTp += 0.1f
            containerView!!.findViewById<TextView>(R.id.grid_tp_number).setText(String.format("%.1f", gridTp))
        }
        containerView!!.findViewById<Button>(R.id.grid_tp_minus).setSafeOnClickListener {
            gridTp = maxOf(gridTp - 0.1f, 0.1f)
            containerView!!.findViewById<TextView>(R.id.grid_tp_number).setText(String.format("%.1f", gridTp))
        }

        containerView!!.findViewById<TextView>(R.id.grid_step_of_extra_order_number).setText(
            gridStep.toString()
        )
        containerView!!.findViewById<Button>(R.id.grid_step_of_extra_order_plus)
            .setSafeOnClickListener {
                gridStep += 0.1f
                containerView!!.findViewById<TextView>(R.id.grid_step_of_extra_order_number).setText(String.format("%.1f", gridStep))
            }
        containerView!!.findViewById<Button>(R.id.grid_step_of_extra_order_minus)
            .setSafeOnClickListener {
                gridStep = maxOf(gridStep - 0.1f, 0.1f)
                containerView!!.findViewById<TextView>(R.id.grid_step_of_extra_order_number).setText(String.format("%.1f", gridStep))
            }

        containerView!!.findViewById<TextView>(R.id.grid_max_extra_number).setText(
            gridMax.toString()
        )

        containerView!!.findViewById<Button>(R.id.grid_max_extra_order_plus)
            .setSafeOnClickListener {
                // The grid steppers follow the same rules: 1..90, with the label showing volume ×
                // (gridMax + 1).
                if (gridMax < 90) gridMax += 1
                containerView!!.findViewById<TextView>(R.id.grid_max_extra_number)
                    .setText(gridMax.toString())

                val sumNeeded =
                    if (containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .isEmpty())
                        getSumNeeded(
                            minAmount.toFloat(),
                            gridMax
                        )
                    else getSumNeeded(
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .toFloat(),
                        gridMax
                    )

                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                    .setText(
                        BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                    )
            }
        containerView!!.findViewById<Button>(R.id.grid_max_extra_order_minus)
            .setSafeOnClickListener {
                if (gridMax > 1) gridMax -= 1
                containerView!!.findViewById<TextView>(R.id.grid_max_extra_number)
                    .setText(gridMax.toString())

                val sumNeeded =
                    if (containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .isEmpty())
                        getSumNeeded(
                            minAmount.toFloat(),
                            gridMax
                        )
                    else getSumNeeded(
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text.toString()
                            .toFloat(),
                        gridMax
                    )

                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                    .setText(
                        BigDecimal(sumNeeded.toString()).formatAsCurrency() + " " + strategyName
                    )
            }

        // Runs on every edit of the volume field. Under an active type it enables next when the
        // value is at least minAmount, stores orderVolume, and shows the type's estimate against
        // the balance. Red means the estimate exceeds the balance; bot_working means it fits.
        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    if (p0 == null) return
                    val input = p0.toString()
                    // A lone "." is rewritten to "0." with the cursor at the end. The nested call
                    // for "0." parses it as 0. This outer call then fails to parse "." and
                    // disables next.
                    if (input == ".") {
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).setText(
                            "0."
                        )
                        containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).setSelection(
                            containerView!!.findViewById<TextInputEditText>(R.id.order_volume_input_et).text!!.length
                        )
                    }
                    // Empty or unparsable text, such as "" or "-", lands in the catch and returns
                    // before the sum changes. Next is disabled and the sum keeps its previous state.
                    try {
                        val p = input.toFloat()
                        // With no active type, next is left as it was. Under a type with a
                        // minAmount of 10, typing 9.99 disables it and 10 enables it.
                        if (dcaActivated || gridActivated || futuresActivated)
                            containerView!!.findViewById<Button>(R.id.next).isEnabled = p >= minAmount

                        // DCA estimate is volume × (dcaMax + 1). With a volume of 10, dcaMax 3 and
                        // a balance of 35, the estimate of 40 exceeds the balance, so the red
                        // not-enough message shows.
                        if (dcaActivated) {
                            containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                                .setText(
                                    BigDecimal(getSumNeeded(p, dcaMax).toString()).formatAsCurrency() + " " + strategyName
                                )
                            orderVolume = p0.toString().toFloat()

                            if (getSumNeeded(p, dcaMax) > balance) {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.you_dont_have_enough_coins_to_start_the_deal))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.red
                                        )
                                    )
                            } else if (getSumNeeded(p, dcaMax) <= balance) {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.you_have_enough_coins_to_start_the_deal))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.bot_working
                                        )
                                    )
                            } else {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.controller_select_bot_template_bottom_description))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.bot_completed
                                        )
                                    )
                            }
                        } else if (futuresActivated) {
                            // Futures estimate is volume × exchangeRate, so 100 × 0.5 gives 50.
                            // The suffix is the base name for LONG and the quote name otherwise.
                            // For a futures start, a strategy name other than LONG or SHORT gives
                            // an empty suffix.
                            var strategyName = ""
                            strategyName =
                                if (strategy.name == "LONG") {
                                    instrumentBaseName
                                } else {
                                    instrumentQuoteName
                                }

                            if (creatingFrom == 3){
                                var strategyName = ""
                                when (strategy.name) {
                                    "LONG" -> {
                                        strategyName = instrumentBaseName
                                    }
                                    "SHORT" -> {
                                        strategyName = instrumentQuoteName
                                    }
                                }
                                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                                    .setText(
                                        BigDecimal(getSumNeeded(p, exchangeRate).toString()).formatAsCurrency() + " " + strategyName
                                    )
                            } else
                                containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                                    .setText(
                                        BigDecimal(getSumNeeded(p, exchangeRate).toString()).formatAsCurrency() + " " + strategyName
                                    )

                            orderVolume = p0.toString().toFloat()

                            if (getSumNeeded(p, exchangeRate) > balance) {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.you_dont_have_enough_coins_to_start_the_deal))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.red
                                        )
                                    )
                            } else if (getSumNeeded(
                                    p,
                                    exchangeRate
                                ) <= balance
                            ) {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.you_have_enough_coins_to_start_the_deal))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.bot_working
                                        )
                                    )
                            } else {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.controller_select_bot_template_bottom_description))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.bot_completed
                                        )
                                    )
                            }
                        } else if (gridActivated) {
                            // Grid estimate is volume × (gridMax + 1), compared with the balance
                            // just as in the DCA branch.
                            containerView!!.findViewById<TextView>(R.id.approx_sum_needed_sum)
                                .setText(
                                    BigDecimal(getSumNeeded(p, gridMax).toString()).formatAsCurrency() + " " + strategyName
                                )
                            orderVolume = p0.toString().toFloat()

                            if (getSumNeeded(p, gridMax) > balance) {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.you_dont_have_enough_coins_to_start_the_deal))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.red
                                        )
                                    )
                            } else if (getSumNeeded(p, gridMax) <= balance) {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.you_have_enough_coins_to_start_the_deal))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.bot_working
                                        )
                                    )
                            } else {
                                containerView!!.findViewById<TextView>(R.id.calculator_description)
                                    .setText(asString(R.string.controller_select_bot_template_bottom_description))
                                containerView!!.findViewById<LinearLayout>(R.id.calculator_background)
                                    .setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.bot_completed
                                        )
                                    )
                            }
                        }
                    } catch (e: Exception) {
                        // The exception is logged and next is disabled.
                        e.printStackTrace()
                        containerView!!.findViewById<Button>(R.id.next).isEnabled = false
                        return
                    }

                }

                override fun afterTextChanged(p0: Editable?) {}
            })
    }

    /**
     * Replaces the futures card's click listener, so a tap shows the error dialog instead of
     * selecting futures. A futures type that is already active, such as one from a starting type
     * of 3, stays active.
     */
    override fun setFuturesDisabled() {
        containerView!!.findViewById<ConstraintLayout>(R.id.futures_top).setSafeOnClickListener {
            AlertDialog.Builder(activity!!)
                .setTitle("Error")
                .setMessage(
                    asString(R.string.futures_error_maximum)
                )
                .setPositiveButton(
                    "OK"
                ) { dialog, _ -> dialog.dismiss() }
                .show().show()
        }
    }

    /**
     * A non-null limit becomes maxLeverage, the bar's maximum truncated to an Int, and the last
     * tick label, and leverage is enabled. For example, 50.0 caps the field at 50, and 20.5 gives
     * the bar a maximum of 20.
     */
    override fun setMaximumLeverage(leverage: Double?) {
        if (leverage != null) {
            maxLeverage = leverage
            containerView!!.findViewById<SeekBar>(R.id.leverage_seekbar).max = leverage.toInt()
            containerView!!.findViewById<TextView>(R.id.leverage_numbers_last).text = "x" + BigDecimal(leverage.toString()).formatAsCurrency()
            enableLeverage = true
        }
        // This block runs after the non-null one, so a limit of 0.0 ends with the leverage
        // controls hidden, enableLeverage back to false and leverage at 0.0.
        if (leverage == 0.0) {
            containerView!!.findViewById<TextView>(R.id.leverage_title).visibility = View.GONE
            containerView!!.findViewById<SeekBar>(R.id.leverage_seekbar).visibility = View.GONE
            containerView!!.findViewById<LinearLayout>(R.id.leverage_lines).visibility = View.GONE
            containerView!!.findViewById<LinearLayout>(R.id.leverage_numbers).visibility = View.GONE
            containerView!!.findViewById<LinearLayout>(R.id.leverage_input).visibility = View.GONE
            enableLeverage = false
            this.leverage = 0.0
        }
        // With no limit the 125 default is restored and leverage stays enabled.
        if (leverage == null){
            maxLeverage = 125.0
            containerView!!.findViewById<SeekBar>(R.id.leverage_seekbar).max = maxLeverage.toInt()
            containerView!!.findViewById<TextView>(R.id.leverage_numbers_last).text = "x" + BigDecimal(maxLeverage.toString()).formatAsCurrency()
            enableLeverage = true
        }
    }

    /**
     * Futures estimate: the volume times the exchange rate, computed in Float; 100f and 0.5 give
     * 50f.
     */
    fun getSumNeeded(sum: Float, multipler: Double) = sum * multipler.toFloat()
    /**
     * Order-count estimate: the volume times (multipler + 1), so a volume of 10 with 3 gives 40.
     * An Int literal such as the 1 in onViewCreated resolves to this overload, doubling the
     * volume.
     */
    fun getSumNeeded(sum: Float, multipler: Int) = sum * (multipler + 1)

}
