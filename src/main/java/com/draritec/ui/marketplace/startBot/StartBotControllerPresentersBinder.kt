/*
 * Connects StartBotController to the MVP library's presenter binding. getPresenterFields reports
 * one field. For that field, the library gets the presenter from the controller's providePresenter
 * and stores it through bind.
 */
package com.draritec.ui.marketplace.startBot

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `StartBotController$$PresentersBinder` : PresenterBinder<StartBotController>() {
    /**
     * Describes the controller's presenter field as a LOCAL presenter of class StartBotPresenter
     * with a null tag.
     */
    inner class presenterBinder : PresenterField<StartBotController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        StartBotPresenter::class.java
    ) {
        public override fun bind(
            target: StartBotController,
            presenter: MvpPresenter<*>
        ) {
            // The cast assumes the library hands back the instance that providePresenter created.
            target.presenter = presenter as StartBotPresenter
        }

        public override fun providePresenter(target: StartBotController): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    public override fun getPresenterFields(): List<PresenterField<StartBotController>> {
        val presenters = ArrayList<PresenterField<StartBotController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
