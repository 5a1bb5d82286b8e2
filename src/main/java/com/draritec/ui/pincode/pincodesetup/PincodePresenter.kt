/*
 * Presenter for the code setup screen that adds nothing to BasePresenter; its first-attach hook
 * only calls the base.
 */
package com.draritec.ui.pincode.pincodesetup

import com.draritec.ui.base.BasePresenter

class PincodePresenter : BasePresenter<PincodeView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

    }
}
