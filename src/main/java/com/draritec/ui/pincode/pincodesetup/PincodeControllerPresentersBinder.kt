/*
 * Tells Moxy how to supply this controller's presenter. getPresenterFields returns a one-item list
 * describing the presenter field, providePresenter builds a new PincodePresenter, and bind stores
 * it in the controller's presenter property.
 */
package com.draritec.ui.pincode.pincodesetup

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PincodeController$$PresentersBinder` : PresenterBinder<PincodeController>() {
    override fun getPresenterFields(): MutableList<PresenterField<PincodeController>> {
        val presenterFields = ArrayList<PresenterField<PincodeController>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<PincodeController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        PincodePresenter::class.java
    ) {
        public override fun bind(target: PincodeController, presenter: MvpPresenter<*>) {
            // The cast relies on providePresenter, which always builds a PincodePresenter.
            target.presenter = presenter as PincodePresenter
        }

        public override fun providePresenter(delegated: PincodeController): MvpPresenter<*> =
            PincodePresenter()
    }
}
