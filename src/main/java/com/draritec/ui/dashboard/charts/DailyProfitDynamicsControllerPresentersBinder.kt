/*
 * Tells the MVP library how to create the controller's single presenter and where to store it.
 * getPresenterFields returns one field description; the library calls providePresenter to build a
 * new DailyProfitDynamicsPresenter and bind to assign it to the controller's presenter property.
 */
package com.draritec.ui.dashboard.charts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DailyProfitDynamicsController$$PresentersBinder` : PresenterBinder<DailyProfitDynamicsController>() {
	override fun getPresenterFields(): List<PresenterField<DailyProfitDynamicsController>> {
		val presenterBinder: PresenterField<DailyProfitDynamicsController> = presenterBinder()
		return ArrayList<PresenterField<DailyProfitDynamicsController>>(1
		).apply {
			add(presenterBinder)

		}
    }

    /**
     * Registered under the tag "presenter" as a local presenter of the
     * DailyProfitDynamicsPresenter class.
     */
    inner class presenterBinder : PresenterField<DailyProfitDynamicsController>(
            "presenter", PresenterType.LOCAL, null, DailyProfitDynamicsPresenter::class.java) {
        override fun bind(controller: DailyProfitDynamicsController, presenter: MvpPresenter<*>) {
            controller.presenter = presenter as DailyProfitDynamicsPresenter
        }

        override fun providePresenter(controller: DailyProfitDynamicsController):
				MvpPresenter<*> {
            return DailyProfitDynamicsPresenter()
        }
    }
}
