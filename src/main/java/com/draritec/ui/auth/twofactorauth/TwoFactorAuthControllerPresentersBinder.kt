/*
 * Tells Moxy how to create and inject TwoFactorAuthController's single presenter. It lists one
 * field entry, whose bind writes the presenter property and whose providePresenter delegates to
 * the controller's own factory method.
 */
package com.draritec.ui.auth.twofactorauth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TwoFactorAuthController$$PresentersBinder` : PresenterBinder<TwoFactorAuthController>() {
    override fun getPresenterFields(): MutableList<PresenterField<TwoFactorAuthController>> {
        val list = ArrayList<PresenterField<TwoFactorAuthController>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * LOCAL ties the presenter to this controller instead of sharing it globally.
     */
    inner class presenterBinder : PresenterField<TwoFactorAuthController>("presenter", PresenterType.LOCAL, null, TwoFactorAuthPresenter::class.java) {
        override fun bind(controller: TwoFactorAuthController, presenter: MvpPresenter<*>?) {
            // The cast assumes Moxy passes back the presenter made by providePresenter below.
            controller.presenter = presenter as TwoFactorAuthPresenter
        }

        override fun providePresenter(controller: TwoFactorAuthController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }
}
