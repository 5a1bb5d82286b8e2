/*
 * Connects the controller's presenter field to Moxy. It reports one local presenter field named
 * "presenter", asks the controller to create the presenter through providePresenter, and writes
 * the created instance back into the controller's field.
 */
package com.draritec.ui.marketplace.details.advanced

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AdvancedBotDetailsController$$PresentersBinder` : PresenterBinder<AdvancedBotDetailsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<AdvancedBotDetailsController>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder :
            PresenterField<AdvancedBotDetailsController>("presenter", PresenterType.LOCAL, null, AdvancedBotDetailsPresenter::class.java) {
        override fun bind(controller: AdvancedBotDetailsController, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares AdvancedBotDetailsPresenter as its
            // presenter class, and providePresenter returns that type.
            controller.presenter = presenter as AdvancedBotDetailsPresenter
        }

        override fun providePresenter(delegateTagsHolder: AdvancedBotDetailsController): MvpPresenter<*> {
            return delegateTagsHolder.providePresenter()
        }
    }
}
