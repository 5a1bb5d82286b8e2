/*
 * Tells the MVP library that EditUsernameController has exactly one presenter field, named
 * "presenter", of LOCAL type and class EditNamePresenter.
 */
package com.draritec.ui.account.sub.sub.username

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `EditUsernameController$$PresentersBinder` : PresenterBinder<EditUsernameController>() {

  public override fun getPresenterFields(): List<PresenterField<EditUsernameController>> {

    val presenterFields = ArrayList<PresenterField<EditUsernameController>>(1)

    val presenterFieldOfPresenterBinder = presenterBinder()
    presenterFields.add(presenterFieldOfPresenterBinder)
    return presenterFields
  }

  inner class presenterBinder : PresenterField<EditUsernameController>("presenter", PresenterType.LOCAL, null, EditNamePresenter::class.java) {

    public override fun bind(target: EditUsernameController, presenter: MvpPresenter<*>) {
      // Writes the supplied instance into the controller's lateinit field; the cast fails for any
      // other presenter class.
      target.presenter = presenter as EditNamePresenter
    }

    public override fun providePresenter(delegated: EditUsernameController): MvpPresenter<*> {
      // Builds a plain EditNamePresenter with nothing taken from the controller.
      return EditNamePresenter()
    }
  }
}
