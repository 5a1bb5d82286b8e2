/*
 * Tells the Moxy MVP library how to fill the controller's presenter field. It returns one field
 * descriptor. That descriptor's providePresenter asks the controller to build the presenter, and
 * its bind writes the result back into controller.presenter.
 */
package com.draritec.ui.starttrading.selecttemplate

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy looks this class up by name
class `SelectBotTemplateController$$PresentersBinder` : PresenterBinder<SelectBotTemplateController>() {

    override fun getPresenterFields(): List<PresenterField<SelectBotTemplateController>> {
        // Capacity 1 matches the single presenter field this controller declares.
        val presenterBinders = ArrayList<PresenterField<SelectBotTemplateController>>(1)

        presenterBinders.add(presenterBinder())

        return presenterBinders
    }

    inner class presenterBinder : PresenterField<SelectBotTemplateController>("presenter", PresenterType.LOCAL, null, SelectBotTemplatePresenter::class.java) {

        override fun bind(controller: SelectBotTemplateController, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if providePresenter returned a presenter of any other
            // type.
            controller.presenter = presenter as SelectBotTemplatePresenter
        }

        override fun providePresenter(controller: SelectBotTemplateController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }
}
