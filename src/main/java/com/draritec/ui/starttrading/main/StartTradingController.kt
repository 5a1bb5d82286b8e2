/*
 * Shows the start-trading screen and routes its two choices. The letsgo button sets a Prefs flag
 * and pushes exchange selection onto the stack with horizontal transitions, so going back returns
 * to this screen. The notnow button replaces the whole stack: the Telegram screen the first time,
 * the main screen after that. It then logs a skip analytics event.
 */
package com.draritec.ui.starttrading.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import com.draritec.ui.telegram.TelegramController

class StartTradingController : BaseController() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The theme is applied before super inflates layoutRes, so the inflated views pick up
        // AppTheme; activity!! throws if the controller is not attached to an activity.
        activity!!.setTheme(R.style.AppTheme)

        return super.onCreateView(inflater, container, savedViewState)
    }

    override val layoutRes = R.layout.controller_start_trading

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Button>(R.id.letsgo).setSafeOnClickListener {
            // The flag is written before the push, so it is already set when the exchange
            // selection screen is created.
            Prefs().fromStartTrading = true

            router.pushController(
                RouterTransaction.with(SelectExchangeNewController(0))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }

        view.findViewById<Button>(R.id.notnow).setSafeOnClickListener {

            // The Telegram screen is shown only once; afterwards skipping goes straight to the main screen
            if (!Prefs().isTelegramShowed) {
                // setRoot clears the back stack, so back cannot return to this screen.
                router.setRoot(
                    RouterTransaction.with(TelegramController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
                // Only this branch writes the flag; the else branch never changes it.
                Prefs().isTelegramShowed = true
            } else {
                router.setRoot(
                    RouterTransaction.with(MainController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }

            // This runs after either branch, so every skip is logged once, whichever screen became
            // root.
            Analytic.event(AnalyticsAction.SKIP_START_TRADING_ANDROID)
        }

    }
}
