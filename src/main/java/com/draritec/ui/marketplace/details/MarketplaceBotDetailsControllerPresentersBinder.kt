/*
 * Tells the MVP library how to supply MarketplaceBotDetailsController's presenter field.
 * getPresenterFields returns a single entry for the field named "presenter", of LOCAL type with no
 * tag. The library creates the presenter through the controller's providePresenter, then stores it
 * in the field through bind, which casts it to MarketplaceBotDetailsPresenter.
 */
package com.draritec.ui.marketplace.details

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MarketplaceBotDetailsController$$PresentersBinder` : PresenterBinder<MarketplaceBotDetailsController>() {
	override fun getPresenterFields(): MutableList<PresenterField<MarketplaceBotDetailsController>> {
		val list: MutableList<PresenterField<MarketplaceBotDetailsController>> = mutableListOf()
        list.add(presenterBinder())
		return list
	}

	inner class presenterBinder: PresenterField<MarketplaceBotDetailsController>("presenter", PresenterType.LOCAL, null, MarketplaceBotDetailsPresenter::class.java){

		override fun bind(target: MarketplaceBotDetailsController, presenter: MvpPresenter<*>) {
			target.presenter = presenter as MarketplaceBotDetailsPresenter
		}

		override fun providePresenter(target: MarketplaceBotDetailsController): MvpPresenter<*> {
			return target.providePresenter()
		}
	}
}
