/*
 * Tells the MVP library how to create and inject ResetPasswordController's presenter.
 * getPresenterFields returns one field that describes the presenter property as a LOCAL presenter
 * with no tag. The library calls providePresenter to build a new ResetPasswordPresenter and bind
 * to assign it to the controller.
 */
package com.draritec.ui.auth.resetpassword

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ResetPasswordController$$PresentersBinder` : PresenterBinder<ResetPasswordController>() {

    override fun getPresenterFields(): MutableList<PresenterField<ResetPasswordController>> {
        val presenters = ArrayList<PresenterField<ResetPasswordController>>(1)
        presenters.add(
            presenterBinder()
        )
        return presenters
    }

    inner class presenterBinder : PresenterField<ResetPasswordController>(
        "presenter", PresenterType.LOCAL,
        null, ResetPasswordPresenter::class.java
    ) {

        override fun bind(target: ResetPasswordController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ResetPasswordPresenter
        }

        override fun providePresenter(delegateTarget: ResetPasswordController): MvpPresenter<*> {
            return ResetPasswordPresenter()
        }
    }

}
