/*
 * Error screen where both the toolbar back button and the retry button pop this controller,
 * returning to the screen that pushed it.
 */
package com.draritec.ui.starttrading.exchangeconnecterror

import android.view.View
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_exchange_connect_error.*

class ExchangeConnectErrorController() : BaseController() {

    override val layoutRes = R.layout.controller_exchange_connect_error

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        toolbar.setUpBackButton(router)

        // Retry starts no new attempt here; it only goes back.
        retry.setSafeOnClickListener {
            router.popCurrentController()
        }

    }

}
