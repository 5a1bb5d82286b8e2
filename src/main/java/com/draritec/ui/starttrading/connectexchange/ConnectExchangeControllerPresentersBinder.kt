/*
 * Lets the Moxy MVP library attach a ConnectExchangePresenter to ConnectExchangeController.
 * getPresenterFields reports the one presenter field. Its presenterBinder creates the instance
 * through the controller's providePresenter and writes it into the lateinit presenter property.
 * That must happen before onViewCreated uses the property.
 */
package com.draritec.ui.starttrading.connectexchange

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ConnectExchangeController$$PresentersBinder` :
    PresenterBinder<ConnectExchangeController>() {
    override fun getPresenterFields(): List<PresenterField<ConnectExchangeController>> {
        val presenters = ArrayList<PresenterField<ConnectExchangeController>>(1)
        presenters.add(presenterBinder())
        return presenters

    }

    /**
     * LOCAL type with a null tag ties the presenter to this controller instance instead of sharing
     * it.
     */
    inner class presenterBinder : PresenterField<ConnectExchangeController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ConnectExchangePresenter::class.java) {

        override fun bind(
            controller: ConnectExchangeController,
            mvpPresenter: MvpPresenter<*>
        ) {
            controller.presenter = mvpPresenter as ConnectExchangePresenter
        }

        override fun providePresenter(controller: ConnectExchangeController): MvpPresenter<*> =
            controller.providePresenter()
    }
}
