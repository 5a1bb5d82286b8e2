/*
 * Connects the controller's presenter field to the MVP library. getPresenterFields returns a
 * single local descriptor for "presenter" that creates the presenter through the controller's
 * providePresenter and then assigns it back into the lateinit field in bind.
 */
package com.draritec.ui.benderbot.botsettings.futurebotsettings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FutureBotSettingsController$$PresentersBinder` : PresenterBinder<FutureBotSettingsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<FutureBotSettingsController>> {
        val presenterFields = ArrayList<PresenterField<FutureBotSettingsController>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<FutureBotSettingsController>("presenter" , PresenterType.LOCAL, null , FutureBotSettingsPresenter::class.java) {

        override fun bind(target: FutureBotSettingsController, presenter: MvpPresenter<*>?) {
            // The cast throws if the library hands over a presenter of another type.
            target.presenter = (presenter as FutureBotSettingsPresenter)
        }

        override fun providePresenter(delegateTag: FutureBotSettingsController): MvpPresenter<*> {
            return delegateTag.providePresenter()
        }
    }
}
