/*
 * Tells the MVP library how to fill SelectExchangeNewController's presenter field. It reports one
 * presenter field, creates a new SelectExchangeNewPresenter when asked for one, and assigns the
 * presenter it gets back into the controller.
 */
package com.draritec.ui.starttrading.selectexchangenew

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 *  Bindings for [SelectExchangeNewController] and [SelectExchangeNewPresenter]
 */
open class `SelectExchangeNewController$$PresentersBinder` : PresenterBinder<SelectExchangeNewController>() {

    override fun getPresenterFields(): MutableList<PresenterField<SelectExchangeNewController>> {
        val presenterFields = java.util.ArrayList<PresenterField<SelectExchangeNewController>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Describes the field named presenter as a local presenter with no tag, of class
     * SelectExchangeNewPresenter.
     */
    inner class presenterBinder :
        PresenterField<SelectExchangeNewController>("presenter", PresenterType.LOCAL, null, SelectExchangeNewPresenter::class.java) {

        override fun bind(delegated: SelectExchangeNewController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if it is handed any other presenter type.
            delegated.presenter =
                (presenter as SelectExchangeNewPresenter)
        }

        override fun providePresenter(controller: SelectExchangeNewController): MvpPresenter<*> {
            return SelectExchangeNewPresenter()
        }
    }
}
