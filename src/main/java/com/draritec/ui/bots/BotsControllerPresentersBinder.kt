/*
 * Registers the single presenter field of BotsController with the MVP library under the name
 * "presenter", as a LOCAL presenter. The library calls providePresenter to create a new
 * BotsPresenter and then calls bind to assign it to the controller's lateinit field. The presenter
 * must be bound this way before the controller uses it.
 */
package com.draritec.ui.bots

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `BotsController$$PresentersBinder` : PresenterBinder<BotsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<BotsController>> {
        val result: MutableList<PresenterField<BotsController>> = ArrayList(1)
        result.add(presenterBinder())
        return result
    }

    inner class presenterBinder : PresenterField<BotsController>("presenter", PresenterType.LOCAL, null, BotsPresenter::class.java) {
        override fun bind(target: BotsController?, presenter: MvpPresenter<*>?) {
            target?.presenter = presenter as BotsPresenter
        }

        override fun providePresenter(delegateTag: BotsController?): MvpPresenter<*> {
            return BotsPresenter()
        }

    }
}
