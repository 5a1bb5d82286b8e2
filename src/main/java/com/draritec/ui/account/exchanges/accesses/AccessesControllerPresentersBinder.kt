/*
 * Tells the MVP library how to supply and inject AccessesController's presenter. Its one LOCAL
 * field, "presenter", is created by calling the controller's providePresenter and is assigned back
 * to the controller after a cast to AccessesPresenter.
 */
package com.draritec.ui.account.exchanges.accesses

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AccessesController$$PresentersBinder` : PresenterBinder<AccessesController>() {

    inner class presenterBinder : PresenterField<AccessesController>("presenter", PresenterType.LOCAL, null, AccessesPresenter::class.java) {
        public override fun bind(target: AccessesController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AccessesPresenter
        }

        public override fun providePresenter(target: AccessesController): MvpPresenter<*> = target.providePresenter()
    }

    override fun getPresenterFields(): List<PresenterField<AccessesController>> = arrayListOf(
            presenterBinder()
    )
}
