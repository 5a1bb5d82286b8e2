/*
 * Loads plan-dependent options for the bot-template screen when its first view attaches, and
 * reports them through view-state calls. The current plan is fetched first. Only after it arrives
 * is the plan list fetched and matched against it, so those two requests run in sequence. Every
 * subscription is added to the shared disposable, and every failure goes to handleError.
 */
package com.draritec.ui.starttrading.selecttemplate

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.PlanResponse
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.ui.base.BasePresenter

import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

@InjectViewState
class SelectBotTemplatePresenter(
    val accessId: Long,
    val instrumentId: Int,
    val creatingFrom: Int
) : BasePresenter<SelectBotTemplateView>() {

    var selectedStrategy = true
    private var plan: PlanResponse? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposable += ProfileRepositoryProvider.instance.getCurrentPlan()
            .addSchedulers()
            .subscribe({ plan ->
                if (plan.tariff?.title != "Maximum") viewState.setFuturesDisabled()
                // Stored before getPlans starts, so the nested callback can match against it.
                this.plan = plan
                disposable += ProfileRepositoryProvider.instance.getPlans()
                    .addSchedulers()
                    .subscribe({
                        var similarityExtra: String? = null
                        // The tariff id is converted with toInt before it is compared with each
                        // listed plan's id.
                        val filteredPlanList = it?.find { plan -> plan?.id == this.plan?.tariff?.id?.toInt() }
                        if (filteredPlanList != null) {
                            // This is a case-insensitive substring test, so extra fields such as
                            // "TrailingTakeProfit" or "trailingTakeProfitPercent" both count.
                            similarityExtra = filteredPlanList.functionalFeatures?.bender?.extraFields?.find { plan -> plan.lowercase(Locale.getDefault()).contains("trailingtakeprofit") }
                        }

                        // Only creation modes 1 and 3 enable the option, even when the plan offers
                        // it.
                        if (similarityExtra != null && (creatingFrom == 1 || creatingFrom == 3)) {
                            viewState.enableTrailingTakeProfit()
                        }
                    }, { handleError(it) })
            }, { handleError(it) })

        // Mode 3 also loads the leverage cap for this access and instrument. This request is not
        // chained to the plan requests.
        if (creatingFrom == 3) {
            disposable += BotsRepositoryProvider.instance.getLeverage(accessId.toInt(), instrumentId)
                .addSchedulers()
                .subscribe({
                    viewState.setMaximumLeverage(it?.maxLeverage)
                }, { handleError(it) })
        }
    }

    fun getWalletAddress(accessId: Int, instrumentName: String) {
        // Only errors are acted on; a successful result is not passed to the view.
        disposable += ExchangeRepositoryProvider.instance.getWalletAddress(accessId, instrumentName)
            .addSchedulers()
            .subscribe({}, { handleError(it) })
    }
}
