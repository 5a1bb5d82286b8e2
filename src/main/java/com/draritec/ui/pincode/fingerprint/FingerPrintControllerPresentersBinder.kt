/*
 * Tells Moxy which presenter field FingerPrintController has, and how to create and assign a
 * FingerPrintPresenter for it.
 */
package com.draritec.ui.pincode.fingerprint

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FingerPrintController$$PresentersBinder` : PresenterBinder<FingerPrintController>() {
    override fun getPresenterFields(): MutableList<PresenterField<FingerPrintController>>
            = mutableListOf<PresenterField<FingerPrintController>>().apply {
        this += presenterBinder()
    }

    /**
     * LOCAL type with a null tag: the presenter is scoped to this controller, and no custom tag is
     * given.
     */
    inner class presenterBinder : PresenterField<FingerPrintController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            FingerPrintPresenter::class.java) {

        /**
         * The cast relies on the presenter coming from providePresenter below.
         */
        override fun bind(target: FingerPrintController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FingerPrintPresenter
        }

        /**
         * Creates a fresh presenter with no arguments each time Moxy asks for one.
         */
        override fun providePresenter(delegateTarget: FingerPrintController): MvpPresenter<*>
                = FingerPrintPresenter()

    }
}
