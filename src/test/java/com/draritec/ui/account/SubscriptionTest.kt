/*
 * Checks the subscription screens for three cases: a paid plan ending a year from now, a free plan
 * with no end date, and a new user's trial. Each test opens My subscription from the Account menu
 * and then the plans list. Expected dates are built with inDays, so they follow the current clock.
 */
package com.draritec.ui.account

import android.view.View
import com.draritec.R
import com.draritec.stub.BackendStub
import com.draritec.stub.put
import com.draritec.stub.s
import com.draritec.ui.account.changeplan.ChangePlanController
import com.draritec.ui.account.plans.SubscriptionPlansController
import com.draritec.ui.account.subscription.MySubscriptionController
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class SubscriptionTest : AccountScreens() {

    /**
     * inDays formats now plus days × 86,400,000 ms as a medium US date; for example, inDays(14) is
     * the date two weeks ahead. The Long literal makes the product a Long, so larger day counts do
     * not overflow Int.
     */
    private fun inDays(days: Int) =
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(Date(System.currentTimeMillis() + days * 86_400_000L))

    private fun openSubscription(planName: String) {
        // Waiting for the plan name on the menu ensures the account data has loaded before the
        // subscription screen opens.
        waitForText(planName)
        click(R.id.clickableAreaMySubscription)
        waitFor<MySubscriptionController>()
    }

    @Test
    fun subscriptionShowsPlanAndEndDateThenPlansAndChangePlan() {
        openAccount()
        openSubscription("Maximum Plan")
        assertEquals("MAXIMUM", text(R.id.currentPlan))
        assertEquals(inDays(365), text(R.id.activeUntil))
        // A plan with an end date hides the status row.
        assertEquals(View.GONE, view<View>(R.id.statusLayout).visibility)

        click(R.id.seePlansLayout)
        waitFor<SubscriptionPlansController>()
        assertEquals("Ending on ${inDays(365)}", text(R.id.maximumText))
        assertEquals(View.GONE, view<View>(R.id.basicText).visibility)

        // Tapping the plan card's content opens the change-plan screen.
        click(R.id.content)
        waitFor<ChangePlanController>()
        assertEquals("You can change your plan by visiting the web portal.", text(R.id.description))
        click(R.id.description)
        // The description opens the web portal through an intent handed to the system.
        assertEquals("https://company.example", nextIntent()!!.dataString)
        click(R.id.okay)
        waitFor<SubscriptionPlansController>()
    }

    @Test
    fun freePlanIsEndless() {
        // Alice moved to the Free plan, which has no end date.
        BackendStub.store.users.first { it.s("email") == "alice@example.com" }.put("plan_id", 1).remove("plan_expires")
        openAccount()
        waitForText("Free Plan")
        // With plan_expires removed, the menu shows the infinity sign in place of a date.
        assertEquals("∞", text(R.id.planEndingOn))
        openSubscription("Free Plan")
        assertEquals("Endless", text(R.id.status))
        // An endless plan shows its status and hides the active-until row.
        assertEquals(View.GONE, view<View>(R.id.activeUntilLayout).visibility)
        click(R.id.seePlansLayout)
        waitFor<SubscriptionPlansController>()
        // The free plan's card reads Endless where a date would go.
        assertEquals("Ending on Endless", text(R.id.freeText))
    }

    @Test
    fun newUsersTrialShowsItsEndOnTheMaximumCard() {
        openAccount(signUp())
        openSubscription("Trial Plan")
        assertEquals("TRIAL", text(R.id.currentPlan))
        assertEquals(inDays(14), text(R.id.activeUntil))
        click(R.id.seePlansLayout)
        waitFor<SubscriptionPlansController>()
        // The trial's end date, 14 days after sign-up, appears on the maximum plan's card.
        assertEquals("Free trial ending on ${inDays(14)}", text(R.id.maximumText))
    }
}
