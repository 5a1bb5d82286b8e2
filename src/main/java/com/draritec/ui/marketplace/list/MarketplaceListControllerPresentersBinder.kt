/*
 * Connects MarketplaceListController's presenter field to the Moxy library. getPresenterFields
 * returns one field descriptor. Moxy asks that descriptor to create a presenter through the
 * controller's providePresenter, then calls bind to store the result in the field.
 */
package com.draritec.ui.marketplace.list

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MarketplaceListController$$PresentersBinder` : PresenterBinder<MarketplaceListController>() {


    override fun getPresenterFields(): MutableList<PresenterField<MarketplaceListController>> {
        val presenters = ArrayList<PresenterField<MarketplaceListController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }


    /**
     * Names the field "presenter" and sets it as LOCAL with no tag, creating
     * MarketplaceListPresenter instances.
     */
    inner class presenterBinder : PresenterField<MarketplaceListController>(
        "presenter",
        PresenterType.LOCAL, null,
        MarketplaceListPresenter::class.java
    ) {
        override fun bind(controller: MarketplaceListController, presenter: MvpPresenter<*>) {
            // An unchecked cast that throws if Moxy hands over a presenter of another type.
            controller.presenter = presenter as MarketplaceListPresenter
        }

        override fun providePresenter(controller: MarketplaceListController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }


}
