/*
 * Supplies the Moxy presenter binding for DcaBotDetailController. getPresenterFields returns one
 * field descriptor for a local, untagged DcaBotDetailPresenter held in the "presenter" property.
 * The framework gets the instance from the controller's own providePresenter factory and then
 * calls bind to store it back into the controller.
 */
package com.draritec.ui.benderbot.botdetails.dcabotdetails

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DcaBotDetailController$$PresentersBinder` : PresenterBinder<DcaBotDetailController>() {

    override fun getPresenterFields(): MutableList<PresenterField<DcaBotDetailController>> {

        val list: MutableList<PresenterField<DcaBotDetailController>> = mutableListOf()

        list.add(presenterBinder())

        return list
    }

    inner class presenterBinder : PresenterField<DcaBotDetailController>(
        "presenter",
        PresenterType.LOCAL, null,
        DcaBotDetailPresenter::class.java
    ) {
        override fun bind(
            target: DcaBotDetailController,
            presenter: MvpPresenter<*>
        ) {
            // This cast only holds because providePresenter returns a DcaBotDetailPresenter; any
            // other presenter type would throw ClassCastException.
            target.presenter = presenter as DcaBotDetailPresenter
        }

        override fun providePresenter(delegateTarget: DcaBotDetailController): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }

    }

}
