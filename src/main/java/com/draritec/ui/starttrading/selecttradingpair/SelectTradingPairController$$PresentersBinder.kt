/*
 * Binds the controller's presenter field for the MVP library. It declares one local presenter of
 * type SelectTradingPairPresenter, which is created through the controller's providePresenter and
 * written back into its presenter field.
 */
package com.draritec.ui.starttrading.selecttradingpair

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectTradingPairController$$PresentersBinder` : PresenterBinder<SelectTradingPairController>() {
    inner class presenterBinder : PresenterField<SelectTradingPairController>("presenter", PresenterType.LOCAL, null, SelectTradingPairPresenter::class.java) {
        override fun bind(controller: SelectTradingPairController, presenter: MvpPresenter<*>) {
            // The cast throws if the library hands in a presenter of any other type.
            controller.presenter = presenter as SelectTradingPairPresenter
        }

        override fun providePresenter(controller: SelectTradingPairController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<SelectTradingPairController>> =
        arrayListOf<PresenterField<SelectTradingPairController>>(presenterBinder())
}
