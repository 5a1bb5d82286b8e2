/*
 * Gives the MVP library the controller's single presenter field, so it can build the presenter
 * through FilterController.providePresenter and store it in FilterController.presenter.
 */
package com.draritec.ui.marketplace.filters.screen

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FilterController$$PresentersBinder` : PresenterBinder<FilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<FilterController>> {
        // Sized for exactly one entry, the controller's only injected presenter.
        val presentersList = ArrayList<PresenterField<FilterController>>(1)
        presentersList.add(presenterBinder())
        return presentersList
    }
    /**
     * Declared LOCAL with a null tag, bound to the field named "presenter" of type
     * FilterPresenter.
     */
    inner class presenterBinder : PresenterField<FilterController>("presenter", PresenterType.LOCAL, null, FilterPresenter::class.java) {
        /**
         * The cast fails if the library hands over any presenter type other than FilterPresenter.
         */
        override fun bind(target: FilterController, presenter: MvpPresenter<*>) { target.presenter = presenter as FilterPresenter }
        override fun providePresenter(delegateTag: FilterController): MvpPresenter<*> = delegateTag.providePresenter()
    }
}
