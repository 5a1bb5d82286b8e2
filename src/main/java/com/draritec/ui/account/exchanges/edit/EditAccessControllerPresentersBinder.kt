/*
 * Links EditAccessController to its presenter for the Moxy library. It declares one presenter
 * field, creates that presenter through the controller's own providePresenter, and assigns the
 * instance to the controller's presenter property.
 */
package com.draritec.ui.account.exchanges.edit

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditAccessController$$PresentersBinder` : PresenterBinder<EditAccessController>() {
    override fun getPresenterFields(): kotlin.collections.MutableList<PresenterField<EditAccessController>> {
        var result: kotlin.collections.MutableList<PresenterField<EditAccessController>>
        result = ArrayList<PresenterField<EditAccessController>>(1)
        result.add(presenterBinder())
        return result
    }

    /**
     * Describes the field named "presenter" as LOCAL with a null tag. The name must match the
     * property set in bind.
     */
    inner class presenterBinder : PresenterField<EditAccessController>(
        "presenter",
        PresenterType.LOCAL,
        null, EditAccessPresenter::class.java
    ) {
        override fun providePresenter(delegateView: EditAccessController): MvpPresenter<*> {
            return (delegateView).providePresenter()
        }

        override fun bind(
            delegateView: EditAccessController,
            presenter: MvpPresenter<*>
        ) {
            (delegateView).presenter =
                presenter as com.draritec.ui.account.exchanges.edit.EditAccessPresenter
        }
    }


}
