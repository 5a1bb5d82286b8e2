/*
 * Lets the MVP library inject AccessesController's presenter. getPresenterFields returns one local
 * field named "presenter". providePresenter delegates to the controller's own factory, and bind
 * casts the given instance and stores it in the lateinit field.
 */
package com.draritec.ui.account.exchanges.accessesnew

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AccessesController$$PresentersBinder` : PresenterBinder<AccessesController>() {
    override fun getPresenterFields(): MutableList<PresenterField<AccessesController>> {
        return ArrayList<PresenterField<AccessesController>>(1).apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<AccessesController>("presenter", PresenterType.LOCAL, null, AccessesPresenter::class.java) {
        public override fun bind(controller: AccessesController, presenter: MvpPresenter<*>) {
            controller.presenter = presenter as AccessesPresenter
        }

        public override fun providePresenter(controller: AccessesController): MvpPresenter<*> = controller.providePresenter()
    }
}
