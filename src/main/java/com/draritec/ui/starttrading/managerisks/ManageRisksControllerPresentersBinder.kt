/*
 * Connects ManageRisksController's presenter field to the MVP library. getPresenterFields reports
 * one LOCAL field named "presenter" of type ManageRisksPresenter, and its presenterBinder creates
 * instances through the controller's providePresenter and assigns them with bind.
 */
package com.draritec.ui.starttrading.managerisks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ManageRisksController$$PresentersBinder` : PresenterBinder<ManageRisksController>() {

    override fun getPresenterFields(): MutableList<PresenterField<ManageRisksController>> {
        val presenterFields: MutableList<PresenterField<ManageRisksController>> =
            ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder() : PresenterField<ManageRisksController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ManageRisksPresenter::class.java
    ) {
        override fun bind(target: ManageRisksController, presenter: MvpPresenter<*>?) {
            // The !! throws when the library passes null, so the lateinit field is never assigned
            // null.
            target.presenter = (presenter as ManageRisksPresenter?)!!
        }

        override fun providePresenter(delegateTarget: ManageRisksController): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
