/*
 * Tells the MVP library that the page controller has one presenter field and how to fill it. The
 * presenter is created through the controller's own providePresenter method and is then written
 * into the controller's presenter property.
 */
package com.draritec.ui.dcabots.page

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DcaBotsPageController$$PresentersBinder` : PresenterBinder<DcaBotsPageController>() {
    override fun getPresenterFields(): MutableList<PresenterField<DcaBotsPageController>> {
        return arrayListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<DcaBotsPageController>("presenter", PresenterType.LOCAL, null, DcaBotsPagePresenter::class.java) {
        override fun bind(controller: DcaBotsPageController, presenter: MvpPresenter<*>?) {
            // The cast holds because the field is declared with the DcaBotsPagePresenter class,
            // and providePresenter returns that type.
            controller.presenter = presenter as DcaBotsPagePresenter
        }

        override fun providePresenter(controller: DcaBotsPageController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }
}
