/*
 * Drives a screen that sets up and starts a bot. The secondary constructor packs the launch inputs
 * into the controller's Bundle, and providePresenter rebuilds a StartBotPresenter from it. From
 * then on the controller is a passive view: it forwards user input (access choice, order volume
 * text, leverage from the list or the slider, start taps) to the presenter and shows whatever the
 * presenter pushes back. Every view method looks its widgets up through containerView, so it may
 * only run after onViewCreated and while the view exists. Three boolean fields remember which help
 * hints are open, so each tap flips them.
 */
package com.draritec.ui.marketplace.startBot

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.draritec.App
import com.draritec.R
import com.draritec.asString
import com.draritec.colorizeTitle
import com.draritec.formatAsCurrency
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.MarketplaceItemViewModel
import com.draritec.data.model.marketplace.botsettings.BotSettingsModel
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.marketplace.startBot.access.AccessFactory
import com.draritec.ui.marketplace.startBot.access.AccessViewModel
import com.draritec.ui.marketplace.startBot.leverage.LeverageFactory
import com.draritec.ui.marketplace.startBot.leverage.LeverageItemViewModel

import java.math.BigDecimal

import org.jetbrains.anko.alert

class StartBotController(args: Bundle? = null) : BaseController(args), StartBotView {
    /**
     * Stores the five inputs under string keys that providePresenter reads back with the same
     * names and types. Each value must be a type bundleOf accepts, such as Parcelable or
     * Serializable, or bundleOf throws.
     */
    constructor(
        havePayFeatures: Boolean,
        marketplaceItem: MarketplaceItemViewModel,
        availableAccess: List<AvailableAccessModel>,
        balance: Balance,
        botSettings: BotSettingsModel
    ) : this(
        bundleOf(
            "havePayFeatures" to havePayFeatures,
            "marketplaceItem" to marketplaceItem,
            "availableAccess" to availableAccess,
            "balance" to balance,
            "botSettings" to botSettings
        )
    )

    /**
     * Assigned by StartBotController$$PresentersBinder with the instance that providePresenter
     * returns. Reading it before that binding happens throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: StartBotPresenter

    /**
     * Only initLeverageButtons creates this adapter, so it stays uninitialized until the presenter
     * calls that method.
     */
    private lateinit var leverageAdapter: RecyclerListAdapter

    /**
     * Keeps the view from onViewCreated so the bottom sheet can take its context from it.
     */
    private var screenView: View? = null
    /**
     * Whether the order-volume hint is open; each tap on its icon flips this flag after updating
     * the views.
     */
    private var orderButtonShown = false
    private var leverageSuggestionShown = false
    /**
     * Whether the balance hint is open; hideBalanceSuggestion resets it so the next tap shows the
     * hint again.
     */
    private var balanceSuggestionShown = false

    /**
     * Every key is cast without a check. If the Bundle lacks a key, for example when the
     * controller was built through the Bundle constructor without these entries, the cast of the
     * missing value fails while the presenter is being created. The List cast is unchecked, so
     * wrong element types only surface later.
     */
    @ProvidePresenter
    fun providePresenter(): StartBotPresenter {
        val args = args

        val havePayFeatures = args["havePayFeatures"] as Boolean
        val marketplaceItem = args["marketplaceItem"] as MarketplaceItemViewModel
        val availableAccess = args["availableAccess"] as List<AvailableAccessModel>
        val balance = args["balance"] as Balance
        val botSettings = args["botSettings"] as BotSettingsModel

        return StartBotPresenter(havePayFeatures, marketplaceItem, availableAccess, balance, botSettings)
    }

    override val layoutRes: Int
        get() = R.layout.controller_start_bot

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // setupBottomSheetNewBot dereferences this with !!, so the bottom sheet cannot open before
        // this assignment.
        screenView=view

        val backButton = containerView!!.findViewById<TextView>(R.id.buttonBack_TextView)
        backButton.setOnClickListener {
            router.popCurrentController()
        }

        val accessButton = containerView!!.findViewById<Button>(R.id.access_Button)
        // The access button only tells the presenter; the presenter decides whether to call
        // openSelectAccessBottomSheet.
        accessButton.setOnClickListener { presenter.onAccessButtonClick() }

        val startButton = containerView!!.findViewById<Button>(R.id.start_Button)
        // enableStartBot sets this same listener again when it recolours the button.
        startButton.setOnClickListener { presenter.onStartBotClick() }

        val orderInput = containerView!!.findViewById<TextInputEditText>(R.id.orderVolumeInput_EditText)
        orderInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every change, so typing "1.5" sends "1", then "1." and then "1.5". Text
            // set from code, such as the minimum-volume tap in showMinOrderVolume, arrives here
            // too.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    presenter.setOrderVolumeFromController(it.toString())
                }

            }

        })

        // These three only attach listeners and tints. Leverage items and the slider maximum come
        // later from initLeverageButtons.
        initOrderButton()
        initLeverageSuggestion();
        initSeekBar()
    }

    override fun selectAccess(access: AvailableAccessModel) {
        if (access != null) {
            // Shows "Access" when the chosen access has no title, and switches the button to the
            // bottom-sheet background tint.
            containerView!!.findViewById<Button>(R.id.access_Button).text = access.title ?: "Access"
            containerView!!.findViewById<Button>(R.id.access_Button)
                .backgroundTintList =
                ContextCompat.getColorStateList(App.context, R.color.bottom_sheet_bg)
        } else {
            containerView!!.findViewById<Button>(R.id.access_Button).text =
                asString(R.string.select_access)
            containerView!!.findViewById<Button>(R.id.access_Button)
                .backgroundTintList =
                ContextCompat.getColorStateList(App.context, R.color.badge_blue)
        }

    }

    override fun openSelectAccessBottomSheet(
        pickedAccess: AvailableAccessModel?,
        availableAccesses: List<AvailableAccessModel>, balance: Balance
    ) {
        // A new dialog with a new adapter is built on every call, so the list always shows the
        // latest accesses and balance passed in.
        setupBottomSheetNewBot(pickedAccess, availableAccesses, balance)
    }

    private fun setupBottomSheetNewBot(
        pickedAccess: AvailableAccessModel?,
        availableAccesses: List<AvailableAccessModel>?,
        balance: Balance?
    ) {
        val dialog = BottomSheetDialog(screenView!!.context)

        val sheetView =
            LayoutInflater.from(screenView!!.context).inflate(R.layout.bottom_sheet_access, null)

        dialog.setContentView(sheetView)

        val titlTextView = sheetView.findViewById<TextView>(R.id.title)
        val cancelTextView = sheetView.findViewById<TextView>(R.id.cancel)
        val accessListView = sheetView.findViewById<RecyclerView>(R.id.recyclerView)
        // activity!! throws if the controller is not attached to an activity when the sheet opens.
        accessListView.layoutManager = LinearLayoutManager(activity!!)
        val signalAdapter: RecyclerListAdapter = RecyclerListAdapter(AccessFactory())
        accessListView.adapter = signalAdapter
        val items: MutableList<RecyclerViewModel> = ArrayList()

        if (availableAccesses != null) {
            for (access in availableAccesses) {
                run {
                    // Balances are keyed by the access id as text, so access id 42 reads
                    // byAccess["42"].usd. A null balance, a missing entry or a null usd shows "0".
                    var accessBalance = balance?.byAccess?.get(access.id.toString())?.usd ?: "0"

                    items.add(
                        AccessViewModel(
                            availableAccessModel = access,
                            amount = accessBalance,
                            selected = pickedAccess == access
                        )
                    )
                }
            }
        }

        signalAdapter.items = items
        signalAdapter.notifyDataSetChanged()
        signalAdapter.listener = object : AdapterListener {
            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            // Only AccessViewModel clicks react. The presenter is told first and then the dialog
            // closes; other row types are ignored.
            override fun click(viewModel: RecyclerViewModel) {
                when (viewModel) {
                    is AccessViewModel -> {
                        presenter.onSelectAccess(viewModel.availableAccessModel)
                        dialog.dismiss()
                    }
                }
            }

            override fun selected(viewModel: RecyclerViewModel) {
            }
        }

        cancelTextView.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    override fun showPayFeaturesAlert() {
        // Nothing in this controller hides this alert again.
        containerView!!.findViewById<LinearLayout>(R.id.details_alert).visibility = View.VISIBLE
    }

    /**
     * Rebuilds the horizontal leverage list and sets the slider range to 0..maxLeverage. A tapped
     * item only passes its value to the presenter, which decides what to show.
     */
    override fun initLeverageButtons(list: List<RecyclerViewModel>, maxLeverage: Int) {
        leverageAdapter = RecyclerListAdapter(LeverageFactory())
        leverageAdapter.listener = object : AdapterListener {
            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

            override fun click(viewModel: RecyclerViewModel) {
                when (viewModel) {
                    is LeverageItemViewModel -> {
                        presenter.setCurrentLeverageValueFromList(viewModel.leverage)
                    }
                }
            }

            override fun selected(viewModel: RecyclerViewModel) {
            }

        }
        containerView!!.findViewById<RecyclerView>(R.id.leverage_RecyclerView)
            .adapter = leverageAdapter
        containerView!!.findViewById<RecyclerView>(R.id.leverage_RecyclerView).layoutManager =
            LinearLayoutManager(App.context, RecyclerView.HORIZONTAL, false)
        leverageAdapter.items = list
        leverageAdapter.notifyDataSetChanged()

        // SeekBar clamps later progress values to this maximum. With maxLeverage 20, setting
        // progress 25 leaves the slider at 20.
        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar).max = maxLeverage
    }

    private fun initSeekBar() {
        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar).progressBackgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(App.context, R.color.seekbar_background))
        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar).progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(App.context, R.color.text_blue))
        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Called for drags and also for progress set from code (fromUser is ignored). A
                // pick from the list therefore also reaches presenter.setCurrentLeverageValue
                // through setLeverageDataFromList.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                    // The warning appears from 10 upward: progress 9 hides it and progress 10
                    // shows it.
                    if (progress >= 10) {
                        containerView!!.findViewById<LinearLayout>(R.id.leverage_alert)
                            .setVisibility(
                                View.VISIBLE
                            )
                    } else {
                        containerView!!.findViewById<LinearLayout>(R.id.leverage_alert)
                            .setVisibility(
                                View.GONE
                            )
                    }
                    // Zero is not forwarded, so the presenter keeps its previous value until
                    // releasing the thumb snaps the slider to 1.
                    if (progress != 0) {
                        presenter.setCurrentLeverageValue(progress)
                    }

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                // Leverage never stays below 1x
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Setting progress to 1 fires onProgressChanged again, which sends 1 to the
                    // presenter.
                    if (seekBar != null && seekBar.progress == 0) {
                        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar).progress = 1
                    }
                    if (seekBar != null && seekBar.progress < 1) {
                        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar).progress = 1
                    }
                }
            })
    }

    override fun setLeverageData(leverage: Int) {
        // Formats the label as the number followed by "x", e.g. 5 becomes "5x".
        containerView!!.findViewById<TextView>(R.id.leverageAreaValue_TextView).text =
            "${leverage}x"
    }

    /**
     * The label takes the given value while the slider clamps to its maximum. Setting progress
     * also fires onProgressChanged, which passes the slider's value back to the presenter.
     */
    override fun setLeverageDataFromList(leverage: Int) {
        setLeverageData(leverage)
        containerView!!.findViewById<SeekBar>(R.id.leverage_SeekBar).progress = leverage
    }

    private fun initOrderButton() {
        containerView!!.findViewById<ImageView>(R.id.orderButton_ImageView)
            .setOnClickListener(View.OnClickListener {

                // Open: hide the hint and use the inactive icon. Closed: show it with the active
                // icon. The flag flips afterwards.
                if (orderButtonShown) {
                    containerView!!.findViewById<TextView>(R.id.orderSuggestion_TextView)
                        .setVisibility(
                            View.GONE
                        )
                    containerView!!.findViewById<ImageView>(R.id.orderButton_ImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                App.context, R.drawable.ic_rounded_question_inactive
                            )
                        )
                } else if (!orderButtonShown) {
                    containerView!!.findViewById<TextView>(R.id.orderSuggestion_TextView)
                        .setVisibility(
                            View.VISIBLE
                        )
                    containerView!!.findViewById<ImageView>(R.id.orderButton_ImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                App.context, R.drawable.ic_rounded_question_active
                            )
                        )
                }
                orderButtonShown = !orderButtonShown
            })
    }

    /**
     * The amount text and its icon get identical toggles. Both tell the presenter before flipping
     * the hint, so a tap on either one toggles the same shared state.
     */
    override fun initBalanceSuggestion(text: String) {
        containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView).text = text
        containerView!!.findViewById<TextView>(R.id.availableBalanceValue_TextView)
            .setOnClickListener(View.OnClickListener {
                presenter.onBalanceSuggestionClicked()
                if (balanceSuggestionShown) {
                    containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView)
                        .setVisibility(
                            View.GONE
                        )
                } else if (!balanceSuggestionShown) {
                    containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView)
                        .setVisibility(
                            View.VISIBLE
                        )
                }
                balanceSuggestionShown = !balanceSuggestionShown
            })
        containerView!!.findViewById<ImageView>(R.id.availableBalanceValue_ImageView)
            .setOnClickListener(View.OnClickListener {
                presenter.onBalanceSuggestionClicked()
                if (balanceSuggestionShown) {
                    containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView)
                        .setVisibility(
                            View.GONE
                        )
                } else if (!balanceSuggestionShown) {
                    containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView)
                        .setVisibility(
                            View.VISIBLE
                        )
                }
                balanceSuggestionShown = !balanceSuggestionShown
            })
    }

    /**
     * Resets the flag along with the visibility so the next tap on the balance shows the hint
     * instead of trying to hide it.
     */
    override fun hideBalanceSuggestion() {
        if (balanceSuggestionShown) {
            balanceSuggestionShown = false
        }
        containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView).visibility =
            View.GONE
    }

    private fun initLeverageSuggestion() {
        // Same toggle as the order-volume hint, but with its own flag, text view and icon.
        containerView!!.findViewById<ImageView>(R.id.leverageButton_ImageView)
            .setOnClickListener(View.OnClickListener {

                if (leverageSuggestionShown) {
                    containerView!!.findViewById<TextView>(R.id.leverageSuggestion_TextView)
                        .setVisibility(
                            View.GONE
                        )
                    containerView!!.findViewById<ImageView>(R.id.leverageButton_ImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                App.context, R.drawable.ic_rounded_question_inactive
                            )
                        )
                } else if (!leverageSuggestionShown) {
                    containerView!!.findViewById<TextView>(R.id.leverageSuggestion_TextView)
                        .setVisibility(
                            View.VISIBLE
                        )
                    containerView!!.findViewById<ImageView>(R.id.leverageButton_ImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                App.context, R.drawable.ic_rounded_question_active
                            )
                        )
                }
                leverageSuggestionShown = !leverageSuggestionShown
            })
    }

    /**
     * Shows the leverage area, separator and card together; nothing in this controller hides them
     * again.
     */
    override fun showLeverage() {
        containerView!!.findViewById<LinearLayout>(R.id.leverageArea_LinearLayout)
            .setVisibility(
                View.VISIBLE
            )
        containerView!!.findViewById<View>(R.id.leverageSeparator_View).setVisibility(View.VISIBLE)
        containerView!!.findViewById<ConstraintLayout>(R.id.leverage_card).setVisibility(View.VISIBLE)
    }

    override fun setOrderVolumeSuggestion(value: String) {
        containerView!!.findViewById<TextView>(R.id.orderSuggestion_TextView).text = value
    }

    /**
     * Does nothing unless both minNotional and pair are present. The pair is split on "-": the
     * first part is used for Futures and for Spot when inTradeCoin is set, and the second part
     * otherwise. A Spot pair without "-" makes index 1 throw.
     */
    override fun showMinOrderVolume(minOrderVolume: MinOrderVolume) {
        minOrderVolume.minNotional?.let {minNotional ->

            minOrderVolume.pair?.let { pair ->
                var valueForEditTextHint: String
                var valueForMinOrderTextView: String

                // Both MARKET branches assign both strings, so they are always set before use.
                when (presenter.market) {
                    MARKET.Spot -> {
                        if (presenter.inTradeCoin) {
                            // Going through BigDecimal prints exponent forms plainly, e.g. a value
                            // printed as 1.0E-4 becomes 0.00010.
                            valueForEditTextHint = "${
                                BigDecimal(minNotional.toString())
                                    .toString()
                            } ${pair.split("-")[0]}"
                            valueForMinOrderTextView =
                                "Min order volume $valueForEditTextHint"
                        } else {
                            valueForEditTextHint = "${
                                BigDecimal(minNotional.toString())
                                    .toString()
                            } ${pair.split("-")[1]}"
                            valueForMinOrderTextView =
                                "Min order volume $valueForEditTextHint"
                        }
                    }
                    MARKET.Futures -> {
                        valueForEditTextHint = "${
                            BigDecimal(minNotional.toString())
                                .toString()
                        } ${pair.split("-")[0]}"
                        valueForMinOrderTextView = "Min order volume $valueForEditTextHint"
                    }
                }

                // Colours only the tail that equals the hint. For "Min order volume 10 USDT" with
                // hint "10 USDT" (7 characters), the range runs from length minus 7 to the end.
                containerView!!.findViewById<TextView>(R.id.orderVolumeMin_TextView).text = colorizeTitle(valueForMinOrderTextView,
                    ContextCompat.getColor(App.context, R.color.text_blue), valueForMinOrderTextView.length - valueForEditTextHint.length, valueForMinOrderTextView.length)
                containerView!!.findViewById<TextInputEditText>(R.id.orderVolumeInput_EditText).hint = valueForEditTextHint
                // The tap writes only the number, without the ticker, into the input. That fires
                // the TextWatcher, so the presenter receives it as typed volume.
                containerView!!.findViewById<TextView>(R.id.orderVolumeMin_TextView).setOnClickListener { containerView!!.findViewById<TextInputEditText>(R.id.orderVolumeInput_EditText).setText(BigDecimal(minNotional.toString()).toString()) }

            }
        }
    }

    override fun setTotalOrderTitle(value: String) {
        containerView!!.findViewById<TextView>(R.id.totalOrderTitle_TextView).text = value
    }

    override fun setupBalance(balance: BenderGetAccessBalance, ticker: String) {
        // A null amount shows "0" with the ticker, e.g. "0 USDT"; otherwise the amount goes
        // through BigDecimal and formatAsCurrency.
        containerView!!.findViewById<TextView>(R.id.availableBalanceValue_TextView).text = "${balance.amount?.let {
            BigDecimal(it.toString()).formatAsCurrency() } ?: "0" } $ticker"
    }

    /**
     * color is a colour resource id, resolved through ContextCompat. SRC_IN tints the icon in that
     * colour while keeping its shape.
     */
    override fun setupBalanceColor(color: Int, string: String) {
        containerView!!.findViewById<TextView>(R.id.balanceSuggestion_TextView).text = string
        containerView!!.findViewById<TextView>(R.id.availableBalanceValue_TextView).setTextColor(ContextCompat.getColor(App.context, color))
        containerView!!.findViewById<ImageView>(R.id.availableBalanceValue_ImageView).setColorFilter(ContextCompat.getColor(App.context, color),
            PorterDuff.Mode.SRC_IN)
    }

    override fun showMaximumOfExtraOrders(value: String) {
        containerView!!.findViewById<TextView>(R.id.maximumExtraOrdersValue_TextView).text = value
    }

    override fun showTotalOrderVolume(value: String) {
        containerView!!.findViewById<TextView>(R.id.totalOrderValue_TextView).text = value
    }

    override fun showApproxSumNeeded(value: String) {
        containerView!!.findViewById<TextView>(R.id.approxValue_TextView).text = value
    }

    override fun hideYourFunds() {
        containerView!!.findViewById<TextView>(R.id.orderVolumeTitle_TextView).visibility = View.GONE
    }

    override fun enableStartBot() {
        // Switches the start button to the blue tint and sets the same click handler that
        // onViewCreated set.
        containerView!!.findViewById<Button>(R.id.start_Button).backgroundTintList = App.context.resources.getColorStateList(R.color.badge_blue)

        containerView!!.findViewById<Button>(R.id.start_Button).setOnClickListener { presenter.onStartBotClick() }
    }

    override fun showError(error: String) {
        // Shows nothing when the controller has no activity. The OK button has an empty handler,
        // so it only closes the alert.
        activity?.alert(error) {
            positiveButton(android.R.string.ok) {
            }
        }?.show()
    }

    override fun openBotScreen(bot: BenderRobotResponse) {
        // setRoot replaces the whole back stack, so back from the bot screen does not return here.
        router.setRoot(RouterTransaction.with(MainController(bot)))
    }
}
