/*
 * Loads one bot's settings into an editable model, shows them, and sends the edited model back to
 * the server. onFirstViewAttach picks the bot kind from which field of the wrapper is set and
 * copies that bot's strategy values into editModel. It then starts a leverage lookup for futures
 * bots and a plan lookup that may enable trailing take profit, and hands editModel to the view.
 * The view swaps in its edited copy through updateEditModel, and pushDataToServer sends it to the
 * endpoint matching botType. On success the other bot screens are refreshed and the view is
 * popped; server field errors become one message through parseErrors and getErrorStrings.
 */
package com.draritec.ui.benderbot.botsettings.editBotSettings

import com.arellomobile.mvp.InjectViewState
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.model.EditBenderRobotModel
import com.draritec.data.model.EditBotErrorModel
import com.draritec.data.model.Errors
import com.draritec.data.model.PlanResponse
import com.draritec.data.model.StopLossType
import com.draritec.data.model.benderrobotmodel.BenderRobotModel
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.benderbot.botdetails.dcabotdetails.DcaBotDetailPresenter
import com.draritec.ui.benderbot.botdetails.futurebotdetails.FutureBotDetailPresenter
import com.draritec.ui.benderbot.botdetails.gridbotdetails.GridBotDetailPresenter
import com.draritec.ui.benderbot.botsettings.dcabotsettings.DcaBotSettingsPresenter
import com.draritec.ui.benderbot.botsettings.futurebotsettings.FutureBotSettingsPresenter
import com.draritec.ui.benderbot.botsettings.gridbotsettings.GridBotSettingsPresenter
import com.draritec.ui.dcabots.DcaBotsPresenter
import com.draritec.ui.futuresBots.FuturesBotsPresenter
import com.draritec.ui.gridbots.GridBotsPresenter
import io.reactivex.rxkotlin.plusAssign

/**
 * Expects the wrapper to carry a dca, grid or futures bot. The futures branch is taken whenever
 * both dca and grid are null.
 */
@InjectViewState
class EditBotSettingsPresenter(private val botModel: BenderRobotModel) :
    BasePresenter<EditBotSettingsView>() {

    /**
     * Holds the typed bot model chosen in onFirstViewAttach. It is typed Any, so readers must cast
     * it to DcaRobotModel, GridRobotModel or FuturesRobotModel.
     */
    var bot: Any? = null
    /**
     * Stays null until onFirstViewAttach runs. While it is null, pushDataToServer takes its empty
     * null branch and sends nothing.
     */
    var botType: BOTTYPE? = null
    /**
     * Set by the getCurrentPlan result and read inside the nested getPlans callback to find the
     * matching tariff.
     */
    private var plan: PlanResponse? = null

    /**
     * This is the one model shown to the view and sent by pushDataToServer. updateEditModel
     * replaces the whole reference, so a push sends whatever object the view passed last.
     */
    var editModel = EditBenderRobotModel()

    /**
     * Runs on the first attach and fills botType, bot and editModel before pushDataToServer can
     * send anything.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()


        // The order of the checks matters: if a wrapper had both dca and grid set, it would be
        // treated as DCA.
        when {
            botModel.dca != null -> {
                botType = BOTTYPE.DCA
                bot = botModel.dca as DcaRobotModel
                viewState.hideEOForFutures()
                with(editModel) {
                    robotId = botModel.dca?.id.toString()

                    name = botModel.dca?.name

                    val dcaModel = botModel.dca?.config?.strategy
                    // The quote volume wins over the base volume here, while extraOrderVolume
                    // below takes base first and quote second.
                    firstOrderVolume =
                        dcaModel?.firstOrderVolumeQuote ?: dcaModel?.firstOrderVolumeBase
                    takeProfitPercent = dcaModel?.takeProfitPercent
                    extraOrderMaxNumber = dcaModel?.extraOrderMaxNumber
                    maxOrderPrice = dcaModel?.maxOrderPrice
                    minOrderPrice = dcaModel?.minOrderPrice

                    extraOrderOffsetPercent = dcaModel?.extraOrderOffsetPercent
                    extraOrderVolume =
                        dcaModel?.extraOrderVolumeBase ?: dcaModel?.extraOrderVolumeQuote
                    trailingTakeProfitPercent = dcaModel?.trailingTakeProfitPercent

                    val stopLossFull = dcaModel?.stopLoss
                    // Stop loss counts as on whenever a stopLoss object exists, whatever its value
                    // is.
                    isStopLossOn = stopLossFull != null
                    stopLossValue = dcaModel?.stopLoss?.value?.toDouble()
                    // This becomes the string "true" only for a martingale between 1.05 and 2.0
                    // inclusive. For example, 1.5 gives "true", while 2.5 or a missing martingale
                    // makes takeIf yield null and gives "false".
                    showMartingale = (dcaModel?.martingale?.takeIf {
                        it.toDouble() in (1.05..2.0)
                    } != null).toString()
                    martingaleD = dcaModel?.martingale
                    strategyName = dcaModel?.name
                    // When stopLoss is absent, null is not TRAILING, so this is false rather than
                    // null.
                    isStopLossTrailing = stopLossFull?.type == StopLossType.TRAILING
                    restartAfterStopLoss = stopLossFull?.restart
                }

            }
            botModel.grid != null -> {
                botType = BOTTYPE.GRID
                bot = botModel.grid as GridRobotModel

                with(editModel) {
                    botModel.grid?.let {
                        robotId = it.id.toString()

                        name = it.name

                        val gridModel = it.config?.strategy
                        firstOrderVolume = gridModel?.firstOrderVolume
                        takeProfitPercent = gridModel?.takeProfitPercent
                        extraOrderMaxNumber = gridModel?.extraOrderMaxNumber
                        maxOrderPrice = gridModel?.maxOrderPrice
                        minOrderPrice = gridModel?.minOrderPrice

                        extraOrderOffsetPercent = gridModel?.extraOrderOffsetPercent
                        extraOrderVolume = gridModel?.extraOrderVolume
                        trailingTakeProfitPercent = gridModel?.trailingTakeProfitPercent

                        val stopLossFull = gridModel?.stopLoss
                        isStopLossOn = stopLossFull != null
                        stopLossValue = gridModel?.stopLoss?.value?.toDouble()
                        showMartingale = (gridModel?.martingale?.takeIf {
                            it.toDouble() in (1.05..2.0)
                        } != null).toString()
                        martingaleD = gridModel?.martingale
                        strategyName = gridModel?.name
                        isStopLossTrailing = stopLossFull?.type == StopLossType.TRAILING
                        restartAfterStopLoss = stopLossFull?.restart
                    }
                }

                // Grid bots hide the martingale and trailing take profit controls. DCA and futures
                // bots instead call hideEOForFutures.
                viewState.hideMartingale()
                viewState.hideTrailingTP()
            }
            else -> {
                botType = BOTTYPE.FUTURES
                bot = botModel.futures as FuturesRobotModel

                viewState.hideEOForFutures()

                with(editModel) {
                    botModel.futures?.let {
                        robotId = it.id.toString()

                        name = it.name

                        val futureModel = it.config?.strategy
                        firstOrderVolume =
                            futureModel?.firstOrderVolumeQuote
                                ?: futureModel?.firstOrderVolumeBase
                        takeProfitPercent = futureModel?.takeProfitPercent
                        extraOrderMaxNumber = futureModel?.extraOrderMaxNumber
                        maxOrderPrice = futureModel?.maxOrderPrice
                        minOrderPrice = futureModel?.minOrderPrice

                        extraOrderOffsetPercent = futureModel?.extraOrderOffsetPercent
                        extraOrderVolume =
                            futureModel?.extraOrderVolumeBase
                                ?: futureModel?.extraOrderVolumeQuote
                        trailingTakeProfitPercent = futureModel?.trailingTakeProfitPercent

                        val stopLossFull = futureModel?.stopLoss
                        // Unlike DCA and grid, futures take the on flag from isCycle, so a present
                        // stop loss with isCycle false counts as off, and an absent one leaves it
                        // null.
                        isStopLossOn = stopLossFull?.isCycle
                        stopLossValue = futureModel?.stopLoss?.value?.toDouble()
                        showMartingale = (futureModel?.martingale?.takeIf {
                            it.toDouble() in (1.05..2.0)
                        } != null).toString()
                        martingaleD = futureModel?.martingale
                        strategyName = futureModel?.name
                        isStopLossTrailing = stopLossFull?.type == StopLossType.TRAILING
                        leverage =
                            futureModel?.leverage
                        restartAfterStopLoss = stopLossFull?.restart
                        val access_id = it.access_id
                        val bender_instrument_id = it.bender_instrument_id
                        // The leverage lookup runs only when both ids are known. Otherwise the
                        // view gets no maximum leverage, and enableLeverage keeps whatever value
                        // the model already had.
                        if (access_id != null && bender_instrument_id != null) {
                            disposable += BotsRepositoryProvider.getInstance()
                                .getLeverage(access_id, bender_instrument_id)
                                .addSchedulers()
                                .subscribe({
                                    // A non-null result turns leverage on and shows both the
                                    // current and the maximum value. The qualified this@ reads the
                                    // presenter's editModel at callback time, which may already be
                                    // a model the view passed in through updateEditModel.
                                    if (it != null) {
                                        val maximumLeverage = it.maxLeverage
                                        this@EditBotSettingsPresenter.editModel.enableLeverage = true
                                        viewState.setCurrentLeverage(this@EditBotSettingsPresenter.editModel.leverage)
                                        viewState.setMaximumLeverage(maximumLeverage)
                                    } else {
                                        viewState.setMaximumLeverage(null)
                                    }
                                }, { handleError(it) })
                        }
                    }
                }
            }
        }


        // The loading indicator is shown when the current plan request starts and hidden when the
        // inner getPlans request ends. Errors from getPlans are ignored by its empty handler.
        disposable += ProfileRepositoryProvider.getInstance()
            .getCurrentPlan()
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .subscribe({
                plan = it
                disposable += ProfileRepositoryProvider.getInstance()
                    .getPlans()
                    .addSchedulers()
                    .doAfterTerminate { viewState.hideLoading() }
                    .subscribe({
                        // The current plan's tariff id is converted to Int and compared with each
                        // plan id to find the full plan description.
                        val chPlan = it?.firstOrNull { it?.id == plan?.tariff?.id?.toInt() }
                        chPlan?.let { plan ->
                            val tpTrl =
                                plan.functionalFeatures?.bender?.extraFields?.firstOrNull { it.toLowerCase().contains("trailingtakeprofit") }
                            tpTrl?.let {
                                if (botType != BOTTYPE.GRID) {
                                    viewState.enableTrailingTakeProfit()
                                }
                            }
                        }
                    }, {})
            }, {
                handleError(it)
            })

        // This runs synchronously with the values copied above, before either request answers.
        // Leverage and trailing take profit reach the view later through their own calls.
        viewState.setSettings(editModel)
    }

    /**
     * The reference is stored as given, so later changes the view makes to that object also change
     * what gets sent.
     */
    fun updateEditModel(editModel: EditBenderRobotModel) {
        this.editModel = editModel
    }

    fun pushDataToServer() {

        // A zero price is sent as null, meaning unset. For example, maxOrderPrice 0.0 becomes null
        // while 0.5 is kept.
        if (editModel.maxOrderPrice == 0.0)
            editModel.maxOrderPrice = null

        if (editModel.minOrderPrice == 0.0)
            editModel.minOrderPrice = null

        // The string martingale sent to the server is rebuilt from martingaleD. When martingaleD
        // is null, the old string value is left as it is.
        if (editModel.martingaleD != null) editModel.martingale = editModel.martingaleD?.toString()

        // Each bot kind has its own endpoint, but the success and error handling is the same in
        // every branch.
        when (botType) {
            BOTTYPE.GRID -> {
                disposable += BotsRepositoryProvider.getInstance()
                    .editGrid(editModel)
                    .addSchedulers()
                    .subscribe(
                        {
                            // Only an explicit success of true refreshes the screens and closes
                            // the view. A false or null success leaves the screen open with no
                            // message.
                            if (it?.success == true) {
                                updateScreens()
                                viewState.pop()
                            }
                        }
                    ) {
                        // For an ApiException, the response body is parsed into field errors and
                        // the first message is shown. A body that cannot be parsed shows an empty
                        // string. Other failures go to handleError.
                        if (it is ApiException) {
                            val errStr = parseErrors(it.fullBody)
                            viewState.showError(errStr?.let { getErrorStrings(it) } ?: "")
                        } else {
                            handleError(it)
                        }
                    }
            }
            BOTTYPE.DCA -> {
                disposable += BotsRepositoryProvider.getInstance()
                    .editDca(editModel)
                    .addSchedulers()
                    .subscribe(
                        {
                            if (it?.success == true) {
                                updateScreens()
                                viewState.pop()
                            }
                        }
                    ) {
                        if (it is ApiException) {
                            val errStr = parseErrors(it.fullBody)
                            viewState.showError(errStr?.let { getErrorStrings(it) } ?: "")
                        } else {
                            handleError(it)
                        }
                    }
            }
            // Futures bots are sent through editDcaF, with the same result handling as the grid
            // and DCA branches.
            BOTTYPE.FUTURES -> {
                disposable += BotsRepositoryProvider.getInstance()
                    .editDcaF(editModel)
                    .addSchedulers()
                    .subscribe(
                        {
                            if (it?.success == true) {
                                updateScreens()
                                viewState.pop()
                            }
                        }
                    ) {
                        if (it is ApiException) {
                            val errStr = parseErrors(it.fullBody)
                            viewState.showError(errStr?.let { getErrorStrings(it) } ?: "")
                        } else {
                            handleError(it)
                        }
                    }
            }
            null -> {}
        }
    }

    /**
     * Notifies all nine static listeners whatever the bot kind is, so every settings, list and
     * detail screen that is registered reloads. Any listener that is null is skipped.
     */
    private fun updateScreens() {
        DcaBotSettingsPresenter.listener?.onUpdate()
        GridBotSettingsPresenter.listener?.onUpdate()
        FutureBotSettingsPresenter.listener?.onUpdate()

        GridBotsPresenter.listener?.onUpdate()
        DcaBotsPresenter.listener?.onUpdate()
        FuturesBotsPresenter.listener?.onUpdate()

        GridBotDetailPresenter.listener?.onUpdate()
        DcaBotDetailPresenter.listener?.onUpdate()
        FutureBotDetailPresenter.listener?.onUpdate()

    }

    /**
     * Set once in onFirstViewAttach, this selects the endpoint used by pushDataToServer and
     * whether trailing take profit may be enabled.
     */
    enum class BOTTYPE {
        GRID,
        DCA,
        FUTURES
    }

    /** The field errors of an error body; an empty, null or non-JSON body gives null. */
    private fun parseErrors(body: String?): Errors? = try {
        Gson().fromJson(body, EditBotErrorModel::class.java)?.errors
    } catch (e: JsonParseException) {
        null
    }

    /**
     * Returns the first message of the first non-null field, checked in a fixed order from robotId
     * through rsi, and an empty string when every field is null. For example, if both name and
     * takeProfitPercent have errors, only name's first message is returned.
     */
    fun getErrorStrings(errs: Errors): String {
        return errs.robotId?.let { "" + it.first() }
            ?: (errs.name?.let { "" + it.first() }
                ?: (errs.firstOrderVolume?.let { "" + it.first() }
                    ?: (errs.takeProfitPercent?.let { "" + it.first() }
                        ?: (errs.extraOrderMaxNumber?.let { "" + it.first() }
                            ?: (errs.maxOrderPrice?.let { "" + it.first() }
                                ?: (errs.minOrderPrice?.let { "" + it.first() }
                                    ?: (errs.extraOrderOffsetPercent?.let { "" + it.first() }
                                        ?: (errs.extraOrderVolume?.let { "" + it.first() }
                                            ?: (errs.trailingTakeProfitPercent?.let { "" + it.first() }
                                                ?: (errs.isStopLossOn?.let { "" + it.first() }
                                                    ?: (errs.stopLossValue?.let {
                                                        "" + it.first()
                                                    }
                                                        ?: (errs.showMartingale?.let {
                                                            "" + it.first()
                                                        }
                                                            ?: (errs.martingale?.let {
                                                                "" + it.first()
                                                            }
                                                                ?: errs.bollinger?.let {
                                                                    "" + it.first()
                                                                }
                                                                ?: errs.macd?.let {
                                                                    "" + it.first()
                                                                }
                                                                ?: errs.rsi?.let { "" + it.first() }
                                                                ?: "")))))))))))
            ))
    }
}
