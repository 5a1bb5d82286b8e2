/*
 * Screen for editing the settings of a DCA, grid or futures bot, whose arguments bundle carries
 * the bot and its type; providePresenter wraps them into the model the presenter starts from. The
 * view methods (setSettings and the show, hide and set callbacks) fill the form and pick which
 * controls appear. editModel is assigned only at the end of setSettings, so listeners fired while
 * the form is first filled do not write back. From then on each switch, checkbox and text field
 * writes its value into editModel and passes it to presenter.updateEditModel. The leverage
 * controls instead write presenter.editModel directly, and Save calls pushDataToServer.
 */
package com.draritec.ui.benderbot.botsettings.editBotSettings

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.SeekBar

import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.draritec.R
import com.draritec.data.model.EditBenderRobotModel
import com.draritec.data.model.benderrobotmodel.BenderRobotModel
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_edit_bot_settings.*

import java.math.BigDecimal

/**
 * args must hold both "bot" and "botType". The three secondary constructors put both there, and
 * providePresenter fails without them.
 */
class EditBotSettingsController(args: Bundle? = null) : BaseController(args), EditBotSettingsView {

    override val layoutRes: Int
        get() = R.layout.controller_edit_bot_settings

    /**
     * Set by the generated binder with the instance from providePresenter; reading it before
     * binding throws, as it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: EditBotSettingsPresenter

    /**
     * Null until setSettings runs; every listener that ends in updateEditModel returns early while
     * it is null.
     */
    var editModel: EditBenderRobotModel? = null
    /**
     * Both flags mirror the checkbox icons, and each click flips the flag and the icon together.
     */
    var isTrailingStopLossOn: Boolean = false
    var isContinueAfterStopLossOn: Boolean = false
    /**
     * Stored by setCurrentLeverage and reset to 0.0 when setMaximumLeverage hides the leverage
     * controls.
     */
    private var leverage: Double = 0.0
    /**
     * Upper clamp for typed leverage. It stays 125.0 until setMaximumLeverage gets a non-null
     * value.
     */
    private var maxLeverage: Double = 125.0
    /**
     * Becomes true once setCurrentLeverage has applied a non-null value.
     */
    private var leverageSetted: Boolean = false

    constructor(bot: DcaRobotModel, botType: EditBotSettingsPresenter.BOTTYPE) : this(bundleOf("bot" to bot, "botType" to botType))
    constructor(bot: GridRobotModel, botType: EditBotSettingsPresenter.BOTTYPE) : this(bundleOf("bot" to bot, "botType" to botType))
    constructor(bot: FuturesRobotModel, botType: EditBotSettingsPresenter.BOTTYPE) : this(bundleOf("bot" to bot, "botType" to botType))

    @ProvidePresenter
    fun providePresenter(): EditBotSettingsPresenter {
        // Each type puts its bot into the matching BenderRobotModel slot. A missing key fails the
        // !! with NullPointerException, and a bot of another class than its type implies fails the
        // cast.
        val model = when(args.get("botType")!! as EditBotSettingsPresenter.BOTTYPE){
            EditBotSettingsPresenter.BOTTYPE.DCA -> BenderRobotModel(dca = args.get("bot")!! as DcaRobotModel)
            EditBotSettingsPresenter.BOTTYPE.GRID -> BenderRobotModel(grid = args.get("bot")!! as GridRobotModel)
            EditBotSettingsPresenter.BOTTYPE.FUTURES -> BenderRobotModel(futures = args.get("bot")!! as FuturesRobotModel)
        }

        return EditBotSettingsPresenter(model)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        back.setSafeOnClickListener {
            router.popCurrentController()
        }

        // Initial visibility follows each switch's current state, because the change listeners are
        // attached later and do not fire for it.
        stopLossValueLayout.visibility = if (stopLossSwitch.isChecked) View.VISIBLE else View.GONE
        trailingStopLossContainer.visibility = if (stopLossSwitch.isChecked) View.VISIBLE else View.GONE
        continueAfterStopLossContainer.visibility = if (stopLossSwitch.isChecked) View.VISIBLE else View.GONE

        // Toggles trailing stop loss. With no model yet only the flag and the icon change, and
        // nothing reaches the presenter.
        trailingStopLossContainer.setSafeOnClickListener {
            if (isTrailingStopLossOn) {
                isTrailingStopLossOn = false
                trailingStopLossCheckbox.setImageDrawable(null)
            } else {
                isTrailingStopLossOn = true
                trailingStopLossCheckbox.setImageResource(R.drawable.ic_checkbox)
            }

            try {
                editModel?.isStopLossTrailing = isTrailingStopLossOn
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            presenter.updateEditModel(editModel ?: return@setSafeOnClickListener)
        }

        // Same toggle pattern as above, for restarting after a stop loss.
        continueAfterStopLossContainer.setSafeOnClickListener {
            if (isContinueAfterStopLossOn) {
                isContinueAfterStopLossOn = false
                continueAfterStopLossCheckbox.setImageDrawable(null)
            } else {
                isContinueAfterStopLossOn = true
                continueAfterStopLossCheckbox.setImageResource(R.drawable.ic_checkbox)
            }

            try {
                editModel?.restartAfterStopLoss = isContinueAfterStopLossOn
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            presenter.updateEditModel(editModel ?: return@setSafeOnClickListener)
        }


        martingaleLayout.visibility = if (martingaleSwitch.isChecked) View.VISIBLE else View.GONE

        // Showing or hiding the value field and both option rows follows the switch even before a
        // model exists; the model flag and the presenter update need one.
        stopLossSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stopLossValueLayout.visibility = View.VISIBLE
                trailingStopLossContainer.visibility = View.VISIBLE
                continueAfterStopLossContainer.visibility = View.VISIBLE
                editModel?.isStopLossOn = true
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            } else if (!isChecked) {
                stopLossValueLayout.visibility = View.GONE
                trailingStopLossContainer.visibility = View.GONE
                continueAfterStopLossContainer.visibility = View.GONE
                editModel?.isStopLossOn = false
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            }
        }

        martingaleSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                martingaleLayout.visibility = View.VISIBLE
                // This setText runs martingaleEt's watcher, registered further down, so
                // martingaleD also becomes 1.05 once a model exists.
                martingaleEt.setText("1.05")
                editModel?.showMartingale = "true"
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            } else if (!isChecked) {
                martingaleLayout.visibility = View.GONE
                editModel?.showMartingale = "false"
                // Turning off stores martingale as the string "1", while martingaleD keeps its
                // last parsed value.
                editModel?.martingale = "1"
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            }
        }

        // MACD, RSI and Bollinger are kept mutually exclusive. The model is updated first.
        // Unchecking the other two then fires their listeners with false, which clear only their
        // own flag. Unchecking a switch by hand clears its own model flag.
        macdSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editModel?.macd = true
                editModel?.rsi = false
                editModel?.bollinger = false
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
                rsiSwitch.isChecked = false
                bolingerSwitch.isChecked = false
            } else {
                editModel?.macd = false
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            }
        }

        rsiSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editModel?.macd = false
                editModel?.rsi = true
                editModel?.bollinger = false
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
                macdSwitch.isChecked = false
                bolingerSwitch.isChecked = false
            } else {
                editModel?.rsi = false
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            }
        }

        bolingerSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editModel?.macd = false
                editModel?.rsi = false
                editModel?.bollinger = true
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
                macdSwitch.isChecked = false
                rsiSwitch.isChecked = false
            } else {
                editModel?.bollinger = false
                presenter.updateEditModel(editModel ?: return@setOnCheckedChangeListener)
            }
        }

        // Any text, including an empty one, is stored as the name without checks.
        nameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                editModel?.name = s.toString()
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // All numeric fields share one pattern. If the text fails to parse, for example "" after
        // clearing "12.5", NumberFormatException is caught and printed, the model keeps 12.5, and
        // updateEditModel is still called with it.
        firstOrderVolumeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.firstOrderVolume = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        takeProfitPercentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.takeProfitPercent = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        extraOrderMaxNumberEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    // Parsed with toInt, so "3.5" fails and the previous count stays.
                    editModel?.extraOrderMaxNumber = s.toString().toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        extraOrderOffsetPercentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.extraOrderOffsetPercent = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        extraOrderVolumeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.extraOrderVolume = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        trailingTakeProfitPercentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.trailingTakeProfitPercent = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        stopLossValueEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.stopLossValue = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        martingaleEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    // The field writes martingaleD, the Double; the switch listener writes the
                    // separate string field martingale.
                    editModel?.martingaleD = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        maxOrderPriceEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.maxOrderPrice = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        minOrderPriceEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.minOrderPrice = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        leverage_input_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            // Acts only while the field has focus, so setText calls made while it is unfocused,
            // such as the one from seekbar drags, are skipped. With maxLeverage 125, typing "200"
            // is replaced by "125.0", whose re-entry sets progress 125 and leverage 125.0. Typing
            // "0" becomes "1". "12.7" sets progress 12 but leverage 12.7. Empty or "-" text does
            // not parse and is ignored.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (leverage_input_et.isFocused) {
                    s?.let {
                        if (it.toString().toDoubleOrNull() != null) {
                            // setText re-enters this listener with the clamped value, which updates the seekbar and model
                            if (it.toString().toDouble() > maxLeverage) {
                                leverage_input_et.setText(maxLeverage.toString())
                                // setText moves the cursor, so it is put back at the end for
                                // typing to continue after the clamped value.
                                leverage_input_et.setSelection(leverage_input_et.text.toString().length)
                                return
                            }

                            if (it.toString().toDouble() < 1.0) {
                                leverage_input_et.setText("1")
                                leverage_input_et.setSelection(leverage_input_et.text.toString().length)
                                return
                            }

                            leverage_seekbar.progress = it.toString().toDouble().toInt()
                            // Writes the presenter's model directly, not through updateEditModel
                            // and not into the controller's editModel.
                            presenter.editModel.leverage = it.toString().toDouble()
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        leverage_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are handled, so progress set in code (setCurrentLeverage, the
                // text watcher) does not echo back into the field.
                if (fromUser) {
                    leverage_input_et.setText(progress.toString())
                    presenter.editModel.leverage = progress.toDouble()
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Clearing focus makes the field's watcher skip the setText from
                // onProgressChanged, so the two controls do not feed each other during a drag.
                leverage_input_et.clearFocus()
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        save.setSafeOnClickListener {
            presenter.pushDataToServer()
        }

    }

    /**
     * Null is ignored. Progress truncates, so 12.7 shows 12 on the seekbar and "12.7" in the
     * field.
     */
    override fun setCurrentLeverage(leverage: Double?) {
        if (leverage == null) return
        this.leverage = leverage
        leverage_seekbar.progress = leverage.toInt()
        leverage_input_et.setText(leverage.toString())
        leverageSetted = true
    }

    /**
     * A non-null value becomes the clamp bound for typed input and the seekbar max, truncated, so
     * 20.5 gives a max of 20. Null keeps the previous bound.
     */
    override fun setMaximumLeverage(leverage: Double?) {
        if (leverage != null) {
            maxLeverage = leverage
            leverage_seekbar.max = leverage.toInt()
            leverage_numbers_last.text = "x" + BigDecimal(leverage.toString()).formatAsCurrency()
        }

        // Zero or null hides every leverage control and resets the stored leverage to 0.0; any
        // other value shows them all again.
        if (leverage == null || leverage == 0.0) {
            leverage_title.visibility = View.GONE
            leverage_seekbar.visibility = View.GONE
            leverage_lines.visibility = View.GONE
            leverage_numbers.visibility = View.GONE
            leverage_input.visibility = View.GONE
            this.leverage = 0.0
        } else {
            leverage_title.visibility = View.VISIBLE
            leverage_seekbar.visibility = View.VISIBLE
            leverage_lines.visibility = View.VISIBLE
            leverage_numbers.visibility = View.VISIBLE
            leverage_input.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the form first and stores the model last. Setting texts and switches fires their
     * listeners, but on the first call editModel is still null, so they only change visibility and
     * do not write back or call updateEditModel.
     */
    override fun setSettings(editModel: EditBenderRobotModel) {

        nameEt.setText(editModel.name)
        // The Double's text passes through BigDecimal before display, so 1.0E-5 shows as 0.000010.
        editModel.firstOrderVolume?.toDouble()?.let { firstOrderVolumeEt.setText(BigDecimal(it.toString()).toString()) }
        editModel.extraOrderMaxNumber?.toInt()?.let { extraOrderMaxNumberEt.setText(it.toString()) }
        editModel.takeProfitPercent?.toDouble()?.let { takeProfitPercentEt.setText(BigDecimal(it.toString()).toString()) }
        val maxOrderPrice = editModel.maxOrderPrice
        // Whatever getStrategyName returns, exactly one of the two price layouts is hidden here,
        // and neither is shown again except by the two strategy names below.
        if (!editModel.getStrategyName(editModel.strategyName)) {
            maxOrderPriceLayout.visibility = View.GONE
        }
        maxOrderPrice?.let { max ->
            maxOrderPriceEt.setText(max.toString())
        }
        val minOrderPrice = editModel.minOrderPrice
        if (editModel.getStrategyName(editModel.strategyName)) {
            minOrderPriceLayout.visibility = View.GONE
        }
        minOrderPrice?.let { min ->
            minOrderPriceEt.setText(min.toString())
        }
        // The names "Santa1" and "Santa1s" override the check above and force which price layout
        // stays visible.
        if (editModel.strategyName == "Santa1") {
            minOrderPriceLayout.visibility = View.GONE
            maxOrderPriceLayout.visibility = View.VISIBLE
        }
        if (editModel.strategyName == "Santa1s") {
            maxOrderPriceLayout.visibility = View.GONE
            minOrderPriceLayout.visibility = View.VISIBLE
        }
        // Offset and trailing percents are shown from the Double's own text, without the
        // BigDecimal step.
        editModel.extraOrderOffsetPercent?.toDouble()?.let { extraOrderOffsetPercentEt.setText(it.toString()) }
        editModel.extraOrderVolume?.toDouble()?.let { extraOrderVolumeEt.setText(BigDecimal(it.toString()).toString()) }
        editModel.trailingTakeProfitPercent?.toDouble()?.let { trailingTakeProfitPercentEt.setText(it.toString()) }
        // Changing isChecked runs the stop loss listener, which shows or hides the value field and
        // option rows.
        editModel.isStopLossOn?.let { stopLossSwitch.isChecked = it }
        editModel.stopLossValue?.let { stopLossValueEt.setText(it.toString()) }
        // Order matters: checking the switch runs its listener, which writes "1.05" into the
        // field, and the next block then replaces that with the model's martingaleD if it lies in
        // range.
        martingaleSwitch.isChecked = editModel.showMartingale == "true"
        editModel.martingaleD?.let { d ->
            if (1.05 <= d && d <= 2.0) {
                martingaleEt.setText(editModel.martingaleD.toString())
            } else {
                martingaleSwitch.isChecked = false
                editModel.showMartingale = "false"
            }
        }
        // Null leaves the flag and icon as they were; true and false set both.
        editModel.isStopLossTrailing?.let { value ->
            isTrailingStopLossOn = value
            if (!isTrailingStopLossOn) {
                trailingStopLossCheckbox.setImageDrawable(null)
            } else {
                trailingStopLossCheckbox.setImageResource(R.drawable.ic_checkbox)
            }
        }
        editModel.restartAfterStopLoss?.let { value ->
            isContinueAfterStopLossOn = value
            if (!isContinueAfterStopLossOn) {
                continueAfterStopLossCheckbox.setImageDrawable(null)
            } else {
                continueAfterStopLossCheckbox.setImageResource(R.drawable.ic_checkbox)
            }
        }

        // Assigned only now, so listeners fired above did not use this model.
        this.editModel = editModel
    }

    override fun enableTrailingTakeProfit() {
        trailingTakeProfitPercentLayout.visibility = View.VISIBLE
    }

    override fun showMacdRsiBolinger() {
        macdSwitch.visibility = View.VISIBLE
        rsiSwitch.visibility = View.VISIBLE
        bolingerSwitch.visibility = View.VISIBLE
    }

    /**
     * Checking a switch here runs its listener, which unchecks the other two, so setMacd(true)
     * also clears RSI and Bollinger; once editModel is set, the three flags are written too.
     */
    override fun setMacd(macd: Boolean) {
        macdSwitch.isChecked = macd
    }

    override fun setRsi(rsi: Boolean) {
        rsiSwitch.isChecked = rsi
    }

    override fun setBolinger(bolinger: Boolean) {
        bolingerSwitch.isChecked = bolinger
    }

    override fun pop() {
        router.popCurrentController()
    }

    override fun showError(error: String) {
        // The !! throws if the controller is not attached to an activity.
        activity!!.let {
            AlertDialog.Builder(it)
                    .setTitle("Error")
                    .setMessage(error)
                    .setNegativeButton("Close") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show().window?.setBackgroundDrawable(ColorDrawable(R.color.background_alert_dialog.toColor()))
        }
    }

    override fun hideMartingale() {
        martingaleSwitch.visibility = View.GONE
        martingaleLayout.visibility = View.GONE
    }

    /**
     * Only one volume field stays visible here, and the extra order field's hint becomes "Order
     * volume".
     */
    override fun hideExtraOrderVolume() {
        firstOrderVolumeLayout.visibility = View.GONE
        extraOrderVolumeEt.hint = "Order volume"
    }

    override fun hideTrailingTP() {
        trailingTakeProfitPercentLayout.visibility = View.GONE
    }

    /**
     * The extra order volume field is hidden, and a second watcher on the first order volume field
     * writes the same parsed number into extraOrderVolume. Each edit there then sets both volumes
     * and calls updateEditModel once per watcher.
     */
    override fun hideEOForFutures() {
        extraOrderVolumeEt.visibility = View.GONE
        firstOrderVolumeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    editModel?.extraOrderVolume = s.toString().toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter.updateEditModel(editModel ?: return)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

}
