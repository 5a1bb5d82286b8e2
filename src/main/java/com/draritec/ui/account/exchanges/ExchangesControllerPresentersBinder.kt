/*
 * Tells Moxy about ExchangesController's single presenter field. It declares the field as local
 * with a null tag. It creates a fresh ExchangesPresenter when one is needed, and assigns the
 * presenter Moxy supplies to the controller's lateinit field.
 */
package com.draritec.ui.account.exchanges

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ExchangesController$$PresentersBinder` : PresenterBinder<ExchangesController>() {
    inner class presenterBinder : PresenterField<ExchangesController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            com.draritec.ui.account.exchanges.ExchangesPresenter::class.java) {

        override fun bind(controller: ExchangesController, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy supplies any other presenter type.
            controller.presenter = presenter as com.draritec.ui.account.exchanges.ExchangesPresenter
        }

        /**
         * Each call builds a new presenter with no arguments; reuse across recreation is left to
         * Moxy.
         */
        override fun providePresenter(controller: ExchangesController): MvpPresenter<*> {
            return com.draritec.ui.account.exchanges.ExchangesPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<ExchangesController>> {
        return mutableListOf(presenterBinder())
    }
}
