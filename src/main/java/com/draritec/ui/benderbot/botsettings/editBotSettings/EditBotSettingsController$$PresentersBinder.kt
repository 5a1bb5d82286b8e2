/*
 * Moxy presenter binding for EditBotSettingsController: it declares one local, untagged field
 * named "presenter", gets the instance from the controller's providePresenter and writes it back
 * into the controller.
 */
package com.draritec.ui.benderbot.botsettings.editBotSettings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditBotSettingsController$$PresentersBinder` : PresenterBinder<EditBotSettingsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<EditBotSettingsController>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<EditBotSettingsController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            EditBotSettingsPresenter::class.java
    ) {
        override fun bind(delegated: EditBotSettingsController, presenter: MvpPresenter<*>?) {
            // A null presenter or one of any other class makes this cast throw.
            delegated.presenter = presenter as EditBotSettingsPresenter
        }

        override fun providePresenter(delegated: EditBotSettingsController): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

}
