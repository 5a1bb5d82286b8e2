package com.draritec.ui.account.sub

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AccountDetailsController$$PresentersBinder` : PresenterBinder<AccountDetailsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<AccountDetailsController>> {
        val presenters = ArrayList<PresenterField<AccountDetailsController>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * "presenter" names the target field; LOCAL ties the presenter to this controller, and the
     * null tag means there is no custom tag.
     */
    inner class presenterBinder : PresenterField<AccountDetailsController>("presenter", PresenterType.LOCAL, null, AccountDetailsPresenter::class.java) {
        override fun providePresenter(controller: AccountDetailsController): MvpPresenter<*> = AccountDetailsPresenter()
        override fun bind(controller: AccountDetailsController, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever creates AccountDetailsPresenter.
            controller.presenter = presenter as AccountDetailsPresenter
        }
    }
}
