/*
 * Lets the MVP library create and attach the controller's presenter. It reports one presenter
 * field, and that field's binder builds a new TelegramPresenter and writes it into
 * TelegramController.presenter.
 */
package com.draritec.ui.telegram

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TelegramController$$PresentersBinder` : PresenterBinder<TelegramController>() {

    override fun getPresenterFields(): MutableList<PresenterField<TelegramController>> {
        val list = java.util.ArrayList<PresenterField<TelegramController>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * Declared with LOCAL type and a null tag for the field named presenter; bind casts the
     * library's instance back to TelegramPresenter.
     */
    inner class presenterBinder : PresenterField<TelegramController>("presenter", PresenterType.LOCAL, null,
            TelegramPresenter::class.java) {

        override fun bind(delegated: TelegramController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as TelegramPresenter
        }

        override fun providePresenter(delegated: TelegramController): MvpPresenter<*> = TelegramPresenter()

    }

}
