/*
 * Tells the Moxy MVP library how to supply DealsController's presenter. It reports one field named
 * "presenter" of LOCAL type with no tag. providePresenter creates a fresh DealsPresenter, and bind
 * casts the presenter it receives and assigns it to the controller's presenter property.
 */
package com.draritec.ui.deals

public class `DealsController$$PresentersBinder` :
    com.arellomobile.mvp.PresenterBinder<DealsController>() {
    override fun getPresenterFields(): MutableList<com.arellomobile.mvp.presenter.PresenterField<DealsController>> {
        var presenters =
            java.util.ArrayList<com.arellomobile.mvp.presenter.PresenterField<DealsController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
        com.arellomobile.mvp.presenter.PresenterField<DealsController>(
            "presenter",
            com.arellomobile.mvp.presenter.PresenterType.LOCAL,
            null,
            DealsPresenter::class.java
        ) {
        override fun bind(reference: DealsController, presenter: com.arellomobile.mvp.MvpPresenter<*>) {
            reference.presenter = presenter as DealsPresenter
        }

        override fun providePresenter(delegateView: DealsController): com.arellomobile.mvp.MvpPresenter<*> {
            return DealsPresenter()
        }
    }
}
