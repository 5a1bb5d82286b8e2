/*
 * Tells the MVP library how to make DealController's presenter: one LOCAL field of type
 * DealPresenter, created through the controller's own factory and stored in its presenter
 * property.
 */
package com.draritec.ui.deal

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DealController$$PresentersBinder` : PresenterBinder<DealController>() {

    override fun getPresenterFields(): MutableList<PresenterField<DealController>> {
        val presenters = ArrayList<PresenterField<DealController>>(1)

        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * @see DealController.presenter
     */
    inner class presenterBinder : PresenterField<DealController>(
            "presenter", PresenterType.LOCAL, null, DealPresenter::class.java) {

        override fun bind(target: DealController, presenter: MvpPresenter<*>) {
            // The cast throws if the presenter passed in is not a DealPresenter.
            target.presenter = presenter as DealPresenter
        }

        override fun providePresenter(delegateTag: DealController): MvpPresenter<*> {
            // Uses the controller's factory, so the presenter gets the deal id from that
            // controller's arguments.
            return delegateTag.providePresenter()
        }
    }
}
