/*
 * Binds the single presenter field of DealsPageController for Moxy. getPresenterFields returns a
 * one-element list, and that element both creates the presenter and assigns it to the controller.
 */
package com.draritec.ui.deals.page

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Fills DealsPageController.presenter, built by the controller's @ProvidePresenter method.
 */
class `DealsPageController$$PresentersBinder` : PresenterBinder<DealsPageController>() {
    /**
     * A new ArrayList is built on each call, so callers may change the returned list.
     */
    override fun getPresenterFields(): MutableList<PresenterField<DealsPageController>> {
        return arrayListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<DealsPageController>("presenter", PresenterType.LOCAL, null, DealsPagePresenter::class.java) {
        override fun bind(controller: DealsPageController, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException if the presenter is not a DealsPagePresenter.
            controller.presenter = presenter as DealsPagePresenter
        }

        /**
         * Creation is left to the controller, which reads the deals and title from its args
         * bundle.
         */
        override fun providePresenter(controller: DealsPageController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }
}
