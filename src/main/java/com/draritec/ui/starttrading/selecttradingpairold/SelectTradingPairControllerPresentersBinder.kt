/*
 * Connects the controller's presenter field to the presenter library. It reports one local
 * presenter field, creates the presenter through the controller's own providePresenter so the
 * exchange name reaches it, and assigns the instance back into the controller.
 */
package com.draritec.ui.starttrading.selecttradingpairold

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectTradingPairController$$PresentersBinder` :
    PresenterBinder<SelectTradingPairController>() {

    override fun getPresenterFields(): List<PresenterField<SelectTradingPairController>> {
        val presenter = ArrayList<PresenterField<SelectTradingPairController>>(1)
        presenter.add(presenterBinder())
        return presenter
    }

    inner class presenterBinder : PresenterField<SelectTradingPairController>(
        "presenter", PresenterType.LOCAL, null,
        SelectTradingPairPresenter::class.java
    ) {
        override fun bind(
            target: SelectTradingPairController,
            presenter: MvpPresenter<*>
        ) {
            // Until this assignment runs, the controller's lateinit presenter field holds no
            // value.
            target.presenter = presenter as SelectTradingPairPresenter
        }

        override fun providePresenter(delegated: SelectTradingPairController): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
