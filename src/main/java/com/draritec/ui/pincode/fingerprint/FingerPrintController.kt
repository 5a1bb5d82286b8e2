/*
 * Shows the fingerprint screen, whose only wired action is a skip button. Skip replaces the
 * navigation stack with the main screen. The presenter is supplied by the generated binder and
 * does no work of its own.
 */
package com.draritec.ui.pincode.fingerprint

import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import kotlinx.android.synthetic.main.controller_fingerprint.*

class FingerPrintController: BaseController(), FingerPrintView {

    // Set by the binder's bind method; it must not be read before Moxy has bound it.
    @InjectPresenter
    lateinit var presenter: FingerPrintPresenter

    override val layoutRes: Int get() {
        return R.layout.controller_fingerprint
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // setRoot replaces the whole back stack, so pressing back from the main screen cannot
        // return here.
        skip.setSafeOnClickListener {
            router.setRoot(
                RouterTransaction.with(MainController())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

}
