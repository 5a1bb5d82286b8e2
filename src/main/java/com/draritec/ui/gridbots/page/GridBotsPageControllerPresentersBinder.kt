/*
 * Connects GridBotsPageController to its presenter for the Moxy library. getPresenterFields
 * reports a single field. Its providePresenter lets Moxy create the presenter through the
 * controller's own providePresenter, and its bind stores that instance in the controller's
 * presenter property.
 */
package com.draritec.ui.gridbots.page

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GridBotsPageController$$PresentersBinder`: PresenterBinder<GridBotsPageController>() { // Generated
    override fun getPresenterFields(): List<PresenterField<GridBotsPageController>> {
        return ArrayList<PresenterField<GridBotsPageController>>(1).also {
            it.add(presenterBinder())
        }
    }

    /**
     * Describes the field named "presenter" as a LOCAL presenter with no tag; the cast in bind
     * assumes Moxy passes back a GridBotsPagePresenter.
     */
    inner class presenterBinder(): PresenterField<GridBotsPageController>(
        "presenter", // nameTag
        PresenterType.LOCAL, // type
        null,
        GridBotsPagePresenter::class.java // presenter class
    ) {

        override fun bind(controller: GridBotsPageController, presenter: MvpPresenter<*>?) {
            controller.presenter = presenter as GridBotsPagePresenter
        }

        override fun providePresenter(controller: GridBotsPageController): MvpPresenter<*> {
            return controller.providePresenter()
        }
    }
}
