/*
 * Links DcaBotSettingsController's presenter field to Moxy. Moxy reads the single entry from
 * getPresenterFields and builds the presenter through the controller's providePresenter. It then
 * passes that presenter to bind, which assigns it to the field.
 */
package com.draritec.ui.benderbot.botsettings.dcabotsettings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

/**
 * @see com.draritec.ui.benderbot.botsettings.dcabotsettings.DcaBotSettingsController
 */
class `DcaBotSettingsController$$PresentersBinder` : PresenterBinder<DcaBotSettingsController>() {
  public override fun getPresenterFields(): MutableList<PresenterField<DcaBotSettingsController>> {
    val presenters = ArrayList<PresenterField<DcaBotSettingsController>>(1)
    presenters.add(presenterBinder())
    return presenters
  }

  public inner class presenterBinder :
      PresenterField<DcaBotSettingsController>("presenter", PresenterType.LOCAL, null, DcaBotSettingsPresenter::class.java) {
    public override fun bind(target: DcaBotSettingsController, presenter: MvpPresenter<*>) {
      // The cast holds because the presenter passed in comes from providePresenter, which returns
      // a DcaBotSettingsPresenter.
      target.presenter = presenter as DcaBotSettingsPresenter
    }

    public override fun providePresenter(target: DcaBotSettingsController): MvpPresenter<*> =
        target.providePresenter()
  }
}
