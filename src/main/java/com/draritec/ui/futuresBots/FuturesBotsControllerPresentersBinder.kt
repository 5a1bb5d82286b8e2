/*
 * Moxy presenter binder for FuturesBotsController. It reports one presenter field, named
 * "presenter", of type LOCAL with a null presenter id. Moxy calls providePresenter to create the
 * presenter and bind to place it on the controller.
 */
package com.draritec.ui.futuresBots

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FuturesBotsController$$PresentersBinder` : PresenterBinder<FuturesBotsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<FuturesBotsController>> {
        val ret = ArrayList<PresenterField<FuturesBotsController>>(1)

        ret.add(presenterBinder())

        return ret
    }

    inner class presenterBinder : PresenterField<FuturesBotsController>("presenter",
            PresenterType.LOCAL, null, FuturesBotsPresenter::class.java) {
        override fun bind(delegated: FuturesBotsController?, presenter: MvpPresenter<*>?) {
            // The cast relies on the presenter coming from providePresenter below.
            delegated?.presenter = presenter as FuturesBotsPresenter
        }

        override fun providePresenter(delegated: FuturesBotsController?): MvpPresenter<*> {
            // Creates a new presenter with no arguments each time it is called.
            return FuturesBotsPresenter()
        }
    }
}
