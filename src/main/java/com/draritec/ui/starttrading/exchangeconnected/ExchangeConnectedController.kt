/*
 * Screen shown after an exchange connection that logs an analytics event when its view is built
 * and offers two exits. The create button pushes SelectExchangeNewController and forwards the
 * creatingFrom Int kept in args. The later button replaces the whole back stack with
 * MainController.
 */
package com.draritec.ui.starttrading.exchangeconnected

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.starttrading.selectexchangenew.SelectExchangeNewController
import kotlinx.android.synthetic.main.controller_exchange_connected.*

class ExchangeConnectedController(
    args: Bundle
) : BaseController(args) {

    // Packs creatingFrom into args so that the Bundle constructor, which Conductor uses when
    // recreating controllers, still finds it.
    constructor(
        creatingFrom: Int
    ) : this(
        bundleOf(
            "creatingFrom" to creatingFrom
        )
    )

    override val layoutRes = R.layout.controller_exchange_connected

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)
        // Runs on every view creation, not just once per controller instance.
        Analytic.event(AnalyticsAction.CREATE_ACCESS_POINT_ANDROID)

        createABot.setSafeOnClickListener {
            router.pushController(
                RouterTransaction.with(SelectExchangeNewController(args["creatingFrom"] as Int))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }

        later.setSafeOnClickListener {
            // setRoot drops the back stack, so pressing back from MainController will not return
            // here.
            router.setRoot(RouterTransaction.with(MainController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
        }

    }

}
