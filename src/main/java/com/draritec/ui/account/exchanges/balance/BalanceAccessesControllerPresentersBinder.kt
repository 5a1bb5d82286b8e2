/*
 * Lets Moxy inject BalanceAccessesPresenter into BalanceAccessesController. It describes the
 * controller's single presenter field, creates the presenter through the controller's
 * providePresenter, and assigns the result back to that field.
 */
package com.draritec.ui.account.exchanges.balance

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BalanceAccessesController$$PresentersBinder` : PresenterBinder<BalanceAccessesController>() {
    /**
     * The LOCAL type with a null presenter id ties the presenter to this controller's delegate
     * rather than sharing it with other views.
     */
    inner class presenterBinder : PresenterField<BalanceAccessesController>(
            "presenter",
            PresenterType.LOCAL,
            null,
            BalanceAccessesPresenter::class.java
        ) {
         override fun bind(controller: BalanceAccessesController, presenter: MvpPresenter<*>) {
                controller.presenter = presenter as BalanceAccessesPresenter
            }

         override fun providePresenter(controller: BalanceAccessesController): MvpPresenter<*> {
                return controller.providePresenter()
            }
     }

    public override fun getPresenterFields(): List<PresenterField<BalanceAccessesController>> {
        val list = ArrayList<PresenterField<BalanceAccessesController>>(1)
        list.add(presenterBinder())
        return list
    }

}
