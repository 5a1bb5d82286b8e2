/*
 * Connects the presenter property of TradingViewMessagesController to the MVP library.
 * getPresenterFields gives the library one field description. Through it the library gets a
 * TradingViewMessagesPresenter from providePresenter and hands it to bind, which stores it in the
 * controller.
 */
package com.draritec.ui.tradingViewMessages

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `TradingViewMessagesController$$PresentersBinder` :
    PresenterBinder<TradingViewMessagesController>() {

    override fun getPresenterFields(): MutableList<PresenterField<TradingViewMessagesController>> {
        val presenters = ArrayList<PresenterField<TradingViewMessagesController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
        PresenterField<TradingViewMessagesController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            TradingViewMessagesPresenter::class.java
        ) {

        override fun bind(
            delegate: TradingViewMessagesController,
            presenter: MvpPresenter<*>
        ) {
            // The cast expects the presenter built by providePresenter; any other presenter type
            // fails here with ClassCastException.
            delegate.presenter = presenter as TradingViewMessagesPresenter
        }

        override fun providePresenter(delegate: TradingViewMessagesController): MvpPresenter<*> {
            return TradingViewMessagesPresenter()
        }
    }
}
