/*
 * Connects GridBotDetailController to the MVP library: getPresenterFields reports its single
 * presenter field, that field's providePresenter defers to the controller's @ProvidePresenter
 * method, and bind casts the result and stores it in controller.presenter.
 */
package com.draritec.ui.benderbot.botdetails.gridbotdetails

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GridBotDetailController$$PresentersBinder` : PresenterBinder<GridBotDetailController>() {
    override fun getPresenterFields(): MutableList<PresenterField<GridBotDetailController>> {
        return mutableListOf(presenterBinder())
    }

    /**
     * Declares the field by the name "presenter", LOCAL type, a null tag and the
     * GridBotDetailPresenter class.
     */
    inner class presenterBinder : PresenterField<GridBotDetailController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        GridBotDetailPresenter::class.java) {
        override fun bind(controller: GridBotDetailController, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if the library hands over any other presenter type.
            controller.presenter = presenter as GridBotDetailPresenter
        }

        override fun providePresenter(controller: GridBotDetailController): MvpPresenter<*> {
            return controller.providePresenter()
        }

    }


}
