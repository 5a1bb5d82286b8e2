/*
 * Moxy binder for MyBotsController: it reports the single presenter field, with LOCAL type and no
 * tag, creates a MyBotsPresenter for it, and assigns the instance to the controller's presenter
 * property.
 */
package com.draritec.ui.mybots

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MyBotsController$$PresentersBinder` : PresenterBinder<MyBotsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<MyBotsController>> {
        return mutableListOf(presenterBinder());
    }

    inner class presenterBinder : PresenterField<MyBotsController>(
        "presenter",
        PresenterType.LOCAL,
        null,
        MyBotsPresenter::class.java
    ) {
        /**
         * The cast holds because providePresenter creates only MyBotsPresenter instances.
         */
        override fun bind(delegated: MyBotsController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as MyBotsPresenter;
        }

        override fun providePresenter(delegated: MyBotsController): MvpPresenter<*> {
            return MyBotsPresenter()
        }
    }
}
