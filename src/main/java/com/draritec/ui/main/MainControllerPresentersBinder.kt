/*
 * Tells Moxy how to fill MainController's presenter property: it names one LOCAL field called
 * "presenter", with no tag and of type MainPresenter. It makes new presenters with the no-argument
 * constructor, and bind writes the presenter into the lateinit property.
 */
package com.draritec.ui.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MainController$$PresentersBinder` : PresenterBinder<MainController>() {
	override fun getPresenterFields(): MutableList<PresenterField<MainController>> {
		// Sized for the single presenter field this controller declares.
		val presenterFields = ArrayList<PresenterField<MainController>>(1)
		presenterFields.add(presenterBinder())
		
		return presenterFields;
	}
	
	inner class presenterBinder
		: PresenterField<MainController>("presenter", PresenterType.LOCAL, null, MainPresenter::class.java) {
		
		override fun bind(target: MainController, presenter: MvpPresenter<*>) {
			target.presenter = presenter as MainPresenter
		}
		
		override fun providePresenter(delegateTarget: MainController): MvpPresenter<*> {
			return MainPresenter()
		}
	}
	
}
