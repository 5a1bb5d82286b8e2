/*
 * Tells the Moxy presenter machinery how to handle the single presenter of
 * SelectTradingStrategyController: one LOCAL field named "presenter", created through the
 * controller's providePresenter and assigned back to its lateinit field.
 */
package com.draritec.ui.starttrading.selectstrategynew

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SelectTradingStrategyController$$PresentersBinder` :
    PresenterBinder<SelectTradingStrategyController>() {

    override fun getPresenterFields(): List<PresenterField<SelectTradingStrategyController>> = ArrayList<PresenterField<SelectTradingStrategyController>>(1).apply {
        add(presenterBinder())
    }

    inner class presenterBinder : PresenterField<SelectTradingStrategyController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SelectTradingStrategyPresenter::class.java
    ) {
        override fun bind(controller: SelectTradingStrategyController, presenter: MvpPresenter<*>?) {
            // The cast requires the supplied presenter to be a SelectTradingStrategyPresenter.
            controller.presenter = presenter as SelectTradingStrategyPresenter
        }

        /**
         * Delegates to the controller, so its bundle arguments reach the presenter's constructor.
         */
        override fun providePresenter(controller: SelectTradingStrategyController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }
}
