/*
 * Lets Moxy reach the controller's presenter field: getPresenterFields lists the single field,
 * providePresenter asks the controller to build the presenter, and bind writes the result into the
 * lateinit field.
 */
package com.draritec.ui.starttrading.accountcreated

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AccountCreatedController$$PresentersBinder` : PresenterBinder<AccountCreatedController>() {

    override fun getPresenterFields(): List<PresenterField<AccountCreatedController>> {
        val presenterFields = ArrayList<PresenterField<AccountCreatedController>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * LOCAL ties the presenter to this controller's own delegate instead of sharing it across
     * screens.
     */
    inner class presenterBinder : PresenterField<AccountCreatedController>("presenter", PresenterType.LOCAL, null, AccountCreatedPresenter::class.java) {
        override fun bind(target: AccountCreatedController, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if handed any other presenter type.
            target.presenter = presenter as AccountCreatedPresenter
        }

        override fun providePresenter(delegated: AccountCreatedController): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
