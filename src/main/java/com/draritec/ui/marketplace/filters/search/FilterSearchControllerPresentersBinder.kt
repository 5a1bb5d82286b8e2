/*
 * Tells Moxy how to create FilterSearchController's presenter and put it into the controller.
 * getPresenterFields returns one PresenterField for the presenter property. Its providePresenter
 * delegates to the controller's providePresenter, and bind stores the created instance back into
 * that property.
 */
package com.draritec.ui.marketplace.filters.search

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FilterSearchController$$PresentersBinder` :
    PresenterBinder<FilterSearchController>() {

    inner class presenterBinder :
        PresenterField<FilterSearchController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            FilterSearchPresenter::class.java
        ) {
        override fun bind(target: FilterSearchController, presenter: MvpPresenter<*>) {
            // The cast relies on the instance coming from providePresenter below, which returns a
            // FilterSearchPresenter.
            target.presenter = presenter as FilterSearchPresenter
        }

        override fun providePresenter(delegateTarget: FilterSearchController): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<FilterSearchController>> {
        val mvpPresenters: java.util.ArrayList<PresenterField<FilterSearchController>> =
            java.util.ArrayList(1)
        mvpPresenters.add(this.presenterBinder())
        return mvpPresenters
    }
}
