/*
 * Builds the account screen and routes its taps. Most rows push another controller onto the parent
 * controller's router with horizontal transitions. Sign-out, the Telegram bot row and the
 * subscription row go through the injected presenter instead, which answers by calling the
 * AccountView methods implemented here. The presenter also fills the plan header, switching
 * between a loading indicator and the header, then setting the name, bot counts, balance and end
 * date. The pincode switch is tied to the pincode flag in Prefs and snaps back to that value after
 * every user toggle.
 */
package com.draritec.ui.account.main

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.formatAsUsd
import com.draritec.setSafeOnClickListener
import com.draritec.startBrowser
import com.draritec.toColor
import com.draritec.data.model.PlanResponse
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.ui.account.ShareUtil
import com.draritec.ui.account.exchanges.ExchangesController
import com.draritec.ui.account.sub.sub.password.EditPasswordController
import com.draritec.ui.account.subscription.MySubscriptionController
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.base.BaseController
import com.draritec.ui.mybots.MyBotsController
import com.draritec.ui.pincode.pincodeoff.PincodeOffController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import java.math.BigDecimal
import kotlinx.android.synthetic.main.controller_account.*
import org.jetbrains.anko.append

class AccountController : BaseController(), AccountView {

    override val layoutRes: Int = R.layout.controller_account

    /**
     * Set by the MVP library's presenter injection; because it is lateinit, reading it before
     * injection throws.
     */
    @InjectPresenter
    lateinit var presenter: AccountPresenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        clickableAreaSignout.setSafeOnClickListener {
            presenter.signOut()
        }

        clickableAreaDetails.setSafeOnClickListener {
            showDetails()
        }
        clickableDCABotsOld.setSafeOnClickListener {
            showOldBots()
            // Records in Prefs that the old-bots tooltip dot has been seen, then hides the dot on
            // the current view too.
            Prefs().isTooltipDotDeclared = true
            tooltip_old_dca_dot.visibility = View.GONE
        }

        clickableAreaTelegramBot.setSafeOnClickListener {
            presenter.onTelegramBotClick()
        }

        clickableAreaRate.setSafeOnClickListener {
            startBrowser("https://play.google.com/store/apps/details?id=com.draritec")
            Analytic.event(AnalyticsAction.RATE_US_ANDROID)
        }

        clickableAreaPolicy.setSafeOnClickListener {
            startBrowser("https://appvendor.example/en/privacy")
        }

        clickableAreaFeedback.setSafeOnClickListener {
            ShareUtil.sendEmail()
        }

        clickableAreaExchanges.setSafeOnClickListener {
            showExchangesScreen()
        }

        clickableAreaMySubscription.setSafeOnClickListener {
            presenter.onMySubscriptionClick()
        }

        // The version label joins two string resources around a fixed version literal.
        profileVersion.text = asString(R.string.controller_account_app_version) +
                " 3.1.5 " +
                asString(R.string.controller_account_beta)

        toolbar.title = "Account details"

        // The switch always reflects the stored setting; the pincode screens are what change it
        pinSwitch.isChecked = Prefs().isPincodeEnabled
        pinSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // Resetting the switch to the stored setting below fires this listener again; that call opens nothing.
            if (isChecked == Prefs().isPincodeEnabled) return@setOnCheckedChangeListener
            if (isChecked) {
                parentController!!.router.pushController(
                    RouterTransaction.with(PincodeController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )

                // Turning the switch on opens the setup screen, then forces the stored flag to
                // false and resets the switch to match. Example: the user flips it on, so
                // isChecked is true and the stored flag is false. The setup screen is pushed,
                // false is stored and the switch is unchecked. That fires the listener with false
                // == false, so it returns early.
                Prefs().isPincodeEnabled = false
                pinSwitch.isChecked = Prefs().isPincodeEnabled
            }
            else {
                parentController!!.router.pushController(
                    RouterTransaction.with(PincodeOffController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
                // Turning the switch off leaves the stored flag unchanged, normally true, so the
                // switch goes back on until PincodeOffController changes the flag.
                pinSwitch.isChecked = Prefs().isPincodeEnabled
            }
        }

    }

    override fun onSignedOut() {
        // setRoot replaces the whole back stack with onboarding, so Back cannot return to the
        // signed-in screens.
        parentController!!.router.setRoot(
            RouterTransaction.with(OnboardingController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    private fun showOldBots() {
        parentController!!.router.pushController(RouterTransaction.with(MyBotsController())
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }

    private fun showDetails() {
        // The safe calls skip the push when there is no parent. The `!!` pushes elsewhere in this
        // class throw in that case.
        parentController?.router?.pushController(RouterTransaction.with(EditPasswordController())
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }


    override fun openLink(link: String) {
        // Opens the link in whatever app handles ACTION_VIEW for that URI.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(browserIntent)
    }

    override fun showHeaderLoading() {
        planHeaderLoading.visibility = View.VISIBLE
        // INVISIBLE keeps the header's space reserved while loading. In hideHeaderLoading the
        // spinner goes GONE and the header shows again.
        planHeader.visibility = View.INVISIBLE
    }

    override fun hideHeaderLoading() {
        planHeaderLoading.visibility = View.GONE
        planHeader.visibility = View.VISIBLE
    }

    override fun showPlanName(name: String) {
        planName.text = name
    }

    /**
     * Builds "Bots: <active> / <available>" with only the active count coloured white. For
     * example, active 3 and available 10 gives "Bots: 3 / 10". With available null it gives "Bots:
     * 3 / ∞".
     */
    override fun showBotsAmount(active: Long, available: Long?) {
        val activeBots = active.toString()
        val availableBots = available?.toString() ?: "∞"

        val prefix = "Bots: "
        val divider = " / "

        val edited = SpannableStringBuilder("$prefix")
        // This append overload applies the span only to the text being added.
        edited.append(activeBots, ForegroundColorSpan(toColor(R.color.white)))
        edited.append(divider)
            .append(availableBots)

        // Enlarge the trailing infinity sign
        if (available == null) edited.setSpan(
            RelativeSizeSpan(1.3f),
            edited.length - 1,
            edited.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        planBotsAmount.text = edited
    }

    override fun showBalance(balance: BigDecimal) {
        planBalance.text = balance.formatAsUsd()
    }

    /**
     * A null date means no end date: "∞" is shown at 14sp, while an actual date string is shown
     * smaller at 10sp.
     */
    override fun showPlanEnding(date: String?) {
        planEndingOn.text = date ?: "∞"
        if (date == null) {
            planEndingOn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            planEndingOn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        }
    }

    override fun showMySubscriptionScreen(plan: PlanResponse?) {
        // The plan is passed to the subscription screen as received, including null.
        parentController!!.router.pushController(
            RouterTransaction.with(MySubscriptionController(plan))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showError(error: String) {
        planHeader.visibility = View.INVISIBLE
    }

    private fun showExchangesScreen() {
        // Pushes the exchanges screen onto the parent's router. Like showDetails, this does
        // nothing when there is no parent.
        parentController?.router?.pushController(
            RouterTransaction.with(ExchangesController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }
}
