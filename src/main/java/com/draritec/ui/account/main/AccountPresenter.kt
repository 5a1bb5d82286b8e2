/*
 * Loads the current plan once, when the first view attaches, and pushes the balance, bot counts,
 * plan name and ending date to the view state. It also signs out and fetches a Telegram link on
 * demand. The loaded plan is kept so that a later subscription-screen request can pass it on.
 * Requests are added to BasePresenter's disposable, and failures go to handleError.
 */
package com.draritec.ui.account.main

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.Storage
import com.draritec.data.model.PlanResponse
import com.draritec.data.repository.ProfileRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@InjectViewState
class AccountPresenter : BasePresenter<AccountView>() {

    /**
     * Null until the first plan request succeeds with a non-null response; onMySubscriptionClick
     * passes on whatever is stored here.
     */
    private var plan: PlanResponse? = null
    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposable += ProfileRepositoryProvider.instance.getCurrentPlan()
            .addSchedulers()
            .doOnSubscribe { viewState.showHeaderLoading() }
            .doAfterTerminate { viewState.hideHeaderLoading() }
            .subscribe({ plan ->
                this.plan = plan
                plan?.balance?.let {
                    viewState.showBalance(it)
                }
                // The bots line is sent only when the active count is present; a missing allowed
                // count also reaches the view as null.
                plan?.bots?.active?.let { active ->
                    viewState.showBotsAmount(
                        active,
                        // an allowed count of Long.MAX_VALUE is passed on as null
                        plan.bots?.allowed?.let {
                            if (it == Long.MAX_VALUE) {
                                null
                            } else {
                                plan.bots?.allowed
                            }
                        }
                    )
                }
                viewState.showPlanName("${plan?.tariff?.title} Plan")
                // Only a title that exactly equals Free skips the ending date; a null title still
                // takes the date branch.
                val planEnding = if (plan?.tariff?.title != "Free") {
                    // Parses the server's yyyy-MM-dd HH:mm:ss text and reformats it in US medium
                    // date style; runCatching turns a parse failure into a null date instead of an
                    // error.
                    plan?.tariff?.expiredAt?.let { runCatching { dateFormat.format(serverDateFormat.parse(it)) }.getOrNull() }
                } else {
                    null
                }
                viewState.showPlanEnding(
                    planEnding
                )
            }, {
                handleError(it)
            })
    }

    fun signOut() {
        Storage.removeApiToken()
        Storage.removeSecretKey()
        // The pin settings are reset along with the token and secret key, before the view is told
        // that sign-out has finished.
        Prefs().isSetupPinpadShowed = false
        Prefs().pincode = ""
        Prefs().isPincodeEnabled = false
        viewState.onSignedOut()
    }

    fun onTelegramBotClick() {
        disposable += ProfileRepositoryProvider.instance.getTelegramLink()
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doAfterTerminate { viewState.hideLoading() }
            .subscribe({
                it?.link?.let {
                    viewState.openLink(it)
                }
                // Content is shown even when the response carries no link.
                viewState.showContent()
            }, {
                handleError(it)
            })
    }

    fun onMySubscriptionClick() {
        viewState.showMySubscriptionScreen(plan)
    }
}
