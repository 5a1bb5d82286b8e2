/*
 * Registers a single presenter field named "presenter" with Moxy, marked LOCAL with no tag and
 * typed as BotDetailPresenter. Moxy has the field build the presenter through the controller's own
 * factory method and then passes the instance back through bind, which assigns it.
 */
package com.draritec.ui.bot

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Binds the injected presenter field of [BotDetailController] for Moxy.
 */
class `BotDetailController$$PresentersBinder` : PresenterBinder<BotDetailController>() {

    inner class presenterBinder : PresenterField<BotDetailController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        BotDetailPresenter::class.java
    ) {

        override fun bind(target: BotDetailController, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares BotDetailPresenter as its presenter class
            // and providePresenter returns that type.
            target.presenter = presenter as BotDetailPresenter
        }

        override fun providePresenter(delegateTarget: BotDetailController): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

    /**
     * Returns a fresh list on each call, sized for its single field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<BotDetailController>> {
        val presenters = ArrayList<PresenterField<BotDetailController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
