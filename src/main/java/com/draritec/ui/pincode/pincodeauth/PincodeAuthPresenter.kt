/*
 * Presenter for the PIN screen; adds no behaviour of its own.
 */
package com.draritec.ui.pincode.pincodeauth

import com.draritec.ui.base.BasePresenter

class PincodeAuthPresenter: BasePresenter<PincodeAuthView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }
}
