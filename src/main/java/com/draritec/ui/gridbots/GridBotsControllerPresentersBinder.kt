/*
 * Connects GridBotsController's presenter field to the presenter library. It declares one local
 * presenter field, creates a GridBotsPresenter when the library asks for one, and writes the
 * instance back into the controller.
 */
package com.draritec.ui.gridbots

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GridBotsController$$PresentersBinder` : PresenterBinder<GridBotsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<GridBotsController>> {
        // Capacity 1 matches the single declared field.
        return ArrayList<PresenterField<GridBotsController>>(1)
            .apply { add(presenterBinder()) }
    }

    inner class presenterBinder : PresenterField<GridBotsController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        GridBotsPresenter::class.java
    ) {
        override fun bind(controller: GridBotsController, presenter: MvpPresenter<*>) {
            // The cast throws if the library passes any other presenter type.
            controller.presenter = presenter as GridBotsPresenter
        }

        override fun providePresenter(controller: GridBotsController) = GridBotsPresenter()
    }
}
