/*
 * Lets the MVP library fill SelectExchangeController's presenter field. It declares one local
 * field named presenter, builds a fresh SelectExchangePresenter when asked, and casts that
 * presenter into the controller's field.
 */
package com.draritec.ui.starttrading.selectexchange

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectExchangeController$$PresentersBinder` :
	PresenterBinder<SelectExchangeController>() {
	inner class presenterBinder :
		PresenterField<SelectExchangeController>("presenter", PresenterType.LOCAL, null, SelectExchangePresenter::class.java) {
		override fun bind(target: SelectExchangeController, presenter: MvpPresenter<*>) {
			target.presenter = presenter as SelectExchangePresenter
		}
		
		override fun providePresenter(delegateTag: SelectExchangeController): MvpPresenter<*> {
			return SelectExchangePresenter()
		}
	}
	
	override fun getPresenterFields(): List<PresenterField<SelectExchangeController>> {
		// Exactly one field is listed, so the controller gets a single presenter.
		return ArrayList<PresenterField<SelectExchangeController>>(1).apply {
			add(presenterBinder())
		}
	}
}
