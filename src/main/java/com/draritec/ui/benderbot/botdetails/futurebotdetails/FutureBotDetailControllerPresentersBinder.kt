/*
 * Tells Moxy how to fill FutureBotDetailController's presenter property. getPresenterFields
 * returns one LOCAL field with no tag. The presenter for that field comes from the controller's
 * providePresenter and is assigned back through bind.
 */
package com.draritec.ui.benderbot.botdetails.futurebotdetails

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `FutureBotDetailController$$PresentersBinder` : PresenterBinder<FutureBotDetailController>() {

    /**
     * The name "presenter" refers to the controller property that bind assigns.
     */
    inner class presenterBinder : PresenterField<FutureBotDetailController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            FutureBotDetailPresenter::class.java)
    {
        override fun bind(target: FutureBotDetailController, presenterField: MvpPresenter<*>) {
            target.presenter = presenterField as FutureBotDetailPresenter
        }

        /**
         * Creation is delegated to the controller, which builds the presenter from its "bot"
         * argument.
         */
        override fun providePresenter(currentTarget: FutureBotDetailController): MvpPresenter<*> =
            currentTarget.providePresenter()
    }

    override fun getPresenterFields(): List<PresenterField<FutureBotDetailController>> =
        mutableListOf<PresenterField<FutureBotDetailController>>(
                presenterBinder()
            )

}
