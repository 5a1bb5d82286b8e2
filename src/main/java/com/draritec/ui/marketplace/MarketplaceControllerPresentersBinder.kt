/*
 * Links MarketplaceController's presenter field to Moxy. getPresenterFields reports one field,
 * described by presenterBinder as a LOCAL MarketplacePresenter with a null tag. Moxy obtains the
 * instance through providePresenter, which defers to the controller, and then stores it with bind.
 */
package com.draritec.ui.marketplace

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MarketplaceController$$PresentersBinder` :
    PresenterBinder<MarketplaceController>() {
    public override fun getPresenterFields(): MutableList<PresenterField<MarketplaceController>> {
        val presenterFields: MutableList<PresenterField<MarketplaceController>> =
            ArrayList<PresenterField<MarketplaceController>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    public inner class presenterBinder :
        PresenterField<MarketplaceController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            MarketplacePresenter::class.java
        ) {
        override fun bind(target: MarketplaceController, presenter: MvpPresenter<*>) {
            // The cast holds because the field was declared with MarketplacePresenter::class.java.
            target.presenter = presenter as MarketplacePresenter
        }

        override fun providePresenter(target: MarketplaceController): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
