/*
 * Tells Moxy how to create and assign the controller's presenter field. Its one PresenterField is
 * a LOCAL presenter with no tag, created through the controller's providePresenter and written
 * into target.presenter by bind.
 */
package com.draritec.ui.futuresBots.page

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FuturesBotsPageController$$PresentersBinder` : PresenterBinder<FuturesBotsPageController>() {

    inner class presenterBinder : PresenterField<FuturesBotsPageController>(
            "presenter",
            PresenterType.LOCAL, null,
            FuturesBotsPagePresenter::class.java
    ) {

        override fun bind(target: FuturesBotsPageController, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared for FuturesBotsPagePresenter.
            target.presenter = presenter as FuturesBotsPagePresenter
        }

        override fun providePresenter(delegateTarget: FuturesBotsPageController): MvpPresenter<*> = delegateTarget.providePresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<FuturesBotsPageController>> {
        return mutableListOf(presenterBinder())
    }
}
