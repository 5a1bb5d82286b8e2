/*
 * Tells Moxy how to fill AccountController.presenter. One PresenterField, named "presenter", of
 * LOCAL type and with no tag, builds an AccountPresenter and assigns it to the controller.
 */
package com.draritec.ui.account.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AccountController$$PresentersBinder` : PresenterBinder<AccountController>() {

    override fun getPresenterFields(): List<PresenterField<AccountController>> = listOf(presenterBinder())

    inner class presenterBinder : PresenterField<AccountController>("presenter", PresenterType.LOCAL, null, AccountPresenter::class.java) {
        override fun bind(target: AccountController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes in a presenter of any other class.
            target.presenter = presenter as AccountPresenter
        }

        // Uses the no-argument constructor, so the controller passes nothing to this presenter.
        override fun providePresenter(target: AccountController): MvpPresenter<*> = AccountPresenter()
    }
}
