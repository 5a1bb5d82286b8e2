/*
 * Tells the MVP library that EditPasswordController has one presenter field, named "presenter", of
 * local type and with no tag. The library gets a new EditPasswordPresenter from providePresenter
 * and then calls bind to store it in the controller's lateinit field.
 */
package com.draritec.ui.account.sub.sub.password

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditPasswordController$$PresentersBinder` : PresenterBinder<EditPasswordController>() {

  override fun getPresenterFields(): MutableList<PresenterField<EditPasswordController>> {
    val arrId = ArrayList<PresenterField<EditPasswordController>>(1)
    arrId.add(presenterBinder())
    return arrId
  }

  inner class presenterBinder: PresenterField<EditPasswordController>("presenter", PresenterType.LOCAL, null, EditPasswordPresenter::class.java) {
    override fun providePresenter(delegated: EditPasswordController): MvpPresenter<*> {
      return EditPasswordPresenter()
    }

    override fun bind(target: EditPasswordController, presenter: MvpPresenter<*>) {
      // The cast holds for presenters created by providePresenter above.
      target.presenter = presenter as EditPasswordPresenter
    }
  }
}
