/*
 * Connects GridBotSettingsController's presenter field to Moxy. It declares one LOCAL presenter
 * field with no tag, builds it through the controller's providePresenter, and assigns the result
 * back to that field in bind.
 */
package com.draritec.ui.benderbot.botsettings.gridbotsettings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GridBotSettingsController$$PresentersBinder` : PresenterBinder<GridBotSettingsController>() {
    inner class presenterBinder :
            PresenterField<GridBotSettingsController>("presenter",
                    PresenterType.LOCAL,
                    null,
                    GridBotSettingsPresenter::class.java) {
        override fun bind(target: GridBotSettingsController, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter always returns a GridBotSettingsPresenter.
            target.presenter = presenter as GridBotSettingsPresenter
        }

        override fun providePresenter(delegateView: GridBotSettingsController): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<GridBotSettingsController>> {
        // Capacity 1 matches the single presenter field the controller declares.
        val presenters = ArrayList<PresenterField<GridBotSettingsController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
