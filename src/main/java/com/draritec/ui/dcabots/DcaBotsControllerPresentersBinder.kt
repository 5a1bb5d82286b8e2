/*
 * Lets the MVP library inject DcaBotsController's presenter field. It lists one local field named
 * "presenter", creates a fresh DcaBotsPresenter for it and assigns it back by casting.
 */
package com.draritec.ui.dcabots

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DcaBotsController$$PresentersBinder` : PresenterBinder<DcaBotsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<DcaBotsController>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<DcaBotsController>("presenter",
        PresenterType.LOCAL, null, DcaBotsPresenter::class.java) {

        override fun bind(controller: DcaBotsController, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever returns a DcaBotsPresenter.
            controller.presenter = presenter as DcaBotsPresenter
        }

        override fun providePresenter(controller: DcaBotsController): MvpPresenter<*> = DcaBotsPresenter()
    }
}
