/*
 * Registers the controller's single presenter with Moxy. getPresenterFields returns one
 * PresenterField, which builds a fresh PincodeAuthPresenter and writes it into the controller's
 * presenter property.
 */
package com.draritec.ui.pincode.pincodeauth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `PincodeAuthController$$PresentersBinder` : PresenterBinder<PincodeAuthController>() {
    override fun getPresenterFields(): List<PresenterField<PincodeAuthController>> {
        val arrayList = java.util.ArrayList<PresenterField<PincodeAuthController>>(1)
        arrayList.add(presenterBinder())
        return arrayList
    }

    /**
     * The field is typed LOCAL with a null tag, so the presenter belongs to this controller and is
     * not shared by tag.
     */
    inner class presenterBinder :
        PresenterField<PincodeAuthController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            PincodeAuthPresenter::class.java
        ) {
        public override fun bind(
            mvpView: PincodeAuthController,
            mvpPresenter: MvpPresenter<*>
        ) {
            // The cast fails if Moxy hands over any other presenter type.
            mvpView.presenter = mvpPresenter as PincodeAuthPresenter
        }

        override fun providePresenter(delegated: PincodeAuthController): MvpPresenter<*> {
            return PincodeAuthPresenter()
        }
    }
}
