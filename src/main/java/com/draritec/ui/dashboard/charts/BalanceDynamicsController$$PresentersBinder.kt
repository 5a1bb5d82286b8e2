/*
 * Lets the MVP library attach a presenter to BalanceDynamicsController. It declares one presenter
 * field named "presenter", of local type with no tag, and creates a new BalanceDynamicsPresenter
 * when one is needed. It then writes the presenter it is given into the controller's field.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BalanceDynamicsController$$PresentersBinder` : PresenterBinder<BalanceDynamicsController>() {
    override fun getPresenterFields(): List<PresenterField<BalanceDynamicsController>> {
        return mutableListOf<PresenterField<BalanceDynamicsController>>(presenterBinder())
    }

    inner class presenterBinder : PresenterField<BalanceDynamicsController>("presenter", PresenterType.LOCAL, null, BalanceDynamicsPresenter::class.java) {
        override fun bind(target: BalanceDynamicsController, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as BalanceDynamicsPresenter
        }

        override fun providePresenter(delegateProvider: BalanceDynamicsController): MvpPresenter<*> {
            return BalanceDynamicsPresenter()
        }
    }
}
