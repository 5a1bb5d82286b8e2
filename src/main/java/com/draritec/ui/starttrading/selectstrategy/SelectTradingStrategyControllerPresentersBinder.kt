/*
 * Binds the controller's presenter field for Moxy. It declares one local presenter field named
 * "presenter" and creates its value through the controller's providePresenter. It then assigns the
 * presenter Moxy hands back onto the controller, so the field is set before the controller uses
 * it.
 */
package com.draritec.ui.starttrading.selectstrategy

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SelectTradingStrategyController$$PresentersBinder` : PresenterBinder<SelectTradingStrategyController>() {

    override fun getPresenterFields(): MutableList<PresenterField<SelectTradingStrategyController>> {
        // The capacity of 1 matches the single presenter field the controller declares.
        val arrayList = ArrayList<PresenterField<SelectTradingStrategyController>>(1)
        arrayList.add(presenterBinder())
        return arrayList
    }

    inner class presenterBinder : PresenterField<SelectTradingStrategyController>("presenter", PresenterType.LOCAL, null, SelectTradingStrategyPresenter::class.java) {

        override fun bind(deviceView: SelectTradingStrategyController, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter class declared for this field in the constructor
            // above.
            deviceView.presenter = presenter as SelectTradingStrategyPresenter
        }

        override fun providePresenter(deviceView: SelectTradingStrategyController): MvpPresenter<*> {
            return deviceView.providePresenter()
        }
    }
}
