/*
 * Tells the MVP library how to fill SignUpController's presenter field: one LOCAL presenter field
 * named "presenter" with no tag. providePresenter creates the instance, and bind assigns it into
 * the controller.
 */
package com.draritec.ui.auth.signup

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SignUpController$$PresentersBinder` : PresenterBinder<SignUpController>() {

    override fun getPresenterFields(): List<PresenterField<SignUpController>> =
            arrayListOf<PresenterField<SignUpController>>(presenterBinder())

    inner class presenterBinder : PresenterField<SignUpController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            SignUpPresenter::class.java
    ) {
        override fun bind(view: SignUpController, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only returns SignUpPresenter.
            view.presenter = presenter as SignUpPresenter
        }

        override fun providePresenter(view: SignUpController): MvpPresenter<*> {
            return SignUpPresenter()
        }
    }
}
