/*
 * Tells the Moxy library how to create the controller's presenter and attach it to the controller.
 * It declares one LOCAL field named presenter with no tag, builds it through the controller's own
 * providePresenter, and assigns the result back to the field in bind.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectTradingPairController$$PresentersBinder`: PresenterBinder<SelectTradingPairController>() {

    override fun getPresenterFields(): MutableList<PresenterField<SelectTradingPairController>> {
        // Sized 1 because there is a single presenter field.
        val presenters: MutableList<PresenterField<SelectTradingPairController>> = ArrayList(1)
        val presenterField = presenterBinder()
        presenters.add(presenterField)
        return presenters
    }

    inner class presenterBinder: PresenterField<SelectTradingPairController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SelectTradingPairPresenter::class.java) {

        override fun bind(target: SelectTradingPairController, presenter: MvpPresenter<*>) {
            // The cast holds because this field's presenters come from providePresenter.
            target.presenter = presenter as SelectTradingPairPresenter
        }

        override fun providePresenter(delegateTag: SelectTradingPairController): MvpPresenter<*> {
            return delegateTag.providePresenter()
        }

    }

}
