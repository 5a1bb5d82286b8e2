/*
 * Tells Moxy how to create and attach SignInController's presenter through a single PresenterField
 * for the "presenter" field. providePresenter builds a new SignInPresenter when Moxy needs one,
 * and bind casts it and writes it into the controller's lateinit field.
 */
package com.draritec.ui.auth.signin

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SignInController$$PresentersBinder`
    : PresenterBinder<SignInController>() {
    override fun getPresenterFields(): MutableList<PresenterField<SignInController>> {
        val list = ArrayList<PresenterField<SignInController>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder
        : PresenterField<SignInController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SignInPresenter::class.java) {
        override fun bind(
                delegated: SignInController,
                presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as SignInPresenter
        }

        override fun providePresenter(
                delegated: SignInController): MvpPresenter<*> =
                SignInPresenter()
    }
}
