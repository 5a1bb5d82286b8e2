/*
 * Lets the MVP library fill the @InjectPresenter field of DashboardController. getPresenterFields
 * returns a single field descriptor, whose providePresenter builds the presenter and whose bind
 * stores it into the target's presenter field.
 */
package com.draritec.ui.dashboard

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DashboardController$$PresentersBinder` : PresenterBinder<DashboardController>() {
    override fun getPresenterFields(): List<PresenterField<DashboardController>> {
        return mutableListOf(
                presenterBinder()
        )
    }

    /**
     * The field is declared LOCAL with a null tag, and each providePresenter call creates a new
     * DashboardPresenter.
     */
    inner class presenterBinder : PresenterField<DashboardController>(
            "presenter",
            PresenterType.LOCAL,
            null, DashboardPresenter::class.java) {
        override fun bind(target: DashboardController, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter having come from providePresenter below.
            target.presenter = presenter as DashboardPresenter
        }

        override fun providePresenter(delegateTag: DashboardController): MvpPresenter<*> {
            return DashboardPresenter()
        }
    }
}
