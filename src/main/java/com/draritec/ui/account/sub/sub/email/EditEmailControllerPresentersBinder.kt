/*
 * Tells the MVP library that EditEmailController has one presenter field, named "presenter", of
 * local type and with no tag. The library gets a new EditEmailPresenter from providePresenter and
 * then calls bind to store it in the controller's lateinit field.
 */
package com.draritec.ui.account.sub.sub.email

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditEmailController$$PresentersBinder` : PresenterBinder<EditEmailController>() {

  override fun getPresenterFields(): MutableList<PresenterField<EditEmailController>> {
    val arrId = ArrayList<PresenterField<EditEmailController>>(1)
    arrId.add(presenterBinder())
    return arrId
  }

  inner class presenterBinder: PresenterField<EditEmailController>("presenter", PresenterType.LOCAL, null, EditEmailPresenter::class.java) {
    override fun providePresenter(delegated: EditEmailController): MvpPresenter<*> {
      return EditEmailPresenter()
    }

    override fun bind(target: EditEmailController, presenter: MvpPresenter<*>) {
      // The cast holds for presenters created by providePresenter above.
      target.presenter = presenter as EditEmailPresenter
    }
  }
}
