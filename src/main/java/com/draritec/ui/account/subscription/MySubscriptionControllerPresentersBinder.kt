/*
 * Registers the single LOCAL presenter field of MySubscriptionController and binds the created
 * MySubscriptionPresenter into it.
 */
package com.draritec.ui.account.subscription

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MySubscriptionController$$PresentersBinder` : PresenterBinder<MySubscriptionController>() {

  public override fun getPresenterFields(): List<PresenterField<MySubscriptionController>> {

    val presenterFields = ArrayList<PresenterField<MySubscriptionController>>(1)

    val presenterFieldOfPresenterBinder = presenterBinder()
    presenterFields.add(presenterFieldOfPresenterBinder)
    return presenterFields
  }

  inner class presenterBinder : PresenterField<MySubscriptionController>("presenter", PresenterType.LOCAL, null, MySubscriptionPresenter::class.java) {

    public override fun bind(target: MySubscriptionController, presenter: MvpPresenter<*>) {
      target.presenter = presenter as MySubscriptionPresenter
    }

    public override fun providePresenter(delegated: MySubscriptionController): MvpPresenter<*> {
      // Delegates to the controller's @ProvidePresenter method, so the presenter is built with the
      // plan from the controller's args rather than with no arguments.
      return delegated.providePresenter()
    }
  }
}
