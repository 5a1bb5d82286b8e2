/*
 * Moxy presenter binder for BotSummaryController. It declares one local field named presenter,
 * gets the instance from the controller's providePresenter, and writes it into the controller's
 * presenter property. The cast in bind throws ClassCastException if a presenter of another type
 * arrives.
 */
package com.draritec.ui.starttrading.summary

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BotSummaryController$$PresentersBinder` : PresenterBinder<BotSummaryController>() {
    inner class PresenterBinderField : PresenterField<BotSummaryController>("presenter", PresenterType.LOCAL, null, BotSummaryPresenter::class.java) {
        override fun bind(target: BotSummaryController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BotSummaryPresenter
        }

        override fun providePresenter(delegateTarget: BotSummaryController): MvpPresenter<*> =
            delegateTarget.providePresenter()
    }


    override fun getPresenterFields(): MutableList<PresenterField<BotSummaryController>> =
        mutableListOf(PresenterBinderField())
}
