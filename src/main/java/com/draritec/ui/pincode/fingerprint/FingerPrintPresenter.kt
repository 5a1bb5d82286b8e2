/*
 * Presenter for the fingerprint screen, which adds no behaviour beyond BasePresenter.
 */
package com.draritec.ui.pincode.fingerprint

import com.draritec.ui.base.BasePresenter

class FingerPrintPresenter : BasePresenter<FingerPrintView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

}
